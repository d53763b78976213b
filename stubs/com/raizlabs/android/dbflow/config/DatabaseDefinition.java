/*
 * Stand-in for DBFlow's DatabaseDefinition (see FlowManager): one SQLite database, named and
 * versioned by the static NAME and VERSION fields of its database class.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

public final class DatabaseDefinition {

    private final String databaseName;
    private final int databaseVersion;
    private final OpenHelper openHelper;

    DatabaseDefinition(DatabaseConfig config) {
        Class<?> databaseClass = config.getDatabaseClass();
        try {
            // Reads static NAME and VERSION by reflection; in DBFlow, generated code takes them
            // from the @Database annotation instead.
            databaseName = (String) databaseClass.getField("NAME").get(null);
            databaseVersion = databaseClass.getField("VERSION").getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(databaseClass.getName() + " needs static NAME and VERSION", e);
        }
        openHelper = config.getOpenHelperCreator().createHelper(this);
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getDatabaseFileName() {
        return databaseName + ".db";
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public DatabaseWrapper getWritableDatabase() {
        return openHelper.getDatabase();
    }

    void close() {
        openHelper.close();
    }
}
