/*
 * Persists accounts in the logged_user table and sign-in records in the logged_records table. Each
 * public method gets a database from DatabaseHelper, runs its query or write, and closes the
 * database before returning. Reads use getDatabase and writes use getDatabaseInstance, and every
 * method does nothing when that call returns null. Saves are upserts: a lookup by key decides
 * between update and insert, with users keyed by username and records keyed by uid.
 */
package com.valmelor.sdk.internal.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.valmelor.sdk.internal.PasswordEncrypt;
import com.valmelor.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite数据源
 */
final class SqliteDataSource implements AccountDataSource {
    private static final String TAG = "StorageDataSource";

    /**
     * With update false, every column is filled for a new row and the user's own logged_time is
     * kept. With update true, uid and username are left out because the row is matched by username
     * and those columns keep their stored values. logged_time then becomes the current time, so
     * the updated user sorts first in getLoggedUsers.
     */
    private ContentValues userValues(@NonNull LoggedUser user, boolean update) {
        ContentValues values = new ContentValues();
        if (!update) {
            values.put("uid", user.getUid());
            values.put("username", user.getUsername());
        }
        // The password is stored through PasswordEncrypt.encode, matching the decode in
        // LoggedUser.fromCursor.
        values.put("pwd", PasswordEncrypt.encode(user.getPwd()));
        values.put("avatar", user.getAvatar());
        values.put("app_name", user.getApp());
        values.put("logged_time", update ? System.currentTimeMillis() : user.getLoggedTime());
        return values;
    }

    /**
     * Unlike userValues, this writes every column even on update, including uid, which is also the
     * match key; only logged_time differs, becoming the current time on update.
     */
    private ContentValues recordValues(@NonNull LoginRecord record, boolean update) {
        ContentValues values = new ContentValues();
        values.put("username", record.getUsername());
        values.put("mobile", record.getMobile());
        values.put("uid", record.getUid());
        values.put("session_id", record.getSessionId());
        values.put("app_id", record.getAppId());
        values.put("logged_time", update ? System.currentTimeMillis() : record.getLoggedTime());
        return values;
    }

