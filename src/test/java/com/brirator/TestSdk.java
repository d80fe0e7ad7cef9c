/*
 * Resets the SDK's singletons between Robolectric tests and gives the tests helpers to drive the
 * SDK. freshProcess clears LySDKManager's per-run fields and the request guard flags, rebuilds
 * ContextUtil, then hooks every known manager onto the current event bus, replaying the
 * application-create event if any of them had to be hooked now. startBackend and pointAt send the
 * SDK's account and pay requests to a BackendServer through remote-config defaults. openGame,
 * waitFor, idle and nextSignInScreen pump the paused main looper so that work posted from other
 * threads reaches the Recorder, which logs each SdkListener callback as a string that tests search
 * by prefix.
 */
package com.brirator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brirator.core.common.entity.HistoryOrder;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.permission.PermissionChecker;
import com.brirator.core.entrance.listener.SdkListener;
import com.brirator.firebase.FirebaseRemoteConfigHelper;
import com.brirator.sdk.LySDKManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.network.callback.AdIdScheduler;
import app.network.callback.RequestState;
import backend.BackendServer;

/**
 * Test helpers. Robolectric keeps static state between tests of one run while it creates a new
 * Application (and so a new event bus) for each: freshProcess() makes the SDK's singletons listen on
 * the new bus, as they would in a new process.
 */
public final class TestSdk {

    public static void freshProcess() {
        LySDKManager sdk = LySDKManager.getInstance();
        sdk.initPending = false;
        sdk.loginPending = false;
        sdk.gameActivityResumed = false;
        sdk.initFailDialog = null;
        sdk.loginFailDialog = null;
        sdk.exitDialog = null;
        sdk.initResult = null;
        sdk.permissionResult = null;
        sdk.roleInfo = null;
        RequestState.InstanceHolder.INSTANCE.initRunning = false;
        RequestState.InstanceHolder.INSTANCE.addressRunning = false;
        AdIdScheduler.InstanceHolder.INSTANCE.started = false;
        // Nulling the instance before init means the util cannot keep the previous test's
        // Application, whatever init does when an instance already exists.
        ContextUtil.instance = null;
        ContextUtil.init(RuntimeEnvironment.getApplication());
        // missedStart becomes true only when the event manager or a listed manager had to be
        // registered now; the PermissionChecker result is ignored, so that checker alone never
        // causes the replay.
        boolean missedStart = listen(SdkEventManager.InstanceHolder.INSTANCE);
        listen(PermissionChecker.getInstance());
        // Each name must be a class with a static no-argument getInstance. A missing class or
        // method is skipped: for "a.B,c.D" with c.D absent, only a.B's instance is registered. An
        // empty string splits to [""], which Class.forName rejects, so nothing is added.
        for (String name : ResourceUtil.findStringByName("sdk_event_listeners").split(",")) {
            try {
                // The compound |= always evaluates listen, so every manager is still registered
                // after one has already set the flag.
                missedStart |= listen(Class.forName(name).getMethod("getInstance").invoke(null));
            } catch (ReflectiveOperationException e) {
                // not in the build
            }
        }
        if (missedStart) {
            // the singletons were not listening when this Application posted its start
            SdkEventManager.postEvent(new LifecycleEvent.Builder()
                    .lifecycleEventType(LifecycleEventType.onApplicationCreate)
                    .application(RuntimeEnvironment.getApplication()).build());
        }
    }

    /**
     * Returns true only when it registered the subscriber itself; an already registered subscriber
     * is left alone, so none is ever registered twice.
     */
    private static boolean listen(Object subscriber) {
        if (SdkEventManager.getEventBus().isRegistered(subscriber)) {
            return false;
        }
        SdkEventManager.register(subscriber);
        return true;
    }

    /** The backend stand-in on a free loopback port, with the SDK pointed at it. */
    public static BackendServer startBackend() throws Exception {
        // The sign key comes from the briraTorKey string, so the server checks and builds signs
        // with the key this build carries.
        BackendServer backend = new BackendServer(ResourceUtil.findStringByName("briraTorKey"));
        // Port 0 binds a free port; baseUrl then reads the port actually bound.
        backend.start(0);
        pointAt(backend.baseUrl());
        return backend;
    }

