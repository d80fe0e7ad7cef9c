/*
 * Reports the result of an account operation and is built only through its nested Builder. The
 * Builder collects the event type, the BaseResult, the third-party platform and id, and the
 * platform uid, token and join/login timestamps; build() then copies each value into a new event.
 * Because the event type comes from the Builder, one class reports results for different
 * operations. Of its own fields only accountPlatform has a setter after building; the rest are
 * public but otherwise exposed through getters alone.
 */
package com.brirator.core.common.event.login;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

/**
 * 账号操作的结果事件
 */
public class SdkAccountResultEvent extends SdkEvent {

    public String thirdUId; // 第三方账号的ID
    public PlatformDef accountPlatform; // 第三方账号
    public BaseResult res;

    /**
     * 玩家SDK相关
     */
    public boolean firstJoin;                                        //是否是第一次进入游戏
    public long firstJoinDate;                                        //第一次进入游戏时间戳
    public long loginDate;                                            //最近一次登录时间
    public String platformUId;                                        //平台账号ID
    public String platformToken;                                    //平台账号Token

    /**
     * Copies each Builder field one by one, so a Builder field added later is dropped unless it is
     * also copied here. Builder fields that were never set arrive as Java defaults: null
     * references, 0 timestamps and false for firstJoin.
     */
    public SdkAccountResultEvent(Builder builder) {
        setEventType(builder.eventType);
        this.platformUId = builder.platformUId;
        this.platformToken = builder.platformToken;
        this.res = builder.res;
        this.accountPlatform = builder.accountPlatform;
        this.thirdUId = builder.thirdUId;
        this.firstJoinDate = builder.firstJoinDate;
        this.loginDate = builder.loginDate;
        this.firstJoin = builder.firstJoin;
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

    public void setAccountPlatform(PlatformDef accountPlatform) {
        this.accountPlatform = accountPlatform;
    }

    /**
     * Mutable and reusable: each build() call makes a new event from the values present at that
     * moment, so setter calls made afterwards do not affect events already built.
     */
    public static final class Builder {
        public String platformUId;
        public String platformToken;
        public EventType eventType;
        public BaseResult res;
        public PlatformDef accountPlatform; // 第三方账号
        public String thirdUId; // 第三方的ID
        public long firstJoinDate;
        public long loginDate;
        public boolean firstJoin;

        /**
         * The event type is required up front, but eventType(...) can still replace it before
         * build().
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public Builder accountPlatform(PlatformDef accountPlatform) {
            this.accountPlatform = accountPlatform;
            return this;
        }

        public SdkAccountResultEvent build() {
            return new SdkAccountResultEvent(this);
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
