/*
 * Covers process start. SdkLaunchActivity asks for the storage permission and, once it is granted,
 * starts the game with the main action and finishes; H5GameActivity then initialises against the
 * backend and loads the game address the backend returns. A denied permission shows an alert: its
 * negative button ends the launch, and its positive button waits for a grant made in settings,
 * checked again at onResume. One test swaps out SdkEventManager's bus to check that events posted
 * before installEventBus are held and delivered.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.brirator.core.app.SdkLaunchActivity;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.widget.LyAlertDialog;
import com.brirator.h5framework.ui.H5GameActivity;
import com.brirator.sdk.LySDKManager;
import com.brirator.task.TaskManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        TestSdk.freshProcess();
        // The backend hands out this game address at init, and the game page should load it.
        backend = TestSdk.startBackend().setGameAddress("http://127.0.0.1/game.html", "");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Intent nextGameIntent(SdkLaunchActivity launch) {
        // Consumes started intents up to the first one with the main action, so a second call sees
        // only intents started after that one.
        for (Intent started; (started = shadowOf(launch).getNextStartedActivity()) != null; ) {
            if ("com.brirator.action.main".equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void grantedStartOpensGameWhichInitsAndLoadsItsPage() throws Exception {
        // Both managers are on the event bus from process start, before any activity exists.
        assertTrue(SdkEventManager.getEventBus().isRegistered(LySDKManager.getInstance()));
        assertTrue(SdkEventManager.getEventBus().isRegistered(TaskManager.getInstance()));
        // Granted up front, so the launch asks nothing and goes straight to the game.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SdkLaunchActivity launch = Robolectric.buildActivity(SdkLaunchActivity.class).setup().get();
        TestSdk.idle(1000);
        Intent game = nextGameIntent(launch);
        assertNotNull(game);
        // A second game intent would mean the launch started the game twice.
        assertNull(nextGameIntent(launch)); // once, though the landscape launch waits past onResume
        assertTrue(launch.isFinishing());

        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class, game).setup().get();
        // Waits for the SDK init to finish and for the game address to arrive from the backend.
        assertTrue(TestSdk.waitFor(() -> activity.apiObj.initStatus == 1 && !activity.gameUrl.isEmpty()));
        assertTrue(backend.requests.contains("/sdk/Operate/init"));
        assertEquals("http://127.0.0.1/game.html", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void deniedForcedPermissionDoesNotStartTheGame() {
        SdkLaunchActivity launch = Robolectric.buildActivity(SdkLaunchActivity.class).setup().get();
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // -1 is PackageManager.PERMISSION_DENIED, so the one permission asked for is refused.
        launch.onRequestPermissionsResult(shadowOf(launch).getLastRequestedPermission().requestCode, asked, new int[]{-1});
        TestSdk.idle(1000);
        assertEquals(ResourceUtil.findStringByName("tips_permission_denied"), LyAlertDialog.instance.tips);

        // The negative button gives up, and the launch finishes without starting the game.
        LyAlertDialog.instance.listener.onDialogNegativeClick(null);
        TestSdk.idle(1000);
        assertNull(nextGameIntent(launch));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void subscriberThatUnregistersBeforeTheBusIsInstalledHearsItsEvents() {
        EventBus bus = SdkEventManager.eventBus;
        Hearer subscriber = new Hearer();
        SdkEventManager.eventBus = null; // a module starting before installEventBus
        // installed is reset too, so the manager behaves as it does before installEventBus.
        SdkEventManager.installed = false;
        // An unregister before install must not cancel the register that follows it.
        SdkEventManager.unregister(subscriber);
        SdkEventManager.register(subscriber);
        // Posted while there is no bus, so it is held until the bus exists.
        SdkEventManager.postEvent("queued");
        SdkEventManager.installEventBus();
        SdkEventManager.postEvent("later");
        // The saved bus is put back before asserting, so other tests keep it even if the assertion
        // fails.
        SdkEventManager.eventBus = bus;
        assertEquals(Arrays.asList("queued", "later"), subscriber.heard);
    }

    public static class Hearer {
        public final List<String> heard = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            heard.add(event);
        }
    }

    @Test
    public void permissionGrantedInSettingsStartsTheGameOnReturn() {
        SdkLaunchActivity launch = Robolectric.buildActivity(SdkLaunchActivity.class).setup().get();
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        launch.onRequestPermissionsResult(shadowOf(launch).getLastRequestedPermission().requestCode, asked, new int[]{-1});
        TestSdk.idle(1000);
        // The positive button sends the user to settings, and the launch stays open to wait for
        // the return.
        LyAlertDialog.instance.listener.onDialogPositiveClick(null);
        assertFalse(launch.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Calling onResume directly acts as the return from settings; with the permission now
        // granted, the launch starts the game.
        launch.onResume();
        TestSdk.idle(1000);
        assertNotNull(nextGameIntent(launch));
    }
}
