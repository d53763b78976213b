/*
 * Wraps one writable SQLite database, qvbase.db, behind a lazily built singleton and passes raw
 * SQL through to it. The instance is created on the first getInstance call, which needs
 * SDKVariates.applicationContext set beforehand. DBHelper creates the tb_qv_device table when the
 * database file is first made.
 */
package com.taltalia.publico.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltalia.publico.common.SDKVariates;

public class QvDBService {
    private static final String DATABASE_NAME = "qvbase.db";

    private static final int DATABASE_VERSION = 1;
    private DBHelper helper;
    private SQLiteDatabase db;

    private QvDBService() {
        helper = new DBHelper(SDKVariates.applicationContext);
        db = helper.getWritableDatabase();
    }

    private static class SingletonHolder {
        /**
         * The holder class delays construction until getInstance first runs, and class
         * initialization makes that happen only once.
         */
        private static final QvDBService instance = new QvDBService();
    }

    public static QvDBService getInstance() {
        return SingletonHolder.instance;
    }

    public void executeSQL(String sql) {
        db.execSQL(sql);
    }

    public void executeSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor query(String rawQuery, String[] selectionArgs) {
        return db.rawQuery(rawQuery, selectionArgs);
    }

    /**
     * Nulling both fields makes a second close do nothing. The singleton is not rebuilt, so no
     * query or execute call should follow it.
     */
    public void close() {
        if (null != db) {
            db.close();
            db = null;
        }
        if (null != helper) {
            helper.close();
            helper = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the database if close was never called.
        close();
        super.finalize();
    }

    public static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created. The id column autoincrements,
            // while uid is a plain text column with no unique constraint, so duplicate uids are
            // not rejected at this level.
            String sql = "CREATE TABLE IF NOT EXISTS `tb_qv_device`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `name` TEXT, `userName` TEXT, `password` TEXT, `streamPort` INTEGER, `cgiPort` INTEGER, `dataEncodeKey` TEXT, `passwordExpired` TEXT, `abilityInfo` TEXT, `authCode` TEXT, `channelNum` INTEGER, `protocolType` INTEGER, `deviceModel` INTEGER, `model` TEXT, `deviceCategory` INTEGER, `cloudType` INTEGER, `addType` INTEGER, `deviceConfigState` INTEGER, `devicePropertyStatus` INTEGER, `intValue1` INTEGER, `intValue2` INTEGER, `intValue3` INTEGER, `intValue4` INTEGER, `intValue5` INTEGER, `stringValue1` TEXT, `stringValue2` TEXT, `stringValue3` TEXT, `stringValue4` TEXT, `stringValue5` TEXT)";
            db.execSQL(sql);
        }

        private void dropTable(SQLiteDatabase db,
                               String tableName) {
            String sql = "drop table if exists " + tableName;
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

}
