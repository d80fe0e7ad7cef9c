/*
 * Mutable wrapper around one RoleInfo, given at construction and replaceable through setRoleInfo;
 * unlike the share events, it does not extend SdkEvent.
 */
package com.brirator.core.common.event;

import com.brirator.core.common.entity.RoleInfo;

/**
 * 游戏角色信息通知事件
 */
public class UpdateRoleInfoEvent {
    public RoleInfo roleInfo;

    public UpdateRoleInfoEvent(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
