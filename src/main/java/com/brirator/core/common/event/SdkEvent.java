/*
 * Base class holding one EventType. Subclasses set it through the constructor or setEventType, and
 * the no-arg constructor leaves it null.
 */
package com.brirator.core.common.event;

import com.brirator.core.common.constant.EventType;

public class SdkEvent {
    public EventType eventType;

    public SdkEvent() {

    }

    public EventType getEventType() {
        return this.eventType;
    }

    public void setEventType(EventType value) {
        this.eventType = value;
    }

    public SdkEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
