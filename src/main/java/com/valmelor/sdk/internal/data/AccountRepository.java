/*
 * Combines two account stores, a preferences store and an SQLite store, into one view. Writes go
 * to both, preferences first, while reads merge or compare the two results. The single instance
 * comes from AccountRepositoryHolder. Both stores are static fields built when the class loads, so
 * the SDK's app context must already be available at that moment.
 */
package com.valmelor.sdk.internal.data;

import android.support.annotation.NonNull;

import com.valmelor.sdk.KYInnerApi;
import com.valmelor.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class AccountRepository implements AccountDataSource {

    private static final String TAG = "AccountRepository";

    private static PrefsDataSource prefsSource = new PrefsDataSource(KYInnerApi.getInstance().appContext());
    private static SqliteDataSource sqliteSource = new SqliteDataSource();

    public static AccountRepository getInstance() {
        return AccountRepositoryHolder.repository;
    }

    @Override
    public List<LoggedUser> getLoggedUsers() {
        final List<LoggedUser> sdCardUsers = sqliteSource.getLoggedUsers();
        final List<LoggedUser> preferenceUsers = prefsSource.getLoggedUsers();
        // SQLite entries are merged first. contains uses LoggedUser.equals, which compares uid
        // only, so a prefs user whose uid is already present is dropped. Example: SQLite [A, B]
        // and prefs [B, C] give [A, B, C], with B taken from SQLite.
        List<LoggedUser> users = new ArrayList<>();
        if (sdCardUsers != null) {
            Logger.d(TAG, "getLoggedUsers: SD卡账号记录大小 = " + sdCardUsers.size());
            for (LoggedUser user : sdCardUsers) {
                if (!users.contains(user)) users.add(user);
            }
        }
        if (preferenceUsers != null) {
            Logger.d(TAG, "getLoggedUsers: Prefs账号记录大小 = " + preferenceUsers.size());
            for (LoggedUser user : preferenceUsers) {
                if (!users.contains(user)) users.add(user);
            }
        }
        return users;
    }

    @Override
    public void saveLoggedUser(@NonNull LoggedUser user) {
        // Before the new user is written, the first prefs entry is copied into SQLite if its uid
        // differs, so SQLite holds that account whatever the prefs write below does to it.
        final List<LoggedUser> preferenceUsers = prefsSource.getLoggedUsers();
        if (preferenceUsers != null && preferenceUsers.size() > 0) {
            final LoggedUser latestUser = preferenceUsers.get(0);
            if (!latestUser.equals(user)) {
                sqliteSource.saveLoggedUser(latestUser);
            }
        }
        prefsSource.saveLoggedUser(user);
        sqliteSource.saveLoggedUser(user);
    }

    @Override
    public void saveLoginRecord(@NonNull LoginRecord record) {
        prefsSource.saveLoginRecord(record);
        sqliteSource.saveLoginRecord(record);
    }

    @Override
    public void deleteLoggedUserPwd(String username) {
        prefsSource.deleteLoggedUserPwd(username);
        sqliteSource.deleteLoggedUserPwd(username);
    }

    @Override
    public void updateLoggedUserPwd(String username, String newPwd) {
        prefsSource.updateLoggedUserPwd(username, newPwd);
        sqliteSource.updateLoggedUserPwd(username, newPwd);
    }

    @Override
    public LoginRecord getLastLoginRecord() {
        final LoginRecord lastLoginRecordSD = sqliteSource.getLastLoginRecord();
        final LoginRecord lastLoginRecordPrefs = prefsSource.getLastLoginRecord();
        // The newer timestamp wins and a tie goes to SQLite. With SQLite at 1000, prefs at 1000
        // returns the SQLite record and prefs at 1200 returns the prefs record. The result is null
        // only when neither store has a record.
        if (lastLoginRecordSD != null) {
            if (lastLoginRecordPrefs == null
                    || lastLoginRecordPrefs.getLoggedTime() <= lastLoginRecordSD.getLoggedTime())
                return lastLoginRecordSD;
        }
        return lastLoginRecordPrefs;
    }

    @Override
    public void updateLoggedUserAvatar(String username, String newAvatar) {
        prefsSource.updateLoggedUserAvatar(username, newAvatar);
        sqliteSource.updateLoggedUserAvatar(username, newAvatar);
    }

    @Override
    public void deleteAllLoginRecords() {
        prefsSource.deleteAllLoginRecords();
        sqliteSource.deleteAllLoginRecords();
    }
}
