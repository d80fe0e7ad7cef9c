/*
 * Reply after a third-party login that carries the platform account back. It holds the platform
 * uid and token, the third-party platform and its id, the first-join and last-login timestamps,
 * the first-join flag and the BaseResult of the login. Its fields match those of
 * SdkAccountResultEvent, and it is built the same way: through a nested Builder whose values the
 * constructor copies field by field. The event type is also taken from the Builder.
 */
package com.brirator.core.common.event.login;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

/**
 * 第三方登录后，平台帐号的返回事件
 */
public class ThirdAuthorityEvent extends SdkEvent {

    public String platformUId; // 平台账号的ID
    public String platformToken; // 平台账号token
    public PlatformDef accountPlatform; // 第三方账号
    public String thirdUId; // 第三方账号的ID

    public long firstJoinDate;                                    //第一次进入游戏时间戳
    public long loginDate;                                            //最近一次登录时间
    public boolean firstJoin;                                        //是否是第一次进入游戏

    public BaseResult res; // 登录操作的结果

    /**
     * Copies the Builder's values as they are when build() runs. A Builder that never set
     * firstJoinDate or loginDate yields 0, and unset strings and res yield null.
     */
    public ThirdAuthorityEvent(Builder builder) {
        setEventType(builder.eventType);
        this.platformUId = builder.platformUId;
        this.platformToken = builder.platformToken;
        this.accountPlatform = builder.accountPlatform;
        this.thirdUId = builder.thirdUId;
        this.firstJoinDate = builder.firstJoinDate;
        this.loginDate = builder.loginDate;
        this.firstJoin = builder.firstJoin;
        this.res = builder.res;
    }



    public PlatformDef getAccountPlatform() {
        return accountPlatform;
    }

    public long getFirstJoinDate() {
        return firstJoinDate;
    }

    public long getLoginDate() {
        return loginDate;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public BaseResult getRes() {
        return res;
    }

    public String getThirdUId() {
        return thirdUId;
    }

    public boolean isFirstJoin() {
        return firstJoin;
    }

    /**
     * Only accountPlatform can be reassigned through a setter after building; the other fields
     * have only getters, though they remain public.
     */
    public void setAccountPlatform(PlatformDef accountPlatform) {
        this.accountPlatform = accountPlatform;
    }


    /**
     * Can build several events: each build() call snapshots the current values, so changing the
     * Builder afterwards leaves earlier events untouched.
     */
    public static final class Builder {
        public String platformUId;
        public String platformToken;
        public EventType eventType;
        public PlatformDef accountPlatform; // 第三方账号
        public String thirdUId; // 第三方的ID
        public long firstJoinDate;
        public long loginDate;
        public boolean firstJoin;
        public BaseResult res; // 登录操作的结果

        /**
         * The event type passed here can still be replaced with eventType(...) before build().
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public Builder accountPlatform(PlatformDef accountPlatform) {
            this.accountPlatform = accountPlatform;
            return this;
        }

        public ThirdAuthorityEvent build() {
            return new ThirdAuthorityEvent(this);
        }

        public Builder eventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder firstJoin(boolean val) {
            firstJoin = val;
            return this;
        }

        public Builder firstJoinDate(long val) {
            firstJoinDate = val;
            return this;
        }

        public Builder loginDate(long val) {
            loginDate = val;
            return this;
        }

        public Builder platformToken(String val) {
            platformToken = val;
            return this;
        }

        public Builder platformUId(String val) {
            platformUId = val;
            return this;
        }

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }

        public Builder thirdUId(String thirdUId) {
            this.thirdUId = thirdUId;
            return this;
        }

    }
}
