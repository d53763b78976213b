/*
 * Stand-in for DBFlow's Select and Delete (see FlowManager): SELECT *, SELECT COUNT(*) or DELETE.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final int kind;

    Select(int kind) {
        this.kind = kind;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, kind);
    }
}
