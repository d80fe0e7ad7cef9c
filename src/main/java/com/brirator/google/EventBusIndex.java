package com.brirator.google;

import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.login.ThirdAccountEvent;

import java.util.HashMap;
import java.util.Map;

import k.a.a.p.a;
import k.a.a.p.b;
import k.a.a.p.c_2;
import k.a.a.p.d;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Maps each subscriber class to its subscriber methods, event types and thread modes. Classes not
 * listed here get null.
 */
public class EventBusIndex implements c_2 {
    public static final Map<Class<?>, b> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, b>();

        // The method names must match the @Subscribe methods in GoogleManager exactly. Renaming
        // either side without updating the other stops delivery.
        putIndex(new a(GoogleManager.class, true, new d[] {
            new d("onLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN),
            new d("onThirdAccountEvent", ThirdAccountEvent.class, ThreadMode.MAIN),
        }));

    }

    public static void putIndex(b subscriberInfo) {
        SUBSCRIBER_INDEX.put(subscriberInfo.b(), subscriberInfo);
    }

    @Override
    public b getSubscriberInfo(Class<?> subscriberClass) {
        b info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
