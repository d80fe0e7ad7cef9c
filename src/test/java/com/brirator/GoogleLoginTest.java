/*
 * Tests Google sign-in through the SDK against a local backend. setUp drops any cached API client
 * and installs the Play Services package, so the SDK treats Google sign-in as available unless a
 * test removes it. answerSignIn takes the sign-in screen from TestSdk.nextSignInScreen, checks
 * that it was started with GpConfig.RC_SIGN_IN, and feeds the result back through
 * sdk.onActivityResult. Callbacks arrive asynchronously, so tests poll the recorder.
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

import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.google.GoogleManager;
import com.brirator.google.constant.GpConfig;
import com.brirator.sdk.LySDKManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    private BackendServer backend;
    private Activity game;
    private final TestSdk.Recorder listener = new TestSdk.Recorder();
    private final LySDKManager sdk = LySDKManager.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSdk.freshProcess();
        GoogleManager.getInstance().apiClient = null; // a new process has built no client yet
        backend = TestSdk.startBackend();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        game = TestSdk.openGame(listener);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void answerSignIn(Intent result, int resultCode) {
        ShadowActivity.IntentForResult started = TestSdk.nextSignInScreen(game);
        assertNotNull(started);
        assertEquals(GpConfig.RC_SIGN_IN, started.requestCode);
        sdk.onActivityResult(game, started.requestCode, resultCode, result);
    }

    @Test
    public void firstLoginSignsInInteractivelyThenSilently() throws Exception {
        sdk.login(game, PlatformDef.GP);
        answerSignIn(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-42")
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_EMAIL, "player@example.com"), Activity.RESULT_OK);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:")));
        assertTrue(backend.accounts.containsKey("1:g-42"));
        String platformUId = backend.accounts.get("1:g-42").platformUId;
        assertTrue(listener.has("onLogin:" + platformUId));

        listener.calls.clear();
        sdk.login(game, PlatformDef.GP);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:" + platformUId)));
        assertEquals(null, TestSdk.nextSignInScreen(game));
    }

    @Test
    public void cancelledSignInFailsAuthfail() throws Exception {
        sdk.login(game, PlatformDef.GP);
        answerSignIn(null, Activity.RESULT_CANCELED);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLoginFail")));
        assertEquals("onLoginFail:" + AccountStatusCode.AUTHFAIL.getCode(), listener.calls.get(listener.calls.size() - 1));
        assertFalse(backend.requests.contains("/sdk/UserLogin/login"));
    }

    @Test
    public void logoutSignsOutSoTheNextLoginAsksAgain() throws Exception {
        sdk.login(game, PlatformDef.GP);
        answerSignIn(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-42"), Activity.RESULT_OK);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:")));

        sdk.logout();
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogoutSuccess")));
        assertEquals(null, GoogleSignIn.getLastSignedInAccount(game));
        sdk.login(game, PlatformDef.GP);
        assertNotNull(TestSdk.nextSignInScreen(game));
    }

    @Test
    public void withoutPlayServicesLoginFailsAuthfail() throws Exception {
        // With Play Services removed, login must fail with AUTHFAIL. 1600 ms of looper time is run
        // first so the SDK's delayed failure path can finish before polling starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
        sdk.login(game, PlatformDef.GP);
        TestSdk.idle(1600);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLoginFail")));
        assertEquals("onLoginFail:" + AccountStatusCode.AUTHFAIL.getCode(), listener.calls.get(listener.calls.size() - 1));
    }
}
