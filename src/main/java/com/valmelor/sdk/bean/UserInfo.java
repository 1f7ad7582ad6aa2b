/*
 * Login result copied field by field from a LoginResp: user id, name, access token and register
 * flag.
 */
package com.valmelor.sdk.bean;

/**
 * 登录用户信息，由登录返回构造，不带密码
 */
public class UserInfo extends LoginResp {

    public UserInfo(LoginResp resp) {
        setUserId(resp.getUserId());
        setUserName(resp.getUsername());
        setAccessToken(resp.getAccessToken());
        setRegister(resp.getRegister());
    }
}
