/*
 * Carries an event name, a map of request data and an Android Context. Events are built through
 * the nested Builder: its setters chain, and build() passes the builder to the private
 * constructor, which copies the three values across. The fields stay public, so callers can still
 * change them after build.
 */
package com.brirator.core.common.event;

import android.content.Context;

import java.util.Map;

public class CommonRequestEvent {
    public String eventName;
    public Map<String, Object> requestData;
    public Context context;

    /**
     * Only references are copied. The map passed to requestData() is the same object the event
     * holds, so later changes to that map show through getRequestData().
     */
    private CommonRequestEvent(Builder builder) {
        this.eventName = builder.eventName;
        this.requestData = builder.requestData;
        this.context = builder.context;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Context getContext() {
        return context;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getRequestData() {
        return requestData;
    }

    public final static class Builder {
        public String eventName;
        public Map<String, Object> requestData;
        public Context context;

        /**
         * A builder can be reused. Each build() makes a new event from the builder's current
         * values, and any value never set stays null.
         */
        public CommonRequestEvent build() {
            return new CommonRequestEvent(this);
        }

        public CommonRequestEvent.Builder context(Context val) {
            context = val;
            return this;
        }


        public CommonRequestEvent.Builder eventName(String val) {
            eventName = val;
            return this;
        }


        public CommonRequestEvent.Builder requestData(Map<String, Object> val) {
            requestData = val;
            return this;
        }

    }

}
