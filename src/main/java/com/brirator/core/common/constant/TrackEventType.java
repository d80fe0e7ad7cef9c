/*
 * Holds the string id that a tracked event is reported under.
 */
package com.brirator.core.common.constant;

/**
 * Kind of a TrackEvent: the id under which it is reported.
 */
public class TrackEventType {
    public String eventId;

    public TrackEventType(String eventId) {
        this.eventId = eventId;
    }
}
