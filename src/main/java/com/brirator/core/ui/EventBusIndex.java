/*
 * Maps each subscriber class to a prebuilt EventBus SubscriberInfo, so the bus can find handler
 * methods without scanning the class by reflection. The static block fills the map once, when the
 * class loads, with the one entry for LoginManager. EventBus calls getSubscriberInfo when a class
 * registers. The method names and event types listed here must match LoginManager's @Subscribe
 * methods, or those handlers will not be wired.
 */
package com.brirator.core.ui;

import com.brirator.core.common.event.login.SdkAccountEvent;
import com.brirator.core.common.event.login.SdkAccountResultEvent;
import com.brirator.core.common.event.login.ThirdAccountResultEvent;
import com.brirator.core.common.event.login.ThirdAuthorityEvent;
import com.brirator.core.common.event.login.ThirdAuthorityResultEvent;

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

        // The true flag tells EventBus to check superclasses too. The three POSTING entries carry
        // priority Integer.MAX_VALUE and are not sticky, the same as their @Subscribe annotations.
        putIndex(new SimpleSubscriberInfo(LoginManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("startLoginUI", SdkAccountEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("alertBind", ThirdAuthorityEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onThirdAccountResult", ThirdAccountResultEvent.class, ThreadMode.POSTING, Integer.MAX_VALUE, false),
                new SubscriberMethodInfo("thirdBindResultEvent", ThirdAuthorityResultEvent.class, ThreadMode.POSTING, Integer.MAX_VALUE, false),
                new SubscriberMethodInfo("sdkAccountResultEvent", SdkAccountResultEvent.class, ThreadMode.POSTING, Integer.MAX_VALUE, false),
        }));

    }

    public static void putIndex(SubscriberInfo info) {
        // The map is keyed by subscriber class, so a second entry for the same class replaces the
        // first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // For a class with no entry this returns null, and EventBus then falls back to its other
        // lookup.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
