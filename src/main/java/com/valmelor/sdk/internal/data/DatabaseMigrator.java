/*
 * Copies saved logins from the legacy database on external storage into the current logged_user
 * table, once per install. migrate checks a shared-preferences flag, and on the first run
 * migrateData reads the current rows, reads the legacy user_v2 rows, drops any legacy user already
 * present, and inserts the rest with the password passed through PasswordEncrypt. The legacy
 * database is read and closed before any insert into the current one.
 */
package com.valmelor.sdk.internal.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.valmelor.sdk.KYInnerApi;
import com.valmelor.sdk.internal.PasswordEncrypt;
import com.valmelor.sdk.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class DatabaseMigrator {
    private static final String TAG = "DatabaseMigrate";
    private static final String OLD_DB_FILE_NAME = "sdk2.bin";
    private static final String PREFS_NAME = "prefs";
    private static final String FIRST_OPEN_KEY = "first_open_database";
    private static final String DEFAULT_AVATAR_URL = "http://img.gamesdk.example/upload/files/default_head_photo.png";

    private DatabaseMigrator() {
    }

    private static ContentValues toContentValues(@NonNull LoggedUser loggedUser) {
        ContentValues cv = new ContentValues();
        cv.put(LoggedUserColumns.COLUMN_UID, loggedUser.getUid());
        cv.put(LoggedUserColumns.COLUMN_USERNAME, loggedUser.getUsername());
        cv.put(LoggedUserColumns.COLUMN_PWD, PasswordEncrypt.encode(loggedUser.getPwd()));
        cv.put(LoggedUserColumns.COLUMN_AVATAR, loggedUser.getAvatar());
        cv.put(LoggedUserColumns.COLUMN_APP_NAME, loggedUser.getApp());
        cv.put(LoggedUserColumns.COLUMN_LOGGED_TIME, loggedUser.getLoggedTime());
        return cv;
    }

    /**
     * Returns the items of old_db that new_db does not contain, compared with the element type's
     * equals; with an empty new_db the old list comes back as is. Example: new [A, B] and old [B,
     * C] give [C].
     */
    private static <T> List<T> subtractList(List<T> new_db, List<T> old_db) {
        if (!new_db.isEmpty()) {
            if (old_db.isEmpty()) {
                old_db = Collections.emptyList();
            } else {
                final List<T> result = new ArrayList<>();
                for (T loggedUser : old_db) {
                    if (!new_db.contains(loggedUser)) {
                        result.add(loggedUser);
                    }
                }
                old_db = result;
            }
        }
        return old_db;
    }

    static void migrate(SQLiteDatabase db) {
        Logger.d(TAG, "startMigrate: 调用迁移数据");
        final SharedPreferences preferences = KYInnerApi.getInstance()
                .appContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so migration runs when the flag was never written; the flag is set to
        // false after the attempt even if migrateData threw, so it is tried only once.
        if (preferences.getBoolean(FIRST_OPEN_KEY, true)) {
            try {
                Logger.d(TAG, "startMigrate: 第一次打开数据库，开始迁移数据...");
                migrateData(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
            preferences.edit().putBoolean(FIRST_OPEN_KEY, false).apply();
        }
    }

    private static void migrateData(SQLiteDatabase db) {
        final File oldFile = DatabaseHelper.getStorageFile(OLD_DB_FILE_NAME);
        if (oldFile == null || !oldFile.exists()) {
            return;
        }
        // Current rows are loaded first so legacy users that are already stored can be filtered
        // out before inserting.
        final List<LoggedUser> newDBData = loadNewUsers(db);
        Logger.d(TAG, "migrateData: newDBData size = " + newDBData.size());
        final SQLiteDatabase oldDb = SQLiteDatabase.openOrCreateDatabase(oldFile, null);
        final List<LoggedUser> oldDBData;
        try {
            oldDBData = loadOldUsers(oldDb);
            Logger.d(TAG, "migrateData: oldDBData size = " + oldDBData.size());
        } finally {
            // Closed in finally so the legacy file is released even if reading fails.
            oldDb.close();
        }
        final List<LoggedUser> migrateList = subtractList(newDBData, oldDBData);
        Logger.d(TAG, "migrateData: 去重后的大小" + migrateList.size());

        for (LoggedUser loggedUser : migrateList) {
            // SQLiteDatabase.insert returns -1 instead of throwing when a row breaks the UNIQUE
            // uid constraint, so the loop keeps going past such rows.
            db.insert(LoggedUserColumns.TABLE_NAME, null, toContentValues(loggedUser));
        }
        Logger.d(TAG, "migrateData: 数据迁移完成，数据总量" + migrateList.size());
    }

    @NonNull
    private static List<LoggedUser> loadNewUsers(SQLiteDatabase db) {
        List<LoggedUser> newDBData = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM logged_user", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                newDBData.add(LoggedUser.fromCursor(cursor));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return newDBData;
    }

    @NonNull
    private static List<LoggedUser> loadOldUsers(SQLiteDatabase oldDb) {
        List<LoggedUser> oldDBData = new ArrayList<>();
        Cursor c = oldDb.rawQuery("SELECT * FROM user_v2;", null);

        if (c != null) {
            while (c.moveToNext()) {
                // Legacy columns are read into LoggedUser fields in constructor order: uid,
                // username, pwd, avatar, app, loggedTime.
                String uid = c.getString(c.getColumnIndex("uuid"));
                String username = c.getString(c.getColumnIndex("unid"));
                String pwd = c.getString(c.getColumnIndex("pawd"));
                String app = c.getString(c.getColumnIndex("game"));
                long loggedTime = c.getLong(c.getColumnIndex("time"));
                // No avatar is read from the legacy table, so every migrated user gets the default
                // image.
                String avatar = DEFAULT_AVATAR_URL;
                oldDBData.add(new LoggedUser(uid, username, pwd, avatar, app, loggedTime));
            }
        }

        if (c != null) {
            c.close();
        }
        return oldDBData;
    }
}
