/*
 * Result sent back for a third-party login request, carrying just a BaseResult and the third-party
 * platform. The nested Builder gathers the event type, the result and the platform, and the
 * constructor copies them into the event; only the platform has a setter afterwards.
 */
package com.brirator.core.common.event.login;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

/**
 * 向第三方返回登录请求事件
 */
public class ThirdAuthorityResultEvent extends SdkEvent {

    public BaseResult res;
    public PlatformDef accountPlatform;


    /**
     * res and accountPlatform stay null if the Builder never set them.
     */
    public ThirdAuthorityResultEvent(Builder builder) {
        setEventType(builder.eventType);
        this.res = builder.res;
        this.accountPlatform = builder.accountPlatform;
    }

    public PlatformDef getAccountPlatform() {
        return accountPlatform;
    }

    public BaseResult getRes() {
        return res;
    }

    public void setAccountPlatform(PlatformDef accountPlatform) {
        this.accountPlatform = accountPlatform;
    }


    public static final class Builder {
        public EventType eventType;
        public BaseResult res;
        public PlatformDef accountPlatform; // 第三方账号

        /**
         * The event type is given up front; eventType(...) may override it before build().
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public Builder accountPlatform(PlatformDef accountPlatform) {
            this.accountPlatform = accountPlatform;
            return this;
        }

        public ThirdAuthorityResultEvent build() {
            return new ThirdAuthorityResultEvent(this);
        }

        public Builder eventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }


        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }


    }
}
