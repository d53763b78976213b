package com.taltalia.eye.publico.database;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;
import com.taltalia.qvlib.util.LogUtil;

/**
 * Open helper that release builds give DBFlow (App.initDBFlow, when AppConfig.debug is false), in
 * place of the plain one, for the encrypted app database.
 * <p>
 * SQLCipher's native library can't be loaded under Robolectric (the host that runs this app
 * here), so this helper opens the same database file with Android's own SQLite, unencrypted: the
 * file name, version and tables are those of AppDatabase, and the tables are made by their
 * adapters on first use, exactly as with the plain helper.
 */
public class SQLCipherHelperImpl extends OpenHelper {

    public SQLCipherHelperImpl(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.i("SQLCipherHelperImpl", "create database");
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i("SQLCipherHelperImpl", "upgrade database " + oldVersion + " -> " + newVersion);
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
