/*
 * An SdkEvent that reports a share outcome: a platform string and a BaseResult, set through the
 * Builder. The constructor always sets the event type to SHARE_RES.
 */
package com.brirator.core.common.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;

public class ShareResultEvent extends SdkEvent {
    public String platform;
    public BaseResult res;

    private ShareResultEvent(Builder builder) {
        super();
        // The type is set after the no-arg super(), so no builder value can change it.
        setEventType(EventType.SHARE_RES);
        platform = builder.platform;
        res = builder.res;
    }

    public String getPlatform() {
        return platform;
    }

    public BaseResult getRes() {
        return res;
    }

    public final static class Builder {
        public String platform;
        public BaseResult res;

        public ShareResultEvent build() {
            return new ShareResultEvent(this);
        }

        public Builder platform(String val) {
            platform = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }
    }

}
