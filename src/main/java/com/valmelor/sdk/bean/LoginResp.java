/*
 * Holds a login response that Gson fills from JSON, with the keys userid, username, sessionid and
 * isnewuser mapped onto fields by @SerializedName. The password field has no annotation, so Gson
 * reads it from a key named "password". Getters and setters expose each field, and isNewRegister
 * turns the integer flag into a boolean. toString prints the id, name, token and flag but leaves
 * out the password.
 */
package com.valmelor.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class LoginResp {
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String userName;
    private String password;

    @SerializedName("sessionid")
    private String accessToken;

    @SerializedName("isnewuser")
    private int register;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPassword() {
        return password;
    }

    public int getRegister() {
        return register;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return userName;
    }

    public boolean isNewRegister() {
        return register == 1;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "LoginResp{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", newRegister=" + register +
                '}';
    }
}
