/*
 * Represents one sign-in: who signed in (username, mobile, uid), the session id, the app id and
 * the time in milliseconds. It is built from the constructors, a SQLite cursor row or a Parcel. It
 * does not override equals, so two records are equal only when they are the same object.
 */
package com.valmelor.sdk.internal.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * 登录记录
 */
public class LoginRecord implements Parcelable {
    public static final Creator<LoginRecord> CREATOR = new Creator<LoginRecord>() {
        @Override
        public LoginRecord createFromParcel(Parcel source) {
            return new LoginRecord(source);
        }

        @Override
        public LoginRecord[] newArray(int size) {
            return new LoginRecord[size];
        }
    };
    private String username;
    private String mobile;
    private String uid;
    private String sessionId;
    private int appId;
    private long loggedTime;

    public LoginRecord() {
    }

    /**
     * Field order must mirror writeToParcel: username, mobile, uid, sessionId, appId, loggedTime.
     */
    protected LoginRecord(Parcel in) {
        username = in.readString();
        mobile = in.readString();
        uid = in.readString();
        sessionId = in.readString();
        appId = in.readInt();
        loggedTime = in.readLong();
    }

    /**
     * Stamps the current time, which AccountRepository.getLastLoginRecord later compares across
     * the two stores.
     */
    public LoginRecord(String username, String mobile, String uid, String sessionId, int appId) {
        this(username, mobile, uid, sessionId, appId, System.currentTimeMillis());
    }

    public LoginRecord(String username, String mobile, String uid, String sessionId, int appId, long loggedTime) {
        this.username = username;
        this.mobile = mobile;
        this.uid = uid;
        this.sessionId = sessionId;
        this.appId = appId;
        this.loggedTime = loggedTime;
    }

    /**
     * Column names match the keys that SqliteDataSource.recordValues writes to logged_records,
     * including session_id and app_id.
     */
    static LoginRecord fromCursor(@NonNull Cursor cursor) {
        final LoginRecord loginRecord = new LoginRecord();
        loginRecord.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        loginRecord.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
        loginRecord.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        loginRecord.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
        loginRecord.setAppId(cursor.getInt(cursor.getColumnIndex("app_id")));
        loginRecord.setLoggedTime(cursor.getLong(cursor.getColumnIndex("logged_time")));
        return loginRecord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * AccountRepository reads this to pick the newer of the SQLite record and the prefs record.
     */
    public long getLoggedTime() {
        return loggedTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * SqliteDataSource replaces this value with the current time when the uid already has a row.
     */
    public void setLoggedTime(long loggedTime) {
        this.loggedTime = loggedTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "LoginRecord{" +
                "username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", uid='" + uid + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", appId=" + appId +
                ", loggedTime=" + loggedTime +
                '}';
    }

    /**
     * Write order is the contract with the Parcel constructor; appId is the only int and
     * loggedTime the only long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(mobile);
        dest.writeString(uid);
        dest.writeString(sessionId);
        dest.writeInt(appId);
        dest.writeLong(loggedTime);
    }

}
