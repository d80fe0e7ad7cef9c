/*
 * Gives EventBus a prebuilt table of TaskManager's subscriber methods, and the static block stores
 * it in SUBSCRIBER_INDEX once when the class loads. Each entry pairs a handler method name with
 * the event class it takes. EventBus looks the method up by that pair, so renaming a handler or
 * changing its parameter type on either side makes the lookup fail. getSubscriberInfo returns the
 * stored info, or null for classes not in the map.
 */
package com.brirator.task;

import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.init.ReqInitAddressEvent;
import com.brirator.core.common.event.init.ReqInitEvent;
import com.brirator.core.common.event.login.ThirdAccountEvent;
import com.brirator.core.common.event.login.ThirdAccountResultEvent;
import com.brirator.core.common.event.pay.CreateOrderEvent;
import com.brirator.core.common.event.pay.NotifyServerEvent;
import com.brirator.core.common.event.pay.PostDataEvent;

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

        // onThirdLoginResultEvent is listed without a thread mode, so it gets EventBus's default
        // POSTING, which matches its @Subscribe annotation. Every other entry runs on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.brirator.task.TaskManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdLoginResultEvent", ThirdAccountResultEvent.class),
            new SubscriberMethodInfo("onThirdAccountEvent", ThirdAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCreateOrderEvent", CreateOrderEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPostDataEvent", PostDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPayResultEvent", NotifyServerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInitEvent", ReqInitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInitAddressEvent", ReqInitAddressEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put replaces any earlier entry for the same subscriber class, so a later call with
     * the same class wins.
     */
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
