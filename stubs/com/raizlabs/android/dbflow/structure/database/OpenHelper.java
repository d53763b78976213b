/*
 * Stand-in for DBFlow's open helper (see FlowManager): opens the database file with Android's
 * SQLiteOpenHelper. Tables are created by their adapters when first used.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

public class OpenHelper extends SQLiteOpenHelper {

    private DatabaseWrapper database;

    public OpenHelper(DatabaseDefinition definition) {
        super(FlowManager.getContext(), definition.getDatabaseFileName(), null, definition.getDatabaseVersion());
    }

    public synchronized DatabaseWrapper getDatabase() {
        if (database == null) {
            database = new DatabaseWrapper(getWritableDatabase());
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
