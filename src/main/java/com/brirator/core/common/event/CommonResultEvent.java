/*
 * Carries a result for a named event: a map of result data, an Android Context and a boolean deal
 * flag. Like the request event, it is assembled by the chained Builder, whose build() copies all
 * four builder fields through the private constructor. The fields remain public after
 * construction.
 */
package com.brirator.core.common.event;

import android.content.Context;

import java.util.Map;

public class CommonResultEvent {
    public String eventName;
    /**
     * This flag is false unless deal(true) was called on the builder, because false is the default
     * for a boolean field.
     */
    public boolean deal;
    public Map<String, Object> resultData;
    public Context context;

    private CommonResultEvent(CommonResultEvent.Builder builder) {
        this.eventName = builder.eventName;
        this.deal = builder.deal;
        this.resultData = builder.resultData;
        // The context and the result map are shared with the builder rather than copied, so a
        // builder reused after build() hands the same map to every event it builds.
        this.context = builder.context;
    }

    public static CommonResultEvent.Builder newBuilder() {
        return new CommonResultEvent.Builder();
    }

    public Context getContext() {
        return context;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getResultData() {
        return resultData;
    }

    public boolean isDeal() {
        return deal;
    }

    public final static class Builder {
        public String eventName;
        public boolean deal;
        public Map<String, Object> resultData;
        public Context context;

        public CommonResultEvent build() {
            return new CommonResultEvent(this);
        }

        public CommonResultEvent.Builder context(Context val) {
            context = val;
            return this;
        }


        public CommonResultEvent.Builder deal(boolean val) {
            deal = val;
            return this;
        }

        public CommonResultEvent.Builder eventName(String val) {
            eventName = val;
            return this;
        }


        public CommonResultEvent.Builder resultData(Map<String, Object> val) {
            resultData = val;
            return this;
        }

    }

}
