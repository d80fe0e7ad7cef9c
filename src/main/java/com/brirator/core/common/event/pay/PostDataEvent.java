/*
 * SdkEvent subtype that carries a payload of type T; the event type goes to the SdkEvent
 * constructor, and the payload is set afterwards.
 */
package com.brirator.core.common.event.pay;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

public class PostDataEvent<T> extends SdkEvent{

    private T data;

    public PostDataEvent(EventType eventType) {
        super(eventType);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
