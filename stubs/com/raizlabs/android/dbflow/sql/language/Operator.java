/*
 * Stand-in for DBFlow's Operator (see FlowManager): column = value, or column IS NULL.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator implements SQLOperator {

    private final String column;
    private final Object value;

    public Operator(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        // Null gives IS NULL here, whereas DBFlow writes =NULL, which matches no row.
        if (value == null) {
            query.append(column).append(" IS NULL");
            return;
        }
        query.append(column).append("=?");
        if (value instanceof Boolean) {
            args.add((Boolean) value ? "1" : "0");
        } else {
            args.add(String.valueOf(value));
        }
    }
}
