/*
 * Request event for address initialisation. Both constructors, including the one the empty Builder
 * calls, only tag the event with EventType.INIT_ADDRESS_REQ, and it carries no other data.
 */
package com.brirator.core.common.event.init;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

public class ReqInitAddressEvent extends SdkEvent {

    public ReqInitAddressEvent() {
        setEventType(EventType.INIT_ADDRESS_REQ);
    }

    /**
     * The builder argument is not read; it exists so that Builder.build() has a constructor to
     * call.
     */
    public ReqInitAddressEvent(Builder builder) {
        setEventType(EventType.INIT_ADDRESS_REQ);
    }


    public static final class Builder {
        public Builder() {
        }

        public ReqInitAddressEvent build() {
            return new ReqInitAddressEvent(this);
        }
    }
}
