/*
 * An SdkEvent that carries an activity, a map of string keys to Boolean results, and a description
 * string. It is built in one of two ways. The public no-arg constructor leaves every value,
 * including the event type, null until it is assigned. The Builder takes the EventType in its
 * constructor and hands it to SdkEvent(EventType).
 */
package com.brirator.core.common.event;

import android.app.Activity;

import com.brirator.core.common.constant.EventType;

import java.util.Map;

public class SdkCheckPermisionEvent extends SdkEvent {
    public Activity activity;
    public Map<String, Boolean> permissionResults;
    public String des;

    /**
     * With this constructor eventType stays null unless setEventType is called.
     */
    public SdkCheckPermisionEvent() {
    }

    public Activity getActivity() {
        return activity;
    }

    public String getDes() {
        return des;
    }

    public Map<String, Boolean> getPermissionResults() {
        return permissionResults;
    }

    public void setDes(String moduleName) {
        this.des = moduleName;
    }

    /**
     * The builder's eventType reaches SdkEvent through super(), so an event built this way has its
     * type from the start.
     */
    private SdkCheckPermisionEvent(Builder builder) {
        super(builder.eventType);
        this.activity = builder.activity;
        this.permissionResults = builder.permissionResults;
        this.des = builder.des;
    }

    public final static class Builder {
        public EventType eventType;
        public Activity activity;
        public Map<String, Boolean> permissionResults;
        public String des;

        /**
         * Only eventType is required here. The other builder values are optional and stay null if
         * never set.
         */
        public Builder(EventType val) {
            eventType = val;
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public SdkCheckPermisionEvent build() {
            return new SdkCheckPermisionEvent(this);
        }

        public Builder des(String val) {
            des = val;
            return this;
        }

        public Builder permissionResults(Map<String, Boolean> val) {
            permissionResults = val;
            return this;
        }
    }

}
