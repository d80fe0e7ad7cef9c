/*
 * An SdkEvent that asks for a share. It carries a platform string, an activity and a ShareObject,
 * all set through the chained Builder. The constructor always sets the event type to SHARE_REQ,
 * and the Builder offers no way to choose another type.
 */
package com.brirator.core.common.event;

import android.app.Activity;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.share.ShareObject;

public class ShareEvent extends SdkEvent {
    public String platform;
    public Activity activity;
    public ShareObject shareObject;

    private ShareEvent(Builder builder) {
        super();
        // The type is fixed here rather than passed to super(EventType), so every ShareEvent,
        // whatever the builder holds, reports SHARE_REQ.
        setEventType(EventType.SHARE_REQ);
        platform = builder.platform;
        activity = builder.activity;
        shareObject = builder.shareObject;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPlatform() {
        return platform;
    }

    public ShareObject getShareObject() {
        return shareObject;
    }

    public final static class Builder {
        public String platform;
        public Activity activity;
        public ShareObject shareObject;

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public ShareEvent build() {
            return new ShareEvent(this);
        }

        public Builder platform(String val) {
            platform = val;
            return this;
        }

        public Builder shareObject(ShareObject val) {
            shareObject = val;
            return this;
        }
    }

}
