/*
 * Opens the SDK's SQLite database file in the app's internal files directory, making sure both
 * login tables exist and running the one-time legacy migration on each open. Both public getters
 * go through the same private opener, so every call returns a new handle that the caller must
 * close. A separate helper resolves file names in a folder on external storage, which the migrator
 * uses to find the legacy database.
 */
package com.valmelor.sdk.internal.data;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.valmelor.sdk.KYInnerApi;

import java.io.File;

final class DatabaseHelper {
    private static final String FOLDER_NAME = "XKSDK";
    private static final String DB_FILE_NAME = "sdk3.bin";
    private static final int DB_VERSION = 1;

    // 数据库结构变更在以下维护
    private static final String CREATE_LOGGED_USER_SQL = "CREATE TABLE IF NOT EXISTS "
            + LoggedUserColumns.TABLE_NAME + " ("
            + LoggedUserColumns._ID + " INTEGER PRIMARY KEY,"
            + LoggedUserColumns.COLUMN_UID + " TEXT UNIQUE,"
            + LoggedUserColumns.COLUMN_USERNAME + " TEXT,"
            + LoggedUserColumns.COLUMN_PWD + " TEXT,"
            + LoggedUserColumns.COLUMN_AVATAR + " TEXT,"
            + LoggedUserColumns.COLUMN_APP_NAME + " TEXT,"
            + LoggedUserColumns.COLUMN_LOGGED_TIME + " INTEGER)";

    /**
     * IF NOT EXISTS keeps both statements harmless when they run on every open; uid is UNIQUE, so
     * a second row with the same uid is rejected on insert.
     */
    private static final String CREATE_LOGGED_RECORDS_SQL = "CREATE TABLE IF NOT EXISTS "
            + LoggedRecordsColumns.TABLE_NAME + " ("
            + LoggedRecordsColumns._ID + " INTEGER PRIMARY KEY,"
            + LoggedRecordsColumns.COLUMN_USERNAME + " TEXT,"
            + LoggedRecordsColumns.COLUMN_MOBILE + " TEXT,"
            + LoggedRecordsColumns.COLUMN_UID + " TEXT UNIQUE,"
            + LoggedRecordsColumns.COLUMN_SESSION_ID + " TEXT,"
            + LoggedRecordsColumns.COLUMN_APP_ID + " INTEGER,"
            + LoggedRecordsColumns.COLUMN_LOGGED_TIME + " INTEGER)";

    @Nullable
    public static SQLiteDatabase getDatabase() {
        return createDatabase();
    }

    @Nullable
    static File getStorageFile(String name) {
        // Stays null only when resolving the external directory or creating the folder throws; the
        // returned file itself may not exist yet.
        File result = null;
        try {
            File directory = Environment.getExternalStorageDirectory();
            File folder = new File(directory, FOLDER_NAME);

            if (!folder.exists()) {
                folder.mkdirs();
            }
            result = new File(folder, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Nullable
    public static SQLiteDatabase getDatabaseInstance() {
        return createDatabase();
    }

    @Nullable
    private static SQLiteDatabase createDatabase() {
        SQLiteDatabase database = null;
        File file = new File(KYInnerApi.getInstance().appContext().getFilesDir(), DB_FILE_NAME);
        if (file != null) {
            try {
                database = SQLiteDatabase.openOrCreateDatabase(file, null);
                // The version is written unconditionally on every open, so schema changes rely on
                // the CREATE statements and the migrator rather than version checks.
                database.setVersion(DB_VERSION);
                database.execSQL(CREATE_LOGGED_USER_SQL);
                database.execSQL(CREATE_LOGGED_RECORDS_SQL);
                // Called on every open, but it does real work only the first time, gated by a
                // preference flag inside the migrator.
                DatabaseMigrator.migrate(database);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return database;
    }
}
