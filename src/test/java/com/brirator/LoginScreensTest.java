/*
 * Drives the SDK's login screens end to end under Robolectric against a local BackendServer. Each
 * test resets process state, starts the backend and opens a game activity whose Recorder turns SDK
 * callbacks into strings such as onLogin:<uid>. sdk.login makes the game start a login intent,
 * openedLoginScreen builds that intent into an SdkUiActivity, and clicks then move between
 * fragments known by their tags. backend.accounts and backend.requests show what the server saw.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.google.GoogleManager;
import com.brirator.sdk.LySDKManager;
import com.brirator.seaui.R;
import com.brirator.ui.SdkUiActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private BackendServer backend;
    private Activity game;
    /**
     * Records each callback as a string in calls; tests read the last entry or search the list
     * with has.
     */
    private final TestSdk.Recorder listener = new TestSdk.Recorder();
    private final LySDKManager sdk = LySDKManager.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSdk.freshProcess();
        // GoogleManager is a singleton that outlives each test, so a client left by an earlier
        // test is dropped here.
        GoogleManager.getInstance().apiClient = null;
        backend = TestSdk.startBackend();
        game = TestSdk.openGame(listener);
    }

    @After
    public void tearDown() {
        // Each test owns its backend, and setUp starts a new one.
        backend.stop();
    }

    /** The SDK's login screen the game activity was asked to open, opened. */
    private SdkUiActivity openedLoginScreen(String page) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] opened = new Intent[1];
        assertTrue(TestSdk.waitFor(() -> {
            // Drains every intent started so far and keeps the last one with the login action;
            // waitFor repeats this until one appears.
            for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
                if ("com.brirator.action.login".equals(started.getAction())) {
                    opened[0] = started;
                }
            }
            return opened[0] != null;
        }));
        // The extra names the first page the screen shows.
        assertEquals(page, opened[0].getStringExtra("KEY_ACTIVITY_PAGE"));
        SdkUiActivity screen = Robolectric.buildActivity(SdkUiActivity.class, opened[0]).setup().get();
        // Idling lets the screen's posted fragment work finish before the caller inspects it.
        TestSdk.idle(100);
        return screen;
    }

    private static void click(SdkUiActivity screen, int id) {
        screen.findViewById(id).performClick();
        // 300 ms of idling lets the click's fragment change or request run before the next
        // assertion.
        TestSdk.idle(300);
    }

    private String guestLoginThroughThePage() throws Exception {
        sdk.login(game);
        SdkUiActivity page = openedLoginScreen("TAG_PAGE_LOGIN_HOME");
        assertNotNull(page.findViewById(R.id.login_item_google));
        assertNotNull(page.findViewById(R.id.login_item_facebook));

        // With the agreement box unticked, guest login is refused with a toast and the home page
        // stays.
        click(page, R.id.login_item_guest);
        assertEquals(ResourceUtil.findStringByName("tips_alert_agreement"), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("TAG_PAGE_LOGIN_HOME", page.getCurFragment().getTag());

        ((CheckBox) page.findViewById(R.id.checkbox_agreement)).setChecked(true);
        click(page, R.id.login_item_guest);
        // Once the box is ticked, guest login first asks for confirmation on the alert page.
        assertEquals("TAG_PAGE_ALERTGUEST", page.getCurFragment().getTag());
        click(page, R.id.alertguest_guest);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:")));
        assertTrue(page.isFinishing());
        // The last call is onLogin:<uid>, and splitting at the colon gives the uid, so onLogin:123
        // gives 123.
        return listener.calls.get(listener.calls.size() - 1).split(":")[1];
    }

    @Test
    public void guestLoginFromTheLoginPageThenAgainWithoutThePage() throws Exception {
        String guest = guestLoginThroughThePage();
        // The backend keys the guest account by 3: plus the device's unique id, and that account's
        // uid is the one the game was given.
        assertEquals(backend.accounts.get("3:" + BasicInfo.getInstance().getUniqueId()).platformUId, guest);

        // a saved platform logs in again without the page; a guest is offered binding
        listener.calls.clear();
        sdk.login(game);
        SdkUiActivity alert = openedLoginScreen("TAG_PAGE_ALERTGUESTBIND");
        // Choosing to stay a guest logs the same guest in again without the login page.
        click(alert, R.id.alertbind_guest);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:" + guest)));
    }

    @Test
    public void guestBindsGoogleFromTheBindPage() throws Exception {
        // Registers a package by this name so the SDK finds Play services installed and offers
        // Google.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        String guest = guestLoginThroughThePage();
        listener.calls.clear();

        sdk.login(game);
        SdkUiActivity screen = openedLoginScreen("TAG_PAGE_ALERTGUESTBIND");
        click(screen, R.id.alertbind_bind);
        assertEquals("TAG_PAGE_BIND", screen.getCurFragment().getTag());
        click(screen, R.id.bind_item_google);

        // The bind page starts Google sign-in for a result, which the test answers with account id
        // g-9.
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.getAction());
        screen.onActivityResult(signIn.requestCode, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-9"));
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:" + guest)));
        assertTrue(backend.requests.contains("/sdk/UserInfo/bindThirdUser"));
        // The Google account 1:g-9 now maps to the guest's uid, so binding kept the guest's
        // identity.
        assertEquals(guest, backend.accounts.get("1:g-9").platformUId);
        assertTrue(screen.isFinishing());

        // the bind has ended: a later login with a platform logs in, and binds nothing
        sdk.logout();
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogoutSuccess")));
        // Clearing the requests makes the check below see only requests from this Google login.
        backend.requests.clear();
        sdk.login(game, PlatformDef.GP);
        // Logging in with a named platform starts the sign-in screen on the game activity itself.
        ShadowActivity.IntentForResult again = TestSdk.nextSignInScreen(game);
        assertNotNull(again);
        sdk.onActivityResult(game, again.requestCode, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-dave"));
        assertTrue(TestSdk.waitFor(() -> backend.accounts.containsKey("1:g-dave")
                && listener.has("onLogin:" + backend.accounts.get("1:g-dave").platformUId)));
        // No bind request is made: the earlier bind ended with its own login and does not carry
        // over.
        assertFalse(backend.requests.contains("/sdk/UserInfo/bindThirdUser"));

        listener.calls.clear();
        sdk.logout();
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogoutSuccess")));
        sdk.login(game, PlatformDef.GUEST);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:" + guest)));
        // Requests were not cleared after the Google login, so this check covers both later
        // logins.
        assertFalse(backend.requests.contains("/sdk/UserInfo/bindThirdUser"));
    }

    @Test
    public void agreementLinksOpenTheTermsAndPrivacyPages() throws Exception {
        sdk.login(game);
        SdkUiActivity page = openedLoginScreen("TAG_PAGE_LOGIN_HOME");
        TextView agreement = page.findViewById(R.id.lb_agreement);
        // The agreement text holds two clickable spans; the first opens the terms and the second
        // the privacy policy.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(agreement);
        TestSdk.idle(300);
        assertEquals("TAG_PAGE_WEBVIEW", page.getCurFragment().getTag());
        WebView web = page.getCurFragment().getView().findViewById(R.id.sdk_webview);
        assertEquals(ResourceUtil.findStringByName("url_termsofservice"), shadowOf(web).getLastLoadedUrl());

        // Back returns to the login page, so the second link is clicked from the same place.
        page.findViewById(R.id.btn_back).performClick();
        TestSdk.idle(300);
        links[1].onClick(agreement);
        TestSdk.idle(300);
        web = page.getCurFragment().getView().findViewById(R.id.sdk_webview);
        assertEquals(ResourceUtil.findStringByName("url_privacypolicy"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backOnTheLoginPageCancelsTheLogin() throws Exception {
        sdk.login(game);
        SdkUiActivity page = openedLoginScreen("TAG_PAGE_LOGIN_HOME");
        // the login page shown again over a page added after it
        page.addFragment("TAG_PAGE_BIND", null, false);
        TestSdk.idle(300);
        page.addFragment("TAG_PAGE_LOGIN_HOME", null, false);
        TestSdk.idle(300);
        assertEquals("TAG_PAGE_LOGIN_HOME", page.getCurFragment().getTag());
        // Back on the login page ends the whole login even with pages below it. The screen
        // finishes and the game gets onLoginFail with the cancel code.
        page.onBackPressed();
        TestSdk.idle(300);
        assertTrue(page.isFinishing());
        // The recorded calls become the failure message.
        assertTrue(listener.calls.toString(), listener.has("onLoginFail:" + AccountStatusCode.CANCEL.getCode()));
    }
}
