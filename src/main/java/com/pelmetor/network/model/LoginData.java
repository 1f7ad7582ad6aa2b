/*
 * Gson target for the login reply, with read-only fields. Booleans and ints are false and 0 when
 * the server omits them, so a missing nameVerified reads as not verified.
 */
package com.pelmetor.network.model;

/**
 * Login reply: the account the game gets (uid, token, sign...), the session key for later signed
 * requests, the real-name/phone flags and the prompts shown after login.
 */
public class LoginData {
    private String uid;
    private String userName;
    private String token;
    private String sign;
    /**
     * Kept as text rather than a number, so it passes on exactly as the server sent it.
     */
    private String timestamp;
    private int userType;
    /**
     * Null when the reply has no session key.
     */
    private String sessionKey;
    private boolean nameVerified;
    private boolean phoneBound;
    private boolean adultUser;
    private int socialLogin;
    private boolean loginTip;
    private String realNameTip;
    private NoticeInfo notice;
    /**
     * The JSON key pointInfo carries the float menu settings as a FloatConfig, which is null when
     * absent.
     */
    private FloatConfig pointInfo;

    public String getUid() { return uid; }

    public String getUserName() { return userName; }

    public String getToken() { return token; }

    public String getSign() { return sign; }

    public String getTimestamp() { return timestamp; }

    public int getUserType() { return userType; }

    public String getSessionKey() { return sessionKey; }

    public boolean isNameVerified() { return nameVerified; }

    public boolean isPhoneBound() { return phoneBound; }

    public boolean isAdultUser() { return adultUser; }

    public int getSocialLogin() { return socialLogin; }

    public boolean hasLoginTip() { return loginTip; }

    public String getRealNameTip() { return realNameTip; }

    public NoticeInfo getNotice() { return notice; }

    public FloatConfig getPointInfo() { return pointInfo; }
}
