/*
 * Stand-in for DBFlow's From and Where (see FlowManager): a SELECT, COUNT or DELETE on one model's
 * table with AND-ed conditions, run with the values as parameters.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    static final int SELECT = 0;
    static final int COUNT = 1;
    static final int DELETE = 2;

    private final Class<T> table;
    private final int kind;
    private final OperatorGroup conditions = OperatorGroup.clause();

    From(Class<T> table, int kind) {
        this.table = table;
        this.kind = kind;
    }

    /**
     * Unlike DBFlow, where this call returns a separate Where object, this stub adds the
     * conditions to this From and returns it, so each later where or and narrows the same query.
     */
    public From<T> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.and(operator);
        }
        return this;
    }

    public From<T> and(SQLOperator operator) {
        conditions.and(operator);
        return this;
    }

    private String sql(ModelAdapter<T> adapter, List<String> args) {
        StringBuilder query = new StringBuilder(kind == DELETE ? "DELETE" : kind == COUNT ? "SELECT COUNT(*)" : "SELECT *");
        query.append(" FROM ").append(adapter.getTableName());
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    private Cursor query(DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        String sql = sql(adapter, args);
        return wrapper.rawQuery(sql, args.toArray(new String[0]));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        FlowCursor cursor = new FlowCursor(query(adapter.getWritableDatabase()));
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * This stub loads every matching row and keeps the first, where DBFlow limits the query to one
     * row.
     */
    public T querySingle() {
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    public long count(DatabaseWrapper wrapper) {
        Cursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public void execute() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        String sql = sql(adapter, args);
        DatabaseWrapper database = adapter.getWritableDatabase();
        if (args.isEmpty()) {
            database.execSQL(sql);
        } else {
            database.execSQL(sql, args.toArray());
        }
    }
}
