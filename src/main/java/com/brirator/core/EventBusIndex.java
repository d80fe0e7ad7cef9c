/*
 * Supplies EventBus with prebuilt subscriber info for four core classes. Their handlers are
 * resolved from a static map, filled once at class load, rather than by reflection over each
 * class. Every listed handler runs on the main thread. getSubscriberInfo answers from the map, and
 * each entry is keyed by its subscriber class.
 */
package com.brirator.core;

import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkCheckPermisionEvent;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.obb.ObbEvent;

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

    putIndex(new SimpleSubscriberInfo(com.brirator.core.common.util.media.MediaPicker.class, true, new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("onLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN),
    }));

    putIndex(new SimpleSubscriberInfo(com.brirator.core.common.util.permission.PermissionChecker.class, true, new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("onSdkCheckPermisionEvent", SdkCheckPermisionEvent.class, ThreadMode.MAIN),
    }));

    putIndex(new SimpleSubscriberInfo(com.brirator.core.app.SdkLaunchActivity.class, true, new SubscriberMethodInfo[] {
        new SubscriberMethodInfo("onSdkEvent", SdkEvent.class, ThreadMode.MAIN),
        new SubscriberMethodInfo("onObbEvent", ObbEvent.class, ThreadMode.MAIN),
    }));

    // Added with put rather than putIndex, which has the same effect because the key is the same
    // class. Its handler has priority Integer.MAX_VALUE and is not sticky, so among subscribers
    // delivered on the same thread it receives LifecycleEvent first.
    SUBSCRIBER_INDEX.put(com.brirator.core.common.event.SdkEventManager.class, new SimpleSubscriberInfo(com.brirator.core.common.event.SdkEventManager.class, true,
            new SubscriberMethodInfo[] {
                    new SubscriberMethodInfo("onLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN, Integer.MAX_VALUE, false),
            })
    );
  }

  public static void putIndex(SubscriberInfo info) {
    SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
  }

  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    // null tells EventBus that the class has no entry here.
    SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
    if (info != null) {
      return info;
    } else {
      return null;
    }
  }
}
