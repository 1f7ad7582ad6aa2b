/*
 * Serializable so it can travel in an Intent. appid is 0 and agent is null until the setters fill
 * them.
 */
package com.pelmetor.user;

import java.io.Serializable;

/**
 * What the game hands to PelmetorSdk.login; travels to LoginAcivity as the "jw_login_info" extra.
 */
public class LoginInfo implements Serializable {
    private int appid;
    private String agent;

    public int getAppid() { return appid; }

    public void setAppid(int appid) { this.appid = appid; }

    public String getAgent() { return agent; }

    public void setAgent(String agent) { this.agent = agent; }
}
