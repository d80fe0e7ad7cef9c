/*
 * Puts a greenrobot EventBus behind static methods. Registrations and posts are buffered until
 * installEventBus builds the bus from an EventBusBuilder that collects subscriber indexes.
 * initEventListener sets the required order: it adds the core index, registers the singleton and
 * PermissionChecker, loads each listed module class and its package's index, then installs. The
 * singleton also subscribes to LifecycleEvent so it can track the game activity, feed permission
 * results and resumes to PermissionChecker, set locale and hide the navigation bar.
 */
package com.brirator.core.common.event;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.LyUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.common.util.permission.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * 事件总线
 */
@SuppressWarnings("unused")
public class SdkEventManager {

    /**
     * Class loading creates INSTANCE on first access to InstanceHolder. In this class the instance
     * is used only as the subscriber for onLifecycleEvent.
     */
    public static class InstanceHolder {
        public static final SdkEventManager INSTANCE = new SdkEventManager();
    }

    /**
     * register and unregister read a null here as "not installed yet". Either installEventBus or
     * getEventBus makes it non-null.
     */
    public static volatile EventBus eventBus;
    public static volatile EventBusBuilder eventBusBuilder;
    /**
     * installed changes only inside installEventBus and only under the pendingEvents lock.
     * postEvent reads it under that same lock.
     */
    public static Boolean installed = false;
    public static List<Object> pendingRegistrations = new ArrayList<>();
    public static List<Object> pendingEvents = new ArrayList<>();

