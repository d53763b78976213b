/*
 * Stand-in for DBFlow's SQLite query entry points (see FlowManager).
 */
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    public static Select select() {
        return new Select(From.SELECT);
    }

    public static Select selectCountOf() {
        return new Select(From.COUNT);
    }

    public static Select delete() {
        return new Select(From.DELETE);
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>(table, From.DELETE);
    }
}
