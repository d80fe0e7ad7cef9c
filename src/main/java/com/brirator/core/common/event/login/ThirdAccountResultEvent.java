/*
 * Carries the outcome of a third-party account action through the event bus. The Builder fixes the
 * event type and the result values. After building, the event type and the two guest-account
 * fields can still be set, so the same object can be posted again. The guest account's id and
 * token never come from the Builder, so they are null until their setters run.
 */
package com.brirator.core.common.event.login;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;

/**
 * Result of a third-party account action (login, logout) before the SDK's server has seen it. It
 * does not extend SdkEvent, so it keeps its own event type field; a bind re-posts the same object
 * as BIND_RES with the guest account's platform id and token.
 */
public class ThirdAccountResultEvent {
    public EventType eventType;
    /**
     * Status of the action; null when the Builder's res was never called.
     */
    public BaseResult res;
    public String des;
    public PlatformDef platformDef;
    public String bindId;
    public String platformUid;
    public String platformToken;
    /**
     * Defaults to false when the Builder's needBind is never called.
     */
    public boolean needBind;
    public String userPlatformId;
    public String userPlatformToken;

    public ThirdAccountResultEvent(Builder builder) {
        this.eventType = builder.eventType;
        this.res = builder.res;
        this.des = builder.des;
        this.platformDef = builder.loginPlatform;
        this.bindId = builder.bindId;
        this.platformUid = builder.platformUid;
        this.platformToken = builder.platformToken;
        // userPlatformId and userPlatformToken are not copied here, since the Builder has no such
        // fields.
        this.needBind = builder.needBind;
    }

    public EventType getEventType() {
        return eventType;
    }

    /**
     * This changes the event in place, so anything still holding the object sees the new type.
     */
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public BaseResult getRes() {
        return res;
    }

    public String getDes() {
        return des;
    }

    public PlatformDef getPlatformDef() {
        return platformDef;
    }

    public String getBindId() {
        return bindId;
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public boolean isNeedBind() {
        return needBind;
    }

    public String getUserPlatformId() {
        return userPlatformId;
    }

    public void setUserPlatformId(String userPlatformId) {
        this.userPlatformId = userPlatformId;
    }

    public String getUserPlatformToken() {
        return userPlatformToken;
    }

    public void setUserPlatformToken(String userPlatformToken) {
        this.userPlatformToken = userPlatformToken;
    }

    /**
     * The event type is the only value required, and it is given to the constructor; every other
     * field starts null or false.
     */
    public static final class Builder {
        public EventType eventType;
        public BaseResult res;
        public String des;
        /**
         * Named loginPlatform here but stored in the event's platformDef field.
         */
        public PlatformDef loginPlatform;
        public String bindId;
        public String platformUid;
        public String platformToken;
        public boolean needBind;

        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder des(String val) {
            des = val;
            return this;
        }

        public Builder loginPlatform(PlatformDef val) {
            loginPlatform = val;
            return this;
        }

        public Builder bindId(String val) {
            bindId = val;
            return this;
        }

        public Builder platformUid(String val) {
            platformUid = val;
            return this;
        }

        public Builder platformToken(String val) {
            platformToken = val;
            return this;
        }

        public Builder needBind(boolean val) {
            needBind = val;
            return this;
        }

        /**
         * Each call builds a new event from the builder's current values, and all such events
         * share the same BaseResult object.
         */
        public ThirdAccountResultEvent build() {
            return new ThirdAccountResultEvent(this);
        }
    }
}