    /**
     * These helpers accept null, so each path can close whatever it opened.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) cursor.close();
    }

    private static void closeDatabase(SQLiteDatabase database) {
        if (database != null) database.close();
    }

    private void updateUser(SQLiteDatabase database, @NonNull LoggedUser user) {
        String whereClause = "username=?";
        String[] whereArgs = new String[]{user.getUsername()};
        // Changes every row with this username; if no row matches, nothing is written.
        database.update("logged_user", userValues(user, true), whereClause, whereArgs);
    }

    private void updateRecord(SQLiteDatabase database, LoginRecord record) {
        String whereClause = "uid=?";
        String[] whereArgs = new String[]{record.getUid()};
        database.update("logged_records", recordValues(record, true),
                whereClause, whereArgs);
    }

    @Override
    public List<LoggedUser> getLoggedUsers() {
        final List<LoggedUser> loggedUsers = new ArrayList<>();
        final SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db != null) {
            // Returns rows newest first, and the repository's merge keeps this order for SQLite
            // entries.
            Cursor cursor = db.rawQuery("SELECT * FROM logged_user order by logged_time DESC", null);
            if (cursor != null)
                while (cursor.moveToNext())
                    loggedUsers.add(LoggedUser.fromCursor(cursor));
            closeCursor(cursor);
            closeDatabase(db);
        }
        return loggedUsers;
    }

    @Override
    public void saveLoggedUser(@NonNull LoggedUser user) {
        final SQLiteDatabase db = DatabaseHelper.getDatabaseInstance();
        if (db != null) {
            Logger.d(TAG, "insertLoggedUser: 开始插入登录用户数据 username = " + user.getUsername());
            final String sql = "SELECT * FROM logged_user WHERE username=?";
            Cursor cursor = db.rawQuery(sql, new String[]{user.getUsername()});
            // Only the presence of a row matters here; its contents are never read.
            if (cursor != null && cursor.getCount() > 0) {
                Logger.d(TAG, "insertLoggedUser: 登录用户数据已存在，开始更新");
                updateUser(db, user);
                cursor.close();
                closeDatabase(db);
            } else {
                closeCursor(cursor);
                db.insert("logged_user", null, userValues(user, false));
                closeDatabase(db);
            }
        }
    }

    @Override
    public void saveLoginRecord(@NonNull LoginRecord record) {
        final SQLiteDatabase db = DatabaseHelper.getDatabaseInstance();
        if (db != null) {
            Logger.d(TAG, "insertLoginRecord: 插入登录记录 uid = " + record.getUid());
            final String sql = "SELECT * FROM logged_records WHERE uid=?";
            Cursor cursor = db.rawQuery(sql, new String[]{record.getUid()});
            if (cursor != null && cursor.getCount() > 0) {
                closeCursor(cursor);
                updateRecord(db, record);
                closeDatabase(db);
            } else {
                closeCursor(cursor);
                db.insert("logged_records", null, recordValues(record, false));
                closeDatabase(db);
            }
        }
    }

    @Override
    public void deleteLoggedUserPwd(String username) {
        final SQLiteDatabase db = DatabaseHelper.getDatabaseInstance();
        if (db != null) {
            Logger.d(TAG, "deleteLoggedUserPwd: 删除用户密码 username = " + username);
            String whereClause = "username=?";
            String[] whereArgs = new String[]{username};
            ContentValues values = new ContentValues();
            // The row stays, with an empty pwd; LoggedUser.fromCursor skips decoding empty values,
            // so the password reads back empty.
            values.put("pwd", "");
            db.update("logged_user", values, whereClause, whereArgs);
            closeDatabase(db);
        }
    }

    @Override
    public void updateLoggedUserPwd(String username, String newPwd) {
        final SQLiteDatabase db = DatabaseHelper.getDatabaseInstance();
        if (db != null) {
            Logger.d(TAG, "updateLoggedUserPwd: 开始更新已登录用户密码 username = " + username);
            String whereClause = "username=?";
            String[] whereArgs = new String[]{username};
            ContentValues values = new ContentValues();
            // Encoded the same way as in userValues so that fromCursor can decode it; logged_time
            // is left unchanged here.
            newPwd = PasswordEncrypt.encode(newPwd);
            values.put("pwd", newPwd);
            db.update("logged_user", values, whereClause, whereArgs);
            closeDatabase(db);
        }
    }

    @Override
    public LoginRecord getLastLoginRecord() {
        LoginRecord lastLoginRecord = null;
        final SQLiteDatabase db = DatabaseHelper.getDatabase();
        if (db != null) {
            // LIMIT 0,1 returns at most the newest row, and moveToNext places the cursor on it
            // before it is read.
            Cursor cursor = db.rawQuery("SELECT * FROM logged_records ORDER BY logged_time DESC LIMIT 0,1", null);
            if (cursor != null
                    && cursor.getCount() > 0) {
                cursor.moveToNext();
                lastLoginRecord = LoginRecord.fromCursor(cursor);
            }
            closeCursor(cursor);
            closeDatabase(db);
        }
        return lastLoginRecord;
    }

    @Override
    public void updateLoggedUserAvatar(String username, String newAvatar) {
        final SQLiteDatabase db = DatabaseHelper.getDatabaseInstance();
        if (db != null) {
            Logger.d(TAG, "updateLoggedUserPwd: 开始更新已登录用户头像 username = " + username);
            String whereClause = "username=?";
            String[] whereArgs = new String[]{username};
            ContentValues values = new ContentValues();
            values.put("avatar", newAvatar);
            // Only avatar changes, so the user keeps its position in the logged_time order.
            db.update("logged_user", values, whereClause, whereArgs);
            closeDatabase(db);
        }
    }

    @Override
    public void deleteAllLoginRecords() {
        final SQLiteDatabase db = DatabaseHelper.getDatabaseInstance();
        if (db != null) {
            Logger.d(TAG, "deleteAllLoginRecord: 删除所有登录记录");
            // A null where clause removes every row of logged_records; stored users in logged_user
            // are kept.
            db.delete("logged_records", null, null);
            closeDatabase(db);
        }
    }
}
