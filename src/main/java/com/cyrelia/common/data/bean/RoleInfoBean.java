/*
 * Mutable holder of one role's server, name and level data; nothing here checks values, so empty
 * or null strings and zero ints are kept as given. String fields start as null and int fields
 * start at 0. Because every setter returns the same object, a role can be built in one expression,
 * such as new RoleInfoBean().setServerId(a).setRoleLevel(10), which leaves all other fields at
 * those defaults.
 */
package com.cyrelia.common.data.bean;

/**
 * 角色信息, CP 提交的角色数据. The setters return this so that they can be chained.
 */
public class RoleInfoBean {

    private String serverId;
    private String serverName;
    private String partyName;
    private String roleId;
    private String roleName;
    private String roleBalance;
    private int roleCreateTime;
    private int roleLevel;
    private int roleLevelUpTime;
    /**
     * Like roleLevel, this defaults to 0, so an unset level reads the same as level 0.
     */
    private int vipLevel;

    public String getServerId() {
        return serverId;
    }

    public RoleInfoBean setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleInfoBean setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public RoleInfoBean setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public RoleInfoBean setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleInfoBean setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public RoleInfoBean setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
        return this;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public RoleInfoBean setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public RoleInfoBean setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public RoleInfoBean setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public RoleInfoBean setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }
}
