/*
 * Account request event that takes its EventType from the caller through the SdkEvent constructor,
 * so one class can serve several account operations. It carries the Activity and the PlatformDef
 * to act on, both set after construction.
 */
package com.brirator.core.common.event.login;

import android.app.Activity;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.event.SdkEvent;

/**
 * 登录请求事件，携带指定的登录平台和Activity
 */
public class SdkAccountEvent extends SdkEvent {


    /**
     * Stays null until setActivity is called; nothing here requires it to be set.
     */
    public Activity activity;
    public PlatformDef platformDef; // 指定平台登录账号


    public SdkAccountEvent(EventType eventType) {
        super(eventType);
    }


    public Activity getActivity() {
        return activity;
    }

    public PlatformDef getPlatformDef() {
        return platformDef;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlatformDef(PlatformDef platformDef) {
        this.platformDef = platformDef;
    }
}
