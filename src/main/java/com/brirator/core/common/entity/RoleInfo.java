/*
 * Holds a snapshot of one game role: server, user, levels, experience, timestamps, guild data,
 * strength and balance. Values are set once through the Builder and then only read, since the
 * class has no setters. getDataMap exports ten of them as strings under its own key names, and
 * getFailDataMap adds an error code and message to that same export. Guild fields, experience and
 * the login, logout and online times can be read but are in neither map.
 */
package com.brirator.core.common.entity;

import java.util.HashMap;
import java.util.Map;

public class RoleInfo {
    /**
     * Numeric fields left unset stay 0 and string fields stay null; build may be called more than
     * once, and each call makes an independent RoleInfo from the current values.
     */
    public static final class Builder {
        private String serverId;
        private String serverName;
        private String platformUId;
        private String roleId;
        private String roleName;
        private int roleLevel;
        private int vipLevel;
        private long roleExp;
        private long roleCTime;
        private long loginTime;
        private long logoutTime;
        private long onlineTime;
        private String guildId;
        private String guildName;
        private int guildLevel;
        private String guildLeaderUserId;
        private String guildLeaderRoleId;
        private String guildLeaderName;
        private long battleStrength;
        private long roleBalance;

        public Builder() {}

        public Builder battleStrength(long val) {
            battleStrength = val;
            return this;
        }

        public RoleInfo build() {
            return new RoleInfo(this);
        }

        public Builder guildId(String val) {
            guildId = val;
            return this;
        }

        public Builder guildLeaderName(String val) {
            guildLeaderName = val;
            return this;
        }

        public Builder guildLeaderRoleId(String val) {
            guildLeaderRoleId = val;
            return this;
        }

        public Builder guildLeaderUserId(String val) {
            guildLeaderUserId = val;
            return this;
        }

        public Builder guildLevel(int val) {
            guildLevel = val;
            return this;
        }

        public Builder guildName(String val) {
            guildName = val;
            return this;
        }

        public Builder loginTime(long val) {
            loginTime = val;
            return this;
        }

        public Builder logoutTime(long val) {
            logoutTime = val;
            return this;
        }

        public Builder onlineTime(long val) {
            onlineTime = val;
            return this;
        }

        public Builder platformUId(String val) {
            platformUId = val;
            return this;
        }

        public Builder roleBalance(long val) {
            roleBalance = val;
            return this;
        }

        public Builder roleCTime(long val) {
            roleCTime = val;
            return this;
        }

        public Builder roleExp(long val) {
            roleExp = val;
            return this;
        }

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder roleLevel(int val) {
            roleLevel = val;
            return this;
        }

        public Builder roleName(String val) {
            roleName = val;
            return this;
        }

        public Builder serverId(String val) {
            serverId = val;
            return this;
        }

        public Builder serverName(String val) {
            serverName = val;
            return this;
        }

        public Builder vipLevel(int val) {
            vipLevel = val;
            return this;
        }
    }

    private String serverId;
    private String serverName;
    private String platformUId;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private long roleExp;
    private long roleCTime;
    private long loginTime;
    private long logoutTime;
    private long onlineTime;
    private String guildId;
    private String guildName;
    private int guildLevel;
    private String guildLeaderUserId;
    private String guildLeaderRoleId;
    private String guildLeaderName;
    private long battleStrength;
    private long roleBalance;

    /**
     * Copies all twenty builder fields; a field added to the builder must also be copied here, or
     * every built object loses it.
     */
    private RoleInfo(Builder builder) {
        serverId = builder.serverId;
        serverName = builder.serverName;
        platformUId = builder.platformUId;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLevel = builder.roleLevel;
        vipLevel = builder.vipLevel;
        roleExp = builder.roleExp;
        roleCTime = builder.roleCTime;
        loginTime = builder.loginTime;
        logoutTime = builder.logoutTime;
        onlineTime = builder.onlineTime;
        guildId = builder.guildId;
        guildName = builder.guildName;
        guildLevel = builder.guildLevel;
        guildLeaderUserId = builder.guildLeaderUserId;
        guildLeaderRoleId = builder.guildLeaderRoleId;
        guildLeaderName = builder.guildLeaderName;
        battleStrength = builder.battleStrength;
        roleBalance = builder.roleBalance;
    }

    public long getBattleStrength() {
        return battleStrength;
    }

    /**
     * Builds a new HashMap on each call, so a caller may change the result without affecting later
     * calls. Numbers become decimal text: roleLevel 12 gives "12", and an unset roleCTime gives
     * "0". String fields go in as they are, null included, which HashMap allows.
     */
    public Map<String, String> getDataMap() {
        Map<String, String> dataMap = new HashMap<>();
        // The keys differ from the field names: serverId goes out as serverCode, platformUId as
        // platformUserId and roleCTime as createRoleTimestape. Renaming a key, spelling included,
        // changes what readers of the map receive.
        dataMap.put("serverCode", getServerId());
        dataMap.put("serverName", getServerName());
        dataMap.put("platformUserId", getPlatformUId());
        dataMap.put("roleId", getRoleId());
        dataMap.put("roleName", getRoleName());
        dataMap.put("roleLevel", Integer.toString(getRoleLevel()));
        dataMap.put("vipLevel", Integer.toString(getVipLevel()));
        dataMap.put("battleStrength", Long.toString(getBattleStrength()));
        dataMap.put("roleBalance", Long.toString(getRoleBalance()));
        dataMap.put("createRoleTimestape", Long.toString(getRoleCTime()));
        return dataMap;
    }

    /**
     * Relies on getDataMap returning a fresh map, so eCode and eMsg never leak into another
     * export. Neither key matches one of the ten data keys, so the result always has twelve
     * entries, and null arguments are stored as null values.
     */
    public Map<String, String> getFailDataMap(String errorCode, String errorMsg) {
        Map<String, String> dataMap = getDataMap();
        dataMap.put("eCode", errorCode);
        dataMap.put("eMsg", errorMsg);
        return dataMap;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getGuildLeaderName() {
        return guildLeaderName;
    }

    public String getGuildLeaderRoleId() {
        return guildLeaderRoleId;
    }

    public String getGuildLeaderUserId() {
        return guildLeaderUserId;
    }

    public int getGuildLevel() {
        return guildLevel;
    }

    public String getGuildName() {
        return guildName;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public long getRoleBalance() {
        return roleBalance;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public long getRoleExp() {
        return roleExp;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getVipLevel() {
        return vipLevel;
    }
}
