/*
 * Tests Facebook login, logout, link and photo sharing, and event logging through the SDK, against
 * a local backend. The SDK starts FacebookActivity for a result. answer finds that screen by its
 * EXTRA_ACTION extra and feeds the chosen result back through sdk.onActivityResult, as the game
 * would forward it. Login and share results arrive asynchronously, so tests poll the recorder with
 * TestSdk.waitFor. Each test clears the current access token and the cached share dialog and
 * starts its own backend, which tearDown stops.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.widget.LyAlertDialog;
import com.brirator.facebook.FacebookManager;
import com.brirator.sdk.LySDKManager;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private BackendServer backend;
    private Activity game;
    private final TestSdk.Recorder listener = new TestSdk.Recorder();
    private final LySDKManager sdk = LySDKManager.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSdk.freshProcess();
        // Without this, a token from an earlier test would log in at once and no login screen
        // would be started.
        AccessToken.setCurrentAccessToken(null);
        FacebookManager.getInstance().shareDialog = null; // a new process has made no dialog yet
        backend = TestSdk.startBackend();
        game = TestSdk.openGame(listener);
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next setUp can start a fresh backend with empty
        // accounts.
        backend.stop();
    }

    /** The Facebook screen the SDK started, answered by the user. */
    private void answer(String action, int resultCode, Intent result) {
        TestSdk.idle(100);
        for (ShadowActivity.IntentForResult started; (started = shadowOf(game).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(started.intent.getStringExtra(FacebookActivity.EXTRA_ACTION))) {
                sdk.onActivityResult(game, started.requestCode, resultCode, result);
                return;
            }
        }
        throw new AssertionError("no " + action + " screen");
    }

    /**
     * Answers the login screen with user id "fb-7" and a token, then waits for any onLogin
     * callback.
     */
    private void login() throws Exception {
        sdk.login(game, PlatformDef.FB);
        answer("login", Activity.RESULT_OK, new Intent().putExtra(FacebookActivity.EXTRA_USER_ID, "fb-7")
                .putExtra(FacebookActivity.EXTRA_TOKEN, "fb-token"));
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:")));
    }

    @Test
    public void loginReachesTheServerAndACachedTokenLogsInAtOnce() throws Exception {
        login();
        // The backend keys its accounts by a string containing the Facebook user id, and the SDK
        // must report that account's platformUId.
        String platformUId = backend.accounts.get("2:fb-7").platformUId;
        assertTrue(listener.has("onLogin:" + platformUId));

        listener.calls.clear();
        // No screen is answered this time, so the login must succeed from the cached token alone.
        sdk.login(game, PlatformDef.FB);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:" + platformUId)));
    }

    @Test
    public void cancelledLoginFailsCancelAndErrorFailsAuthfail() throws Exception {
        sdk.login(game, PlatformDef.FB);
        answer("login", Activity.RESULT_CANCELED, null);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLoginFail")));
        assertEquals("onLoginFail:" + AccountStatusCode.CANCEL.getCode(), listener.calls.get(listener.calls.size() - 1));

        listener.calls.clear();
        sdk.login(game, PlatformDef.FB);
        answer("login", Activity.RESULT_OK, new Intent().putExtra(FacebookActivity.EXTRA_ERROR, "network"));
        assertTrue(TestSdk.waitFor(() -> listener.has("onLoginFail")));
        assertEquals("onLoginFail:" + AccountStatusCode.AUTHFAIL.getCode(), listener.calls.get(listener.calls.size() - 1));
        assertFalse(backend.requests.contains("/sdk/UserLogin/login"));
    }

    @Test
    public void logoutForgetsTheToken() throws Exception {
        login();
        // Logout must clear the SDK's current AccessToken as well as report success.
        sdk.logout();
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogoutSuccess")));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /**
     * A link share with platform "FB", which is why every share callback is checked with the ":FB"
     * suffix.
     */
    private ShareObject link() {
        return ShareObject.newBuilder().sharePlatform("FB").shareUrl("https://example.com/game").build();
    }

    @Test
    public void linkShareReportsSuccessCancelAndError() throws Exception {
        sdk.share(game, link());
        answer("share", Activity.RESULT_OK, new Intent().putExtra(FacebookActivity.EXTRA_POST_ID, "post-1"));
        assertTrue(TestSdk.waitFor(() -> listener.has("onShareSuccess:FB")));

        sdk.share(game, link());
        answer("share", Activity.RESULT_CANCELED, null);
        assertTrue(TestSdk.waitFor(() -> listener.has("onShareCancel:FB")));

        sdk.share(game, link());
        answer("share", Activity.RESULT_OK, new Intent().putExtra(FacebookActivity.EXTRA_ERROR, "rejected"));
        assertTrue(TestSdk.waitFor(() -> listener.has("onShareError:FB")));

        // the game has moved on to another activity
        ShareDialog first = FacebookManager.getInstance().shareDialog;
        game.finish();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        listener.calls.clear();
        sdk.share(game, link());
        answer("share", Activity.RESULT_OK, new Intent().putExtra(FacebookActivity.EXTRA_POST_ID, "post-2"));
        assertTrue(TestSdk.waitFor(() -> listener.has("onShareSuccess:FB")));
        assertNotSame(first, FacebookManager.getInstance().shareDialog); // not the finished one's
    }

    @Test
    public void photoShareNeedsTheFacebookApp() throws Exception {
        // A 4x4 PNG written to the cache directory gives the photo share a real file.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareObject photo = ShareObject.newBuilder().sharePlatform("FB").imgPath(image.getPath()).build();

        // Without the Facebook app installed, a photo share shows an alert. Confirming it ends the
        // share with onShareError.
        sdk.share(game, photo);
        TestSdk.idle(500);
        LyAlertDialog alert = (LyAlertDialog) game.getFragmentManager().findFragmentByTag(new LyAlertDialog().getDialogTag());
        assertNotNull(alert);
        assertEquals(ResourceUtil.findStringByName("tips_fb_share_needfbclient"), alert.tips);
        alert.listener.onDialogPositiveClick(null);
        assertTrue(TestSdk.waitFor(() -> listener.has("onShareError:FB")));

        // Installing "com.facebook.katana" lets the share screen open, and an empty RESULT_OK
        // intent counts as success.
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebookApp);
        sdk.share(game, photo);
        answer("share", Activity.RESULT_OK, new Intent());
        assertTrue(TestSdk.waitFor(() -> listener.has("onShareSuccess:FB")));
    }

    @Test
    public void trackEventLogsTheFacebookEventWithItsParameters() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("stage", "3");
        // An empty second argument must log no valueToSum, and each map entry must appear in the
        // logged parameters Bundle.
        sdk.trackEvent("boss_killed", "", params);
        TestSdk.idle(100);
        AppEventsLogger.LoggedEvent logged = AppEventsLogger.loggedEvents.get(AppEventsLogger.loggedEvents.size() - 1);
        assertEquals("boss_killed", logged.eventName);
        assertNull(logged.valueToSum);
        assertEquals("3", logged.parameters.getString("stage"));
    }
}
