/*
 * Column names for the logged_user table used by DatabaseHelper's schema and DatabaseMigrator's
 * inserts; _ID comes from BaseColumns as the integer primary key.
 */
package com.valmelor.sdk.internal.data;

import android.provider.BaseColumns;

public interface LoggedUserColumns extends BaseColumns {
    String TABLE_NAME = "logged_user";
    // uid 唯一
    String COLUMN_UID = "uid";
    // 账号
    String COLUMN_USERNAME = "username";
    // 密码
    String COLUMN_PWD = "pwd";
    // 头像
    String COLUMN_AVATAR = "avatar";
    // 上一次登陆游戏的名称
    String COLUMN_APP_NAME = "app_name";
    // 最后登陆时间
    String COLUMN_LOGGED_TIME = "logged_time";
}
