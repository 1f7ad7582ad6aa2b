/*
 * Login result record for the fusion framework; only token and uid can be read back, while
 * message, result and userName have setters only.
 */
package com.dordavex.rh.entity;

/**
 * 登录结果，交给融合框架的 ApiListenerInfo.onSuccess
 */
public class RHUserInfo {
    private String message;
    private boolean result;
    private String token;
    private String uid;
    private String userName;

    public void setMessage(String message) { this.message = message; }
    public void setResult(boolean result) { this.result = result; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public void setUserName(String userName) { this.userName = userName; }
}