    /** Points the SDK's account and pay requests at baseUrl (remote config wins over the strings). */
    public static void pointAt(String baseUrl) {
        // Both keys get the same base, so account and pay requests go to this one server.
        Map<String, Object> urls = new HashMap<>();
        urls.put("sdk_url_base_account", baseUrl);
        urls.put("sdk_url_base_pay", baseUrl);
        FirebaseRemoteConfigHelper.getInstance().init(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfigHelper.getInstance().setDefaults(urls);
    }

    /** A plain activity as the game's, opened; with a listener, after init has succeeded. */
    public static Activity openGame(Recorder listener) throws InterruptedException {
        LySDKManager.getInstance().setGameActivityClazz(Activity.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        if (listener != null) {
            LySDKManager.getInstance().init(game, listener);
            // waitFor gives up after about 5 s, and openGame then throws AssertionError instead of
            // returning a game whose init has not succeeded.
            if (!waitFor(() -> listener.has("onInitSuccess"))) {
                throw new AssertionError("init did not succeed");
            }
        }
        return game;
    }

    /**
     * Advances the paused main looper's clock by millis and runs every message that falls due
     * within that time.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds: each round runs the queued main-looper work, then sleeps 50 ms so
        // background threads can post more, about 5 s in all. The condition is checked once more
        // after the loop, so work done in the last round still counts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** The Google sign-in screen the SDK started from this activity, or null. */
    public static ShadowActivity.IntentForResult nextSignInScreen(Activity activity) {
        // Lets 100 ms of main-looper time pass first, so a start the SDK posted with a short delay
        // has been recorded.
        idle(100);
        // Drains the started-for-result queue in order. Intents before the sign-in one are
        // consumed and lost, so a later call will not see them.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (GoogleSignIn.ACTION_SIGN_IN.equals(started.intent.getAction())) {
                return started;
            }
        }
        return null;
    }

    /** A game's listener that records each answer as "name:args". */
    public static class Recorder implements SdkListener {
        /**
         * Holds the callbacks in the order they arrived; failure messages are dropped and only
         * their codes are kept.
         */
        public final List<String> calls = new ArrayList<>();
        public List<HistoryOrder> orders;

        /**
         * Matching is by prefix, so has("onLogin") is also true for "onLoginFail:…"; a caller that
         * means success must pass a longer prefix such as "onLogin:".
         */
        public boolean has(String prefix) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }

        @Override public void onInitSuccess() { calls.add("onInitSuccess"); }
        @Override public void onInitFail(int code, String msg) { calls.add("onInitFail:" + code); }
        @Override public void onLogin(String platformUId, String token) { calls.add("onLogin:" + platformUId + ":" + token); }
        @Override public void onLoginFail(int code, String msg) { calls.add("onLoginFail:" + code); }
        @Override public void onLogoutSuccess() { calls.add("onLogoutSuccess"); }
        @Override public void onLogoutFail() { calls.add("onLogoutFail"); }
        @Override public void onExit(int code) { calls.add("onExit:" + code); }
        @Override public void onPaySuccess(String gameExt) { calls.add("onPaySuccess:" + gameExt); }
        @Override public void onPayFail(String gameExt, int code, String msg) { calls.add("onPayFail:" + gameExt + ":" + code); }
        @Override public void onShareSuccess(String platform) { calls.add("onShareSuccess:" + platform); }
        @Override public void onShareCancel(String platform) { calls.add("onShareCancel:" + platform); }
        @Override public void onShareError(String platform) { calls.add("onShareError:" + platform); }
        /**
         * Keeps only the last list received; each later query replaces it.
         */
        @Override public void onQueryOrderSuccess(List<HistoryOrder> list) { orders = list; calls.add("onQueryOrderSuccess"); }
        @Override public void onQueryOrderFail() { calls.add("onQueryOrderFail"); }
    }

    /**
     * The class has only static members, so it is never instantiated.
     */
    private TestSdk() {
    }
}
