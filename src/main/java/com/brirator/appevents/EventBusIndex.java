/*
 * Registers AppEventsManager with EventBus through a prebuilt subscriber index. Its five handlers
 * are found by a lookup in a static map instead of by scanning the class. The static block fills
 * SUBSCRIBER_INDEX once, when the class loads, and getSubscriberInfo answers EventBus queries from
 * that map. All five handlers are delivered on the main thread.
 */
package com.brirator.appevents;

import com.brirator.core.common.event.AppEventsEvent;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.UpdateRoleInfoEvent;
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

    // true tells EventBus to also check the superclasses of AppEventsManager for subscriber info.
    putIndex(new SimpleSubscriberInfo(com.brirator.appevents.AppEventsManager.class, true, new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("onLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN),
        new SubscriberMethodInfo("onSdkEvent", SdkEvent.class, ThreadMode.MAIN),
        new SubscriberMethodInfo("onUpdateRoleInfoEvent", UpdateRoleInfoEvent.class, ThreadMode.MAIN),
        new SubscriberMethodInfo("onAppEventsEvent", AppEventsEvent.class, ThreadMode.MAIN),
        new SubscriberMethodInfo("onSdkAccountResultEvent", SdkAccountResultEvent.class, ThreadMode.MAIN),
    }));

  }

  /**
   * Entries are keyed by the subscriber class, so a second entry for the same class replaces the
   * first.
   */
  public static void putIndex(SubscriberInfo info) {
    SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
  }

  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    // null tells EventBus that the class has no entry in this index.
    SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
    if (info != null) {
      return info;
    } else {
      return null;
    }
  }
}
