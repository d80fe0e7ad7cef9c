/*
 * Tests the JavaScript bridge object of H5GameActivity, the apiObj the page calls. Replies go back
 * to the page as "javascript:function('json')" URLs loaded into the game's web view. lastReply
 * waits for such a URL and parses its JSON argument. setUp gives the backend a game address,
 * builds the activity and waits until apiObj.initStatus reaches 1, so each test starts with the
 * SDK initialised.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.brirator.core.common.constant.PayStatusCode;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.widget.webview.WebDialog;
import com.brirator.h5framework.ui.H5GameActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {
    private BackendServer backend;
    private H5GameActivity game;

    @Before
    public void setUp() throws Exception {
        TestSdk.freshProcess();
        backend = TestSdk.startBackend().setGameAddress("http://127.0.0.1/game.html", "");
        game = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        assertTrue(TestSdk.waitFor(() -> game.apiObj.initStatus == 1));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The page's last callback: its function name and JSON argument. */
    private JsonObject lastReply(String function) throws Exception {
        // Waits until the last loaded URL starts with "javascript:<function>('", then cuts off
        // that prefix and the two closing characters "')" and unescapes the \" sequences. For
        // example, javascript:sdkInitResult('{\"resultStatus\":true}') becomes
        // {"resultStatus":true}. Only the latest URL is checked, so a later reply hides an earlier
        // one.
        String prefix = "javascript:" + function + "('";
        // String.valueOf turns a missing URL into "null", which never matches the prefix, so
        // polling can start before anything has loaded.
        assertTrue(TestSdk.waitFor(() -> String.valueOf(shadowOf(game.webView).getLastLoadedUrl()).startsWith(prefix)));
        String url = shadowOf(game.webView).getLastLoadedUrl();
        return JsonParser.parseString(url.substring(prefix.length(), url.length() - 2).replace("\\\"", "\"")).getAsJsonObject();
    }

    /** The player cancels the Facebook screen the page's call opened. */
    private void cancelFacebookScreen(String action) {
        TestSdk.idle(300);
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        while (!action.equals(screen.intent.getStringExtra(FacebookActivity.EXTRA_ACTION))) {
            screen = shadowOf(game).getNextStartedActivityForResult();
        }
        shadowOf(game).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void initAndLoginRepliesReachThePage() throws Exception {
        game.apiObj.sdkInit();
        assertTrue(lastReply("sdkInitResult").get("resultStatus").getAsBoolean());

        // a Facebook player with an active session logs in without a screen
        SharedPreferencesUtils.setString("LOGIN_SP_USERLOGIN_PLATFORM", "FB");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-5", System.currentTimeMillis() + 3600_000));
        game.apiObj.sdkLogin(0);
        JsonObject login = lastReply("sdkLoginResult");
        assertEquals(backend.accounts.get("2:fb-5").platformUId, login.get("userId").getAsString());

        game.apiObj.sdkLoginOut();
        assertTrue(lastReply("sdkLoginOutResult").get("resultStatus").getAsBoolean());

        // a player without a session cancels the Facebook screen
        AccessToken.setCurrentAccessToken(null);
        SharedPreferencesUtils.setString("LOGIN_SP_USERLOGIN_PLATFORM", "FB");
        game.apiObj.sdkLogin(0);
        cancelFacebookScreen("login");
        assertFalse(lastReply("sdkLoginResult").get("resultStatus").getAsBoolean());
    }

    @Test
    public void paymentWithoutPlayServicesRepliesItsFailure() throws Exception {
        // Reports the player's server and role before paying. No Play Services package is
        // installed here, so the payment reply must carry UNSUPPORT and echo the game's extra
        // string "ext-1".
        game.apiObj.sdkLoginServerSuc("s1", "Server 1", "100001", "r1", "Hero", 3, 0, 10L, 0L);
        TestSdk.idle(100);
        game.apiObj.sdkPayment("g-1", "gem100", "0.99", "ext-1");
        TestSdk.idle(1600);
        JsonObject reply = lastReply("sdkPaymentResult");
        assertEquals("ext-1", reply.get("gameExtra").getAsString());
        assertEquals(PayStatusCode.UNSUPPORT.getCode(), reply.get("code").getAsInt());
    }

    @Test
    public void shareReplyTellsWhetherItWasCancelled() throws Exception {
        // Cancelling the share screen must give a reply with isCancel set to true.
        game.apiObj.sdkFbShare("https://example.com/game", "", "Title", "Des", "{}");
        cancelFacebookScreen("share");
        assertTrue(lastReply("sdkFbShareResult").get("isCancel").getAsBoolean());
    }

    @Test
    public void deviceQueriesAnswerThePage() throws Exception {
        // Each query replies through its own callback name. The uniqueId must match BasicInfo, the
        // notch height is 0 in the test window, and both connectivity checks report true.
        game.apiObj.getBasicInfo();
        assertEquals(BasicInfo.getInstance().getUniqueId(), lastReply("getBasicInfoResult").get("uniqueId").getAsString());
        game.apiObj.sdkGetNotchHeight();
        assertEquals(0, lastReply("sdkGetNotchResult").get("height").getAsInt());
        game.apiObj.sdkIsNetworkConnected();
        assertTrue(lastReply("sdkIsNetworkResult").get("resultStatus").getAsBoolean());
        game.apiObj.isMobileConnected();
        assertTrue(lastReply("isMobileResult").get("resultStatus").getAsBoolean());
    }

    @Test
    public void callsWithoutReplyReachTheSdk() throws Exception {
        // These calls send no reply to the page, so their effects are checked elsewhere. The
        // Adjust token and the Sensors properties are parsed from the JSON strings, the mail must
        // start an ACTION_SENDTO intent, and the page URL must load in a WebDialog.
        game.apiObj.sdkTrackEvent("stage_clear", "stg9tk", "{\"stage\":\"9\"}");
        game.apiObj.sdkSensorsTrack("shop_open", "{\"tab\":\"gems\"}");
        game.apiObj.sdkSendMail("help@example.com", "Hi", "Body");
        game.apiObj.sdkOpenWebView("http://127.0.0.1/notice.html", "");
        TestSdk.idle(300);
        assertEquals("stg9tk", Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1).eventToken);
        SensorsDataAPI.TrackedEvent tracked = SensorsDataAPI.sharedInstance().trackedEvents.get(SensorsDataAPI.sharedInstance().trackedEvents.size() - 1);
        assertEquals("shop_open", tracked.eventName);
        assertEquals("gems", tracked.properties.getString("tab"));
        Intent mail = shadowOf(game).getNextStartedActivity();
        while (!Intent.ACTION_SENDTO.equals(mail.getAction())) {
            mail = shadowOf(game).getNextStartedActivity();
        }
        assertEquals("mailto:help@example.com", mail.getDataString());
        WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("http://127.0.0.1/notice.html", shadowOf(dialog.getWebView()).getLastLoadedUrl());
    }
}
