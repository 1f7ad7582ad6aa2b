/*
 * Plain role record the host fills and the fusion adapter reads; every field is a String, the
 * level included, so level 2 travels as the text "2".
 */
package com.dordavex.rh.entity;

/**
 * 融合框架的游戏角色信息；scene_Id 为 enterServer / levelUp / createRole
 */
public class GameRoleInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    /**
     * Nothing limits scene_Id to the three values in the class comment; any string is stored as
     * given.
     */
    private String scene_Id;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getZoneId() { return zoneId; }
    public void setZoneId(String zoneId) { this.zoneId = zoneId; }
    public String getZoneName() { return zoneName; }
    public void setZoneName(String zoneName) { this.zoneName = zoneName; }
    public String getScene_Id() { return scene_Id; }
    public void setScene_Id(String scene_Id) { this.scene_Id = scene_Id; }
}
