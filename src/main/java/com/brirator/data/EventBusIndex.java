/*
 * Lists DataManager's subscriber methods for EventBus, so that EventBus can look them up in this
 * table instead of scanning the class by reflection. Each entry's method name, event type and
 * thread mode must match the @Subscribe method in DataManager. Renaming or adding a handler there
 * without updating this list breaks delivery through the index.
 */
package com.brirator.data;

import com.brirator.core.common.event.UpdateRoleInfoEvent;
import com.brirator.core.common.event.data.TrackEvent;
import com.brirator.core.common.event.login.SdkAccountResultEvent;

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

        // The true flag tells EventBus to also check DataManager's superclasses for subscriber
        // info.
        putIndex(new SimpleSubscriberInfo(DataManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTrackEvent", TrackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateRoleInfoEvent", UpdateRoleInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSdkAccountResultEvent", SdkAccountResultEvent.class, ThreadMode.MAIN),
        }));

    }

    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class that is not in the map gets null, which lets EventBus fall back to its
        // reflection lookup.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
