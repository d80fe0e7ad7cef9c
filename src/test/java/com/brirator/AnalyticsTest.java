/*
 * Robolectric tests of how the SDK fans analytics out. Each test starts from TestSdk.freshProcess,
 * a running BackendServer and a game activity opened with a Recorder listener. It then drives
 * LySDKManager and reads what the Adjust, AppEventsLogger, Firebase and SensorsData classes
 * recorded in their public lists and maps. Calls that post work are followed by TestSdk.idle or
 * TestSdk.waitFor before any assertion. The server is stopped after every test, so each test
 * starts its own.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.collection.ArrayMap;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.brirator.appevents.AppEventsManager;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.constant.TrackEventType;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.data.TrackEvent;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.firebase.FirebaseRemoteConfigHelper;
import com.brirator.firebase.service.LyFirebaseMessagingService;
import com.brirator.sdk.LySDKManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private BackendServer backend;
    private Activity game;
    /**
     * A new Recorder per test; openGame receives it, so login results from this test land in it.
     */
    private final TestSdk.Recorder listener = new TestSdk.Recorder();
    private final LySDKManager sdk = LySDKManager.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSdk.freshProcess();
        backend = TestSdk.startBackend();
        game = TestSdk.openGame(listener);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads the newest entry; with an empty list the index is -1 and get throws.
     */
    private static AdjustEvent lastAdjustEvent() {
        return Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
    }

    private static FirebaseAnalytics firebase() {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Same newest-entry rule for Firebase, returning only the event name.
     */
    private static String lastFirebaseEvent() {
        return firebase().loggedEvents.get(firebase().loggedEvents.size() - 1).name;
    }

    @Test
    public void trackEventReachesAdjustFacebookAndFirebase() {
        Map<String, String> params = new HashMap<>();
        params.put("stage", "3");
        // One call reaches three places: Adjust gets the token with the params as callback
        // parameters, and AppEventsLogger and Firebase each get the event name.
        sdk.trackEvent("boss_killed", "bos5tk", params);
        TestSdk.idle(100);
        assertEquals("bos5tk", lastAdjustEvent().eventToken);
        assertEquals("3", lastAdjustEvent().callbackParameters.get("stage"));
        assertEquals("boss_killed", AppEventsLogger.loggedEvents.get(AppEventsLogger.loggedEvents.size() - 1).eventName);
        assertEquals("boss_killed", lastFirebaseEvent());

        // without a token Adjust is left out
        int adjustEvents = Adjust.trackedEvents.size();
        // adjustEvents is counted just before the call, so the next assertion proves that a null
        // token added no Adjust event while Firebase still logged one.
        sdk.trackEvent("menu_opened", null, null);
        TestSdk.idle(100);
        assertEquals(adjustEvents, Adjust.trackedEvents.size());
        assertEquals("menu_opened", lastFirebaseEvent());
    }

    @Test
    public void purchaseRevenueIsSentOncePerOrder() {
        int before = Adjust.trackedEvents.size();
        // The same order PO1 is reported twice, yet only one Adjust event follows, carrying order
        // id PO1, revenue 4.99 and currency USD.
        AppEventsManager.getInstance().sendAppEventsEvent("iap_events", "iap2ev", "PO1", "4.99", "USD");
        AppEventsManager.getInstance().sendAppEventsEvent("iap_events", "iap2ev", "PO1", "4.99", "USD");
        TestSdk.idle(100);
        assertEquals(before + 1, Adjust.trackedEvents.size());
        assertEquals("PO1", lastAdjustEvent().orderId);
        // Revenue is a double, so it is compared with a tolerance of 0.001.
        assertEquals(4.99, lastAdjustEvent().revenue, 0.001);
        assertEquals("USD", lastAdjustEvent().currency);
    }

    @Test
    public void firstLoginRegistersAndALaterDayCountsItsLogin() throws Exception {
        // A first guest login adds two Adjust events in a fixed order, gst4lg second-to-last and
        // reg7tk last, and gives Firebase a user id.
        sdk.login(game, PlatformDef.GUEST);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:")));
        assertEquals("reg7tk", lastAdjustEvent().eventToken);
        assertEquals("gst4lg", Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 2).eventToken);
        assertNotNull(firebase().userId);

        // the same account seven days after it joined
        backend.accounts.get("3:" + BasicInfo.getInstance().getUniqueId()).firstJoinDate -= 7L * 24 * 3600 * 1000;
        // The join date was moved back 7 × 24 × 3600 × 1000 = 604,800,000 ms, exactly seven days,
        // so this login falls on a later day.
        sdk.login(game, PlatformDef.GUEST);
        // The check accepts d7lgtk in either of the last two Adjust positions, so another event
        // added by the login may come before or after it.
        assertTrue(TestSdk.waitFor(() -> "d7lgtk".equals(lastAdjustEvent().eventToken)
                || "d7lgtk".equals(Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 2).eventToken)));
    }

    @Test
    public void roleLevelSendsItsLevelEventAndFirebaseLevelUp() {
        sdk.updateRoleInfo(new RoleInfo.Builder().platformUId("100001").serverId("s1").roleId("r1").roleLevel(4).build());
        TestSdk.idle(100);
        // After level 4 the newest Firebase event is login, not level_up.
        assertEquals("login", lastFirebaseEvent());
        sdk.updateRoleInfo(new RoleInfo.Builder().platformUId("100001").serverId("s1").roleId("r1").roleLevel(5).build());
        TestSdk.idle(100);
        // Raising the same role to level 5 adds the lv5tok Adjust event and a level_up Firebase
        // event, and sets roleId as a user property.
        assertEquals("lv5tok", lastAdjustEvent().eventToken);
        assertTrue(firebase().loggedEvents.stream().anyMatch(e -> e.name.equals("level_up")));
        assertEquals("r1", firebase().userProperties.get("roleId"));
    }

    @Test
    public void initResultIsLoggedToFirebase() {
        // No init call is made here; the sdkInitSuccess event must already come from the work done
        // in setUp.
        assertTrue(firebase().loggedEvents.stream().anyMatch(e -> e.name.equals("sdkInitSuccess")));
    }

    @Test
    public void sensorsTrackAndRoleReportsReachSensorsData() throws Exception {
        RoleInfo role = new RoleInfo.Builder().platformUId("100001").serverId("s1").roleId("r1").roleLevel(1).build();
        // The role is stored first because the tracked event's roleId r1 comes from the stored
        // role, not from the params.
        sdk.updateRoleInfo(role);
        Map<String, String> params = new HashMap<>();
        params.put("item", "sword");
        sdk.sensorsTrack("buy_item", params);
        // No idle comes before this read, so the SensorsData record must be written during the
        // sensorsTrack call itself.
        SensorsDataAPI.TrackedEvent tracked = SensorsDataAPI.sharedInstance().trackedEvents.get(SensorsDataAPI.sharedInstance().trackedEvents.size() - 1);
        assertEquals("buy_item", tracked.eventName);
        assertEquals("sword", tracked.properties.getString("item"));
        assertEquals("r1", tracked.properties.getString("roleId"));
        assertTrue(tracked.basicInfo.contains(BasicInfo.getInstance().getUniqueId()));

        // onCreateRoleSuc is recorded under the event name 10005.
        sdk.onCreateRoleSuc(new RoleInfo.Builder().platformUId("100001").serverId("s2").roleId("r2").roleLevel(1).build());
        tracked = SensorsDataAPI.sharedInstance().trackedEvents.get(SensorsDataAPI.sharedInstance().trackedEvents.size() - 1);
        assertEquals("10005", tracked.eventName);
        assertEquals("r2", tracked.properties.getString("roleId")); // reported with the role just created
        assertEquals("s2", tracked.properties.getString("serverId"));

        // A TrackEvent posted straight to SdkEventManager also reaches SensorsData; its int code
        // 404 arrives as the string "404" and its description is kept.
        SdkEventManager.postEvent(new TrackEvent.Builder().eventType(new TrackEventType("10020")).code(404).description("not found").build());
        tracked = SensorsDataAPI.sharedInstance().trackedEvents.get(SensorsDataAPI.sharedInstance().trackedEvents.size() - 1);
        assertEquals("10020", tracked.eventName);
        assertEquals("404", tracked.properties.getString("code"));
        assertEquals("not found", tracked.properties.getString("description"));
    }

    @Test
    public void adUserPropertiesAreSetOnFirebase() {
        ArrayMap<String, String> properties = new ArrayMap<>();
        properties.put("ad_group", "b");
        // Each entry is copied to Firebase as a user property, and phoneModel is set as well from
        // BasicInfo's model.
        sdk.setAdUserProperty(properties);
        TestSdk.idle(100);
        assertEquals("b", firebase().userProperties.get("ad_group"));
        assertEquals(BasicInfo.getInstance().getModel(), firebase().userProperties.get("phoneModel"));
    }

    @Test
    public void remoteConfigValuesWinOverTheDefaults() {
        // Before any defaults exist, the caller's fallback is returned.
        assertEquals("fallback", sdk.getConfig("greeting", "STRING", "fallback"));
        Map<String, Object> values = new HashMap<>();
        values.put("greeting", "hello");
        values.put("max_lives", "5");
        FirebaseRemoteConfigHelper.getInstance().setDefaults(values);
        assertEquals("hello", sdk.getConfig("greeting", "STRING", "fallback"));
        // The stored string "5" is returned as the Long 5 for type LONG, not as the fallback 3.
        assertEquals(5L, sdk.getConfig("max_lives", "LONG", 3L));
    }

    @Test
    public void pushMessageMarksConfigStaleAndShowsANotificationThatOpensTheGame() {
        LyFirebaseMessagingService service = Robolectric.buildService(LyFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        // A message from the PUSH_RC topic with CONFIG_STATE STALE must set the CONFIG_STALE
        // preference, and its notification payload must still be shown.
        data.putString("from", "/topics/PUSH_RC");
        data.putString("CONFIG_STATE", "STALE");
        data.putString("gcm.notification.title", "Event");
        data.putString("gcm.notification.body", "Double gems today");
        service.onMessageReceived(new RemoteMessage(data));

        assertTrue(PreferenceManager.getDefaultSharedPreferences(service).getBoolean("CONFIG_STALE", false));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Double gems today", shadowOf(shown).getContentText().toString());
        // Tapping the notification opens the app's launch activity, and it is posted on the
        // fcm_fallback_notification_channel, whose name comes from a resource.
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(service.getPackageName()).getComponent(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent());
        assertEquals(ResourceUtil.findStringByName("fcm_fallback_notification_channel_label"),
                manager.getNotificationChannel("fcm_fallback_notification_channel").getName().toString());

        // Receiving a new token must subscribe the device to the PUSH_RC topic.
        service.onNewToken("token-1");
        assertTrue(FirebaseMessaging.getInstance().topics.contains("PUSH_RC"));
    }

    @Test
    public void adjustStartsFromTheResourcesAndFollowsTheGameActivity() {
        // Adjust is configured from the adjust_app_token resource and is already resumed after
        // setUp; pausing the game activity must pause it.
        assertEquals(ResourceUtil.findStringByName("adjust_app_token"), Adjust.config.appToken);
        assertTrue(Adjust.resumed);
        sdk.onActivityPaused(game);
        TestSdk.idle(100);
        assertFalse(Adjust.resumed);
    }
}
