/*
 * Represents a stored account entry, built from the constructors, a SQLite cursor row or a Parcel.
 * Identity is the uid alone: equals and hashCode ignore every other field, and the repository
 * relies on this when it merges lists. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.valmelor.sdk.internal.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valmelor.sdk.internal.PasswordEncrypt;
import com.valmelor.sdk.util.KYUtils;

/**
 * 已登录账号
 */
public class LoggedUser implements Parcelable {
    /**
     * Used by the platform to rebuild instances from a Parcel; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<LoggedUser> CREATOR = new Creator<LoggedUser>() {
        @Override
        public LoggedUser createFromParcel(Parcel in) {
            return new LoggedUser(in);
        }

        @Override
        public LoggedUser[] newArray(int size) {
            return new LoggedUser[size];
        }
    };
    private String uid;
    private String username;
    private String pwd;
    private String avatar;
    private String app;
    /**
     * Milliseconds since the epoch, as returned by System.currentTimeMillis; SQLite uses it for
     * ordering and refreshes it on updates.
     */
    private long loggedTime;
    private String mobile;

    public LoggedUser() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: uid, username, pwd, avatar,
     * app, loggedTime, mobile. Changing one side without the other shifts every later field.
     */
    protected LoggedUser(Parcel in) {
        uid = in.readString();
        username = in.readString();
        pwd = in.readString();
        avatar = in.readString();
        app = in.readString();
        loggedTime = in.readLong();
        mobile = in.readString();
    }

    /**
     * Leaves mobile null and stamps the current app name and the current time.
     */
    @Deprecated
    public LoggedUser(String uid, String username, String pwd, String avatar) {
        this(uid, username, pwd, avatar, null, KYUtils.getAppName(), System.currentTimeMillis());
    }

    public LoggedUser(String uid, String username, String pwd, String avatar, String mobile) {
        this(uid, username, pwd, avatar, mobile, KYUtils.getAppName(), System.currentTimeMillis());
    }

    /**
     * For callers that already know the app and the time, such as rows from storage; mobile stays
     * null.
     */
    public LoggedUser(String uid, String username, String pwd, String avatar, String app, long loggedTime) {
        this(uid, username, pwd, avatar, null, app, loggedTime);
    }

    public LoggedUser(String uid, String username, String pwd, String avatar, String mobile, String app, long loggedTime) {
        this.uid = uid;
        this.username = username;
        this.pwd = pwd;
        this.avatar = avatar;
        this.mobile = mobile;
        this.app = app;
        this.loggedTime = loggedTime;
    }

    /**
     * Column names must match those written by SqliteDataSource.userValues. mobile is not read, so
     * a user loaded this way has a null mobile. A null or empty pwd is kept as it is, and any
     * other value goes through PasswordEncrypt.decode.
     */
    static LoggedUser fromCursor(@NonNull Cursor cursor) {
        final LoggedUser loggedUser = new LoggedUser();
        loggedUser.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        loggedUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        String pwd = cursor.getString(cursor.getColumnIndex("pwd"));
        if (!TextUtils.isEmpty(pwd))
            pwd = PasswordEncrypt.decode(pwd);
        loggedUser.setPwd(pwd);
        loggedUser.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        loggedUser.setApp(cursor.getString(cursor.getColumnIndex("app_name")));
        loggedUser.setLoggedTime(cursor.getLong(cursor.getColumnIndex("logged_time")));
        return loggedUser;
    }

    /**
     * The private setters serve only fromCursor; outside code can change only app and mobile.
     */
    private void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private void setLoggedTime(long loggedTime) {
        this.loggedTime = loggedTime;
    }

    private void setPwd(String pwd) {
        this.pwd = pwd;
    }

    private void setUid(String uid) {
        this.uid = uid;
    }

    private void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoggedUser that = (LoggedUser) o;

        // Two users are equal when their uids are equal or both null. username, pwd and time play
        // no part, so two entries with one uid count as one.
        return uid != null ? uid.equals(that.uid) : that.uid == null;

    }

    public String getApp() {
        return app;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getLoggedTime() {
        return loggedTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only the uid, with 0 for a null uid.
        return uid != null ? uid.hashCode() : 0;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "LoggedUser{"
                + "uid='" + uid + '\''
                + ", username='" + username + '\''
                + ", pwd='" + pwd + '\''
                + ", avatar='" + avatar + '\''
                + ", app='" + app + '\''
                + ", loggedTime=" + loggedTime
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeString(pwd);
        dest.writeString(avatar);
        dest.writeString(app);
        dest.writeLong(loggedTime);
        dest.writeString(mobile);
    }

}
