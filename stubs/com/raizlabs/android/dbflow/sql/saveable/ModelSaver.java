/*
 * Stand-in for DBFlow's ModelSaver (see FlowManager): runs a table's insert, update and delete
 * statements for one model.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    public synchronized boolean save(T model) {
        // When exists is true but the update changes no row, this stub returns false, whereas
        // DBFlow's ModelSaver.save then tries an insert and also sends a change notification,
        // which this stub never does.
        return modelAdapter.exists(model) ? update(model) : insert(model) > -1;
    }

    public synchronized long insert(T model) {
        DatabaseStatement statement = modelAdapter.getWritableDatabase().compileStatement(modelAdapter.getInsertStatementQuery());
        try {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            return inserted(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    protected long inserted(T model, long id) {
        if (id > -1) {
            modelAdapter.updateAutoIncrement(model, id);
        }
        return id;
    }

    public synchronized boolean update(T model) {
        DatabaseStatement statement = modelAdapter.getWritableDatabase().compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    public synchronized boolean delete(T model) {
        DatabaseStatement statement = modelAdapter.getWritableDatabase().compileStatement(modelAdapter.getDeleteStatementQuery());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            boolean deleted = statement.executeUpdateDelete() != 0;
            if (deleted) {
                modelAdapter.updateAutoIncrement(model, 0);
            }
            return deleted;
        } finally {
            statement.close();
        }
    }
}
