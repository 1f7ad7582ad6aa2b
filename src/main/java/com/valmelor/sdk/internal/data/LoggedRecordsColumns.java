/*
 * Column names for the logged_records table; BaseColumns supplies _ID, and DatabaseHelper builds
 * the table from these constants with uid declared unique.
 */
package com.valmelor.sdk.internal.data;

import android.provider.BaseColumns;

public interface LoggedRecordsColumns extends BaseColumns {
    String TABLE_NAME = "logged_records";
    // 账号
    String COLUMN_USERNAME = "username";
    // 手机号码
    String COLUMN_MOBILE = "mobile";
    // UUID 唯一
    String COLUMN_UID = "uid";
    // 登录令牌
    String COLUMN_SESSION_ID = "session_id";
    // 应用id
    String COLUMN_APP_ID = "app_id";
    // 登录时间
    String COLUMN_LOGGED_TIME = "logged_time";
}
