/*
 * Stores two lists, remembered users and login records, each as one JSON string passed through
 * PasswordEncrypt in a private SharedPreferences file. Every operation reads the whole list fresh,
 * changes it in memory and writes it all back, keeping the newest entry at index 0. The replace
 * helper serves both password and avatar updates.
 */
package com.valmelor.sdk.internal.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valmelor.sdk.internal.PasswordEncrypt;
import com.valmelor.sdk.util.KYUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 数据源：列表以 JSON 保存 (经 PasswordEncrypt 编码)，最近的在前
 */
final class PrefsDataSource implements AccountDataSource {
    private static final String PREFS_NAME = "ky_accounts";
    private static final String KEY_USERS = "logged_users";
    private static final String KEY_RECORDS = "login_records";
    private final SharedPreferences prefs;

    PrefsDataSource(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key decodes to an empty string, and JSON that parses to null also yields a new
     * list, so callers always get a mutable list they can add to.
     */
    private <T> List<T> read(String key, Type type) {
        String json = PasswordEncrypt.decode(prefs.getString(key, null));
        List<T> list = TextUtils.isEmpty(json) ? null : KYUtils.GSON.<List<T>>fromJson(json, type);
        return list == null ? new ArrayList<T>() : list;
    }

    private void write(String key, List<?> list) {
        // apply writes to disk asynchronously, but later reads on the same SharedPreferences see
        // the new value at once.
        prefs.edit().putString(key, PasswordEncrypt.encode(KYUtils.GSON.toJson(list))).apply();
    }

    private List<LoggedUser> users() {
        return read(KEY_USERS, new TypeToken<List<LoggedUser>>() {}.getType());
    }

    private List<LoginRecord> records() {
        return read(KEY_RECORDS, new TypeToken<List<LoginRecord>>() {}.getType());
    }

    /** 替换指定账号的密码或头像 (null 表示不变) */
    private void replaceUser(String username, String pwd, String avatar) {
        List<LoggedUser> users = users();
        for (int i = 0; i < users.size(); i++) {
            LoggedUser u = users.get(i);
            if (TextUtils.equals(u.getUsername(), username)) {
                users.set(i, new LoggedUser(u.getUid(), u.getUsername(), pwd == null ? u.getPwd() : pwd,
                        avatar == null ? u.getAvatar() : avatar, u.getMobile(), u.getApp(), u.getLoggedTime()));
            }
        }
        write(KEY_USERS, users);
    }

    @Override
    public List<LoggedUser> getLoggedUsers() {
        return users();
    }

    @Override
    public void saveLoggedUser(@NonNull LoggedUser user) {
        List<LoggedUser> users = users();
        // List.remove drops an entry equal to user as LoggedUser.equals defines it, so a re-save
        // moves that user to the front instead of adding a second copy.
        users.remove(user);
        users.add(0, user);
        write(KEY_USERS, users);
    }

    @Override
    public void saveLoginRecord(@NonNull LoginRecord record) {
        List<LoginRecord> records = records();
        // Walks backwards so a removal does not skip the next entry. Every record with the same
        // uid is dropped before the new one goes first: saving D(uid1) into [A(uid1), B(uid2),
        // C(uid1)] gives [D, B].
        for (int i = records.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(records.get(i).getUid(), record.getUid())) records.remove(i);
        }
        records.add(0, record);
        write(KEY_RECORDS, records);
    }

    @Override
    public void deleteLoggedUserPwd(String username) {
        // An empty string, not null, is passed because null in replaceUser means keep the old
        // password.
        replaceUser(username, "", null);
    }

    @Override
    public void updateLoggedUserPwd(String username, String newPwd) {
        replaceUser(username, newPwd, null);
    }

    @Override
    public LoginRecord getLastLoginRecord() {
        List<LoginRecord> records = records();
        // Index 0 is the most recent because saveLoginRecord always inserts there.
        return records.isEmpty() ? null : records.get(0);
    }

    @Override
    public void updateLoggedUserAvatar(String username, String newAvatar) {
        replaceUser(username, null, newAvatar);
    }

    @Override
    public void deleteAllLoginRecords() {
        // Removes the key outright; the next read sees no value and returns an empty list.
        prefs.edit().remove(KEY_RECORDS).apply();
    }
}
