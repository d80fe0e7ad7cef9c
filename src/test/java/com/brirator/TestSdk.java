package com.brirator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.permission.PermissionChecker;
import com.brirator.firebase.FirebaseRemoteConfigHelper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helpers. Robolectric keeps static state between tests of one run while it creates a new
 * Application (and so a new event bus) for each: freshProcess() makes the SDK's singletons listen on
 * the new bus, as they would in a new process.
 */
public final class TestSdk {

    public static void freshProcess() {
        ContextUtil.instance = null;
        ContextUtil.init(RuntimeEnvironment.getApplication());
        listen(SdkEventManager.InstanceHolder.INSTANCE);
        listen(PermissionChecker.getInstance());
        for (String name : ResourceUtil.findStringByName("sdk_event_listeners").split(",")) {
            try {
                listen(Class.forName(name).getMethod("getInstance").invoke(null));
            } catch (ReflectiveOperationException e) {
                // not in the build
            }
        }
    }

    private static void listen(Object subscriber) {
        if (!SdkEventManager.getEventBus().isRegistered(subscriber)) {
            SdkEventManager.register(subscriber);
        }
    }

    /** The backend stand-in on a free loopback port, with the SDK pointed at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = new BackendServer(ResourceUtil.findStringByName("briraTorKey"));
        backend.start(0);
        Map<String, Object> urls = new HashMap<>();
        urls.put("sdk_url_base_account", backend.baseUrl());
        urls.put("sdk_url_base_pay", backend.baseUrl());
        FirebaseRemoteConfigHelper.getInstance().init(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfigHelper.getInstance().setDefaults(urls);
        return backend;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    private TestSdk() {
    }
}
