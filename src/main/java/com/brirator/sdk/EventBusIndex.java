/*
 * Gives EventBus a prebuilt table of LySDKManager's subscriber methods, so the bus can look each
 * handler up by method name and event class from this map. The static block fills SUBSCRIBER_INDEX
 * once when the class loads. getSubscriberInfo answers lookups from that map and returns null for
 * any class without an entry.
 */
package com.brirator.sdk;

import com.brirator.core.common.event.ObjectUpdateEvent;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.login.SdkAccountEvent;
import com.brirator.core.common.event.login.ThirdAccountResultEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // onSdkEvent is the only entry given explicit priority and sticky arguments, with sticky
        // false. The other three use EventBus's default priority, and all four run on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.brirator.sdk.LySDKManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSdkAccountEvent", SdkAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginResultEvent", ThirdAccountResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSdkEvent", SdkEvent.class, ThreadMode.MAIN, 2147483547, false),
            new SubscriberMethodInfo("onVerifiedSubsOrderEvent", ObjectUpdateEvent.class, ThreadMode.MAIN),
        }));

    }

    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
