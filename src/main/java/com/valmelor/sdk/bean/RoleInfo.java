/*
 * Role details sent for the event named in behavior. Nothing is checked here, so unset fields stay
 * null or 0.
 */
package com.valmelor.sdk.bean;

import com.valmelor.sdk.util.KYUtils;

import java.util.Map;

/**
 * 角色信息，behavior：1 进入服务器，2 升级，4 创建角色
 */
public class RoleInfo {
    private String gamerUid;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String union;
    /**
     * One code per report: 1 for entering a server, 2 for a level up, 4 for a created role; it is
     * 0 if never set.
     */
    private int behavior;

    public void setGamerUid(String gamerUid) {
        this.gamerUid = gamerUid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    /**
     * The same fields as toString, but as a map built by KYUtils.
     */
    public Map<String, Object> toMap() {
        return KYUtils.toMap(this);
    }

    @Override
    public String toString() {
        return KYUtils.GSON.toJson(this);
    }
}
