/*
 * Gives EventBus a prebuilt table of subscriber methods. When EventBus asks getSubscriberInfo
 * about a class, it gets back the method names, event types and thread modes listed here. The
 * static block fills the map once, when the class loads, with a single entry for GooglePayManager
 * that lists eight handlers, all delivered on the main thread. Two of those handlers take SdkEvent
 * and two take PostDataResultEvent, so each of those events reaches both methods of its pair.
 */
package com.brirator.googlepay;

import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.UpdateRoleInfoEvent;
import com.brirator.core.common.event.pay.CreateOrderResultEvent;
import com.brirator.core.common.event.pay.NotifyServerResultEvent;
import com.brirator.core.common.event.pay.PostDataResultEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, and mutable and public. Any later putIndex call for the same
     * class replaces the earlier entry.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to check superclasses as well. Each name string must match
        // a method in GooglePayManager exactly, so renaming a handler there requires the same
        // change here.
        putIndex(new SimpleSubscriberInfo(GooglePayManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSdkPayEvent", com.brirator.core.common.event.SdkEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCreateOrderResultEvent", CreateOrderResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotifyServerResultEvent", NotifyServerResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPostSubsStatusDataResultEvent", PostDataResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPostSkuDataResultEvent", PostDataResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateRoleInfoEvent", UpdateRoleInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSdkEvent", com.brirator.core.common.event.SdkEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Because this is a HashMap put, indexing the same class twice keeps only the last
     * SubscriberInfo.
     */
    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class never put into the map yields null, which tells EventBus this index has nothing
        // for it.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