    /**
     * If this runs before installEventBus, for example through cancelEventDelivery, eventBus
     * becomes the default bus. From then on register subscribes to that bus directly instead of
     * queueing, and installEventBus later replaces eventBus with a separately built bus.
     */
    public static EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        return eventBus;
    }

    /**
     * Indexes are used when installEventBus calls build, so they have to be added before that
     * call.
     */
    public static void addIndex(SubscriberInfoIndex index) {
        if (eventBusBuilder == null) {
            eventBusBuilder = EventBus.builder();
        }
        eventBusBuilder.addIndex(index);
    }

    public static void cancelEventDelivery(Object object) {
        getEventBus().cancelEventDelivery(object);
    }

    public static void initEventListener() {
        // 注册编译时生成的配置
        addIndexByClassName("com.brirator.core.EventBusIndex");
        // 注册自己处理生命周期事件
        register(InstanceHolder.INSTANCE);
        // 注册权限检查
        PermissionChecker.getInstance().registerToEventManager();
        // The value is read from the string resource sdk_event_listeners, then split on commas
        // into class names. If it is empty after the two LyUtils clean-ups, initialisation stops
        // with a RuntimeException.
        String sdk_event_listeners = ResourceUtil.findStringByName("sdk_event_listeners");
        sdk_event_listeners = LyUtils.gTrim(sdk_event_listeners);
        sdk_event_listeners = LyUtils.cutLastComma(sdk_event_listeners);
        if (TextUtils.isEmpty(sdk_event_listeners)) {
            throw new RuntimeException("请设置sdk_event_listeners");
        }

        String[] listeners = TextUtils.split(sdk_event_listeners, ",");
        for (String name : listeners) {
            // The index name is the class's package prefix plus EventBusIndex, so "a.b.PayManager"
            // gives "a.b.EventBusIndex". A name with no dot gives lastIndexOf -1 and substring(0,
            // 0), which yields just "EventBusIndex". This lookup runs even for an empty name.
            String index = name.substring(0, name.lastIndexOf(".") + 1).concat("EventBusIndex");
            addIndexByClassName(index);
            // The code calls only a static no-arg getInstance and discards its result. A failure
            // is logged for that name, and the loop goes on to the next listener.
            if (!TextUtils.isEmpty(name)) {
                try {
                    // 获取每个模块的Manager实例
                    Class.forName(name).getMethod("getInstance").invoke(null);
                } catch (Exception e) {
                    Log.e("LyLog", "listener：" + name);
                    e.printStackTrace();
                }
            }
        }

        // Installing comes last. Subscribers registered during the getInstance calls wait in the
        // queue and are registered on a bus built with every index added above.
        installEventBus();
    }

    /**
     * The builder is created empty if no index was ever added, so build() still yields a bus.
     * Registrations are replayed without the lock.
     */
    public static void installEventBus() {
        if (eventBusBuilder == null) {
            eventBusBuilder = EventBus.builder();
        }
        eventBus = eventBusBuilder.build();
        // Queued subscribers are registered before queued events are posted, so those events reach
        // every subscriber that registered before install.
        while (!pendingRegistrations.isEmpty()) {
            register(pendingRegistrations.remove(0));
        }
        // Under the list's lock, so an event posted from another thread meanwhile is either
        // drained here or posted after installed is set.
        synchronized (pendingEvents) {
            while (!pendingEvents.isEmpty()) {
                eventBus.post(pendingEvents.remove(0));
            }
            installed = true;
        }
    }

    /**
     * Before install, events are queued and later delivered in the order they were posted. After
     * install, the post happens outside the lock, so subscriber code never runs while the lock is
     * held.
     */
    public static void postEvent(Object event) {
        synchronized (pendingEvents) {
            if (!installed) {
                pendingEvents.add(event);
                return;
            }
        }
        eventBus.post(event);
    }

    public static void postStickyEvent(Object event) {
        // Sticky events are not queued. Before install this throws, unless getEventBus has already
        // set the default bus.
        if (eventBus == null) {
            throw new RuntimeException("mEventBus 为空，请检查逻辑是否有误");
        }
        eventBus.postSticky(event);
    }

    public static void register(Object subscriber) {
        try {
            if (subscriber == null) {
                LyLog.e("subscriber订阅者不能为空");
                return;
            }
            if (eventBus != null) {
                getEventBus().register(subscriber);
            } else {
                pendingRegistrations.add(subscriber);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Failures are printed, not rethrown. Before install it only takes the subscriber off the
     * pending registrations, so no default bus is created that install would replace.
     */
    public static void unregister(Object subscriber) {
        if (subscriber != null) {
            try {
                if (eventBus == null) {
                    pendingRegistrations.remove(subscriber);
                    return;
                }
                eventBus.unregister(subscriber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, priority = Integer.MAX_VALUE)
    public void onLifecycleEvent(LifecycleEvent event) {
        LifecycleEventType lifecycleEventType = event.getLifecycleEventType();
        Activity activity = event.getActivity();
        StringBuilder stringBuilder;
        LyLog.d("lifeType:" + lifecycleEventType);
        switch (lifecycleEventType) {
            case onApplicationCreate:
                // This case logs the package name, the version name, the fixed SDK version, the
                // SHA1 and the key hash. If package info cannot be found, only the version-name
                // line is left out. getApplication() must be non-null for this type.
                stringBuilder = new StringBuilder(" \n \t PackageName->");
                stringBuilder.append(event.getApplication().getPackageName());
                try {
                    PackageInfo packageInfo = event.getApplication().getPackageManager()
                            .getPackageInfo(event.getApplication().getPackageName(), 0);
                    stringBuilder.append("\n \t APK_VERSION_NAME->")
                            .append(packageInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                stringBuilder.append("\n \t SDK_VERSION_NAME->")
                        .append("2.0.1").append("\n \t SHA1->")
                        .append(LyUtils.getSHA1(event.getApplication()))
                        .append("\n \t KeyHash->")
                        .append(LyUtils.getKeyHash(event.getApplication()));
                Log.d("LyLog", stringBuilder.toString());
                break;
            case onRequestPermissionsResult:
                PermissionChecker.getInstance().onRequestPermissionsResult(event.getRequestCode(),
                        event.getPermissions(), event.getGrantResults());
                break;
            // Falls through on purpose: it sets the game activity and then runs the SDK activity's
            // locale change.
            case onGameActivityCreate:
                ContextUtil.setGameActivity(activity);
            case onSdkActivityCreate:
                ResourceUtil.changeLocale(activity, null);
                break;
            case onGameActivityStart:
                ContextUtil.setGameActivity(activity);
                break;
            // Falls through on purpose into the SDK activity's permission resume.
            case onGameActivityResume:
                ContextUtil.setGameActivity(activity);
            case onSdkActivityResume:
                PermissionChecker.getInstance().onResume(activity);
                break;
            case onGameWindowFocusChanged:
            case onSdkWindowFocusChanged:
                // Only gaining focus hides the navigation bar. Losing focus does nothing.
                if (event.isHasFocus()) {
                    ScreenUtil.getInstance(activity).hideNavigationBar(activity.getWindow());
                }
                break;
        }

    }

    /**
     * The class is loaded by name and created with newInstance, which needs an accessible no-arg
     * constructor. A missing class or a class that is not a SubscriberInfoIndex is logged and
     * skipped, and the bus is built without it.
     */
    public static void addIndexByClassName(String subscriberInfoIndexClazz) {
        try {
            Class aClass = Class.forName(subscriberInfoIndexClazz);
            addIndex(((SubscriberInfoIndex) aClass.newInstance()));
        } catch (Exception e) {
            Log.e("LyLog", "subscriberInfoIndexClazz：" + subscriberInfoIndexClazz);
            e.printStackTrace();
        }
    }
}
