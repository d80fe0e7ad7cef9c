/*
 * Request event for initialisation that carries no fields of its own; both constructors tag it
 * with EventType.INIT_REQ.
 */
package com.brirator.core.common.event.init;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

public class ReqInitEvent extends SdkEvent {


    public ReqInitEvent() {
        setEventType(EventType.INIT_REQ);
    }


    /**
     * The builder is ignored here; it only gives Builder.build() a constructor to call.
     */
    public ReqInitEvent(Builder builder) {
        setEventType(EventType.INIT_REQ);
    }


    public static final class Builder {
        public Builder() {
        }

        public ReqInitEvent build() {
            return new ReqInitEvent(this);
        }
    }
}
