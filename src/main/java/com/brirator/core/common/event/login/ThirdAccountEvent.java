/*
 * Request for a third-party account action, built through the nested Builder. Unlike the other
 * events here it does not extend SdkEvent and keeps its EventType in its own field. It can carry
 * an Activity or a Fragment as the UI host, the third-party platform, a bind id and a third-party
 * id. It also holds flags for whether binding is needed and whether cached data should be ignored.
 */
package com.brirator.core.common.event.login;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;

/**
 * 第三方账号系统相关的事件
 */
public class ThirdAccountEvent {

    public EventType eventType;
    public Activity activity;
    public Fragment fragment;
    public PlatformDef accountPlatform; // 第三方账号
    public String bindId; // 绑定的第三方账号
    // 第三方登录的ID
    public String thirdId;

    // 是否需要绑定
    public boolean needBind = false;

    // 是否忽略缓存
    public boolean ignoreCache;

    /**
     * Copies every Builder field. Both activity and fragment may be set, or neither, since nothing
     * here checks which one is given.
     */
    public ThirdAccountEvent(Builder builder) {
        this.eventType = builder.eventType;
        this.activity = builder.activity;
        this.fragment = builder.fragment;
        this.accountPlatform = builder.accountPlatform;
        this.bindId = builder.bindId;
        this.thirdId = builder.thirdId;
        this.needBind = builder.needBind;
        this.ignoreCache = builder.ignoreCache;
    }


    public PlatformDef getAccountPlatform() {
        return accountPlatform;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getBindId() {
        return bindId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getThirdId() {
        return thirdId;
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    public boolean isNeedBind() {
        return needBind;
    }

    /**
     * Only eventType is required; every other field stays null or false unless its setter is
     * called before build().
     */
    public static final class Builder {
        public EventType eventType;
        public Activity activity;
        public PlatformDef accountPlatform;
        public String bindId;
        public String thirdId;
        public Fragment fragment;
        public boolean needBind;
        public boolean ignoreCache;

        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public Builder accountPlatform(PlatformDef accountPlatform) {
            this.accountPlatform = accountPlatform;
            return this;
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder bindId(String val) {
            bindId = val;
            return this;
        }

        public ThirdAccountEvent build() {
            return new ThirdAccountEvent(this);
        }

        public Builder fragment(Fragment val) {
            fragment = val;
            return this;
        }

        public Builder ignoreCache(boolean val) {
            ignoreCache = val;
            return this;
        }

        public Builder needBind(boolean val) {
            needBind = val;
            return this;
        }

        public Builder thirdId(String val) {
            thirdId = val;
            return this;
        }

    }
}
