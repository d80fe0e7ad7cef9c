/*
 * Carries a tracking event: a TrackEventType plus an optional code, description and string
 * property map, all held in public fields. Instances come from either constructor or from the
 * nested Builder, which fills one TrackEvent in place and hands back that same object from
 * build().
 */
package com.brirator.core.common.event.data;

import com.brirator.core.common.constant.TrackEventType;

import java.util.Map;

public class TrackEvent {

    public TrackEventType eventType;

    public String code;
    public String description;
    public Map<String, String> properties;

    public TrackEvent() {
    }

    public TrackEventType getEventType() {
        return eventType;
    }

    public void setEventType(TrackEventType eventType) {
        this.eventType = eventType;
    }

    public TrackEvent(TrackEventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Each Builder owns a single TrackEvent created in its constructor, and build() returns that
     * instance rather than a copy, so setter calls made after build() still change the event
     * already returned.
     */
    public static class Builder {
        public TrackEvent event;

        public Builder() {
            event = new TrackEvent();
        }

        public TrackEvent build() {
            return event;
        }

        /**
         * Converts the Integer by string concatenation, so 404 becomes "404" and a null Integer
         * becomes the text "null" rather than a null code.
         */
        public Builder code(Integer code) {
            this.event.code = code + "";
            return this;
        }

        public Builder description(String description) {
            this.event.description = description;
            return this;
        }

        public Builder eventType(TrackEventType eventType) {
            this.event.eventType = eventType;
            return this;
        }

        public Builder properties(Map<String, String> properties) {
            this.event.properties = properties;
            return this;
        }

        public Builder code(String code) {
            this.event.code = code;
            return this;
        }
    }

}
