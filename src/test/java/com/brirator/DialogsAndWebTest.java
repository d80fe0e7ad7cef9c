/*
 * Robolectric tests that drive the SDK's user-facing pieces through a live activity: the exit and
 * rate-us alerts, the web dialog and its JavaScript bridge, URL routing, the splash, loading
 * dialog, toast and permission page, mail and screen calls, and the media picker's permission
 * flow. Each test starts from TestSdk.freshProcess and a newly opened game activity, with the
 * shared recorder installed as the SDK's game listener so callbacks can be checked as strings.
 * Most SDK calls post work to the main looper, so a test calls TestSdk.idle before it inspects
 * dialogs, toasts or started intents. Activities the SDK starts are read from the activity
 * shadow's queue, which nextStarted drains until it finds the wanted action.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirator.core.common.util.FileUtil;
import com.brirator.core.common.util.OpenAutoStartUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.common.util.media.MediaPicker;
import com.brirator.core.common.util.media.MediaType;
import com.brirator.core.common.util.permission.PermissionChecker;
import com.brirator.core.widget.LoadingDialog;
import com.brirator.core.widget.LyAlertDialog;
import com.brirator.core.widget.PermissionDialog;
import com.brirator.core.widget.PermissionView;
import com.brirator.core.widget.SplashView;
import com.brirator.core.widget.webview.CustomizeWebApi;
import com.brirator.core.widget.webview.CustomizeWebViewLayout;
import com.brirator.core.widget.webview.KeyBoardListener;
import com.brirator.core.widget.webview.WebDialog;
import com.brirator.sdk.LySDKManager;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndWebTest {
    private Activity game;
    /**
     * Collects the SDK's game callbacks as strings such as "onExit:0". Tests query it with has()
     * and may pass only the start of a call, such as "onExit".
     */
    private final TestSdk.Recorder listener = new TestSdk.Recorder();
    /**
     * A process-wide singleton, so each test depends on freshProcess in setUp to clear what
     * earlier tests left in it.
     */
    private final LySDKManager sdk = LySDKManager.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSdk.freshProcess();
        // The game opens with no listener, and the recorder is attached to the SDK directly
        // afterwards. Callbacks fired while the game is opening are therefore not recorded.
        game = TestSdk.openGame(null);
        sdk.gameListener = listener;
    }

    /**
     * Runs 300 ms of looper time so the dialog fragment transaction is committed, then looks the
     * alert up by tag. The tag is read from a throwaway instance, which works only because every
     * LyAlertDialog reports the same tag. Returns null when no alert is showing.
     */
    private LyAlertDialog shownAlert() {
        TestSdk.idle(300);
        return (LyAlertDialog) game.getFragmentManager().findFragmentByTag(new LyAlertDialog().getDialogTag());
    }

    /**
     * Consumes the shadow's started-activity queue. Intents ahead of the first match are thrown
     * away, so a later call cannot see them. Returns null once the queue is empty.
     */
    private Intent nextStarted(String action) {
        for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (action.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void exitDialogOkExitsAndCancelCloses() {
        sdk.showExitDialog(game);
        LyAlertDialog alert = shownAlert();
        assertEquals(ResourceUtil.findStringByName("tips_exit"), alert.tips);
        alert.listener.onDialogNegativeClick(null);
        assertNull(sdk.exitDialog);
        assertFalse(listener.has("onExit"));

        sdk.showExitDialog(game);
        // Clicks through the SDK's field rather than the fragment, so it does not depend on the
        // second alert having been committed yet.
        sdk.exitDialog.listener.onDialogPositiveClick(null);
        assertTrue(listener.has("onExit:0"));
        assertNull(sdk.exitDialog);
    }

    @Test
    public void dialogsComeBackAfterTheProcessWasKilled() {
        sdk.showExitDialog(game);
        Bundle saved = new Bundle();
        shownAlert().onSaveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinds the parcel so the Bundle is read from offset 0, where writing began.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Unparcelled bundles carry no class loader. Without this one, any app class stored in the
        // bundle could not be read back.
        restored.setClassLoader(getClass().getClassLoader());
        LyAlertDialog again = new LyAlertDialog();
        again.restoreArguments(restored);
        assertEquals(ResourceUtil.findStringByName("tips_exit"), again.tips);

        // A bare Activity, separate from the game, so recreating it leaves the game's fragments
        // alone.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        PermissionDialog.showPermissionDialog(screen.get(), new ArrayList<>(), () -> { });
        TestSdk.idle(300);
        PermissionDialog.permissionList = null; // statics are gone with the process
        screen.recreate();
        TestSdk.idle(300);
        // After recreation with its static list gone, the permission dialog must not be restored
        // by the fragment manager.
        assertNull(screen.get().getFragmentManager().findFragmentByTag(new PermissionDialog().getDialogTag()));
    }

    @Test
    public void rateUsOpensTheStorePage() {
        sdk.rateUs(game);
        LyAlertDialog alert = shownAlert();
        assertEquals(ResourceUtil.findStringByName("tips_rateus"), alert.tips);
        alert.listener.onDialogPositiveClick(null);
        Intent market = nextStarted(Intent.ACTION_VIEW);
        assertEquals("market://details?id=" + ResourceUtil.findStringByName("play_packagename"), market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
    }

    @Test
    public void privacyPolicyOpensInAWebDialogWithItsBridge() {
        sdk.showPrivacyPolicy(game);
        TestSdk.idle(300);
        WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ResourceUtil.findStringByName("url_privacypolicy"), shadowOf(dialog.getWebView()).getLastLoadedUrl());

        CustomizeWebApi api = (CustomizeWebApi) shadowOf(dialog.getWebView()).getJavascriptInterface("lyWebApi");
        assertTrue(JsonParser.parseString(api.getBasicInfo()).getAsJsonObject().has("uniqueId"));
        api.closeWindow();
        TestSdk.idle(300);
        assertFalse(dialog.isShowing());

        // the close button, then the page asks to close too
        sdk.showPrivacyPolicy(game);
        TestSdk.idle(300);
        dialog = (WebDialog) ShadowDialog.getLatestDialog();
        api = (CustomizeWebApi) shadowOf(dialog.getWebView()).getJavascriptInterface("lyWebApi");
        // The close button is taken to be the last child of webViewLayout. closeWindow is then
        // called on an already closed dialog, and the dialog must stay dismissed.
        dialog.webViewLayout.getChildAt(dialog.webViewLayout.getChildCount() - 1).performClick();
        api.closeWindow();
        TestSdk.idle(300);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openUrlSendsAppHostsOutAndLoadsTheRest() {
        sdk.openUrl("https://play.google.com/store/apps/details?id=x");
        Intent out = nextStarted(Intent.ACTION_VIEW);
        assertEquals("com.android.vending", out.getPackage());

        sdk.openUrl("http://127.0.0.1/news.html");
        TestSdk.idle(300);
        WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
        assertEquals("http://127.0.0.1/news.html", shadowOf(dialog.getWebView()).getLastLoadedUrl());

        // no Twitter app on the device: the link opens in the web dialog
        shadowOf(game.getApplication()).checkActivities(true);
        sdk.openUrl("https://twitter.com/brirator");
        TestSdk.idle(300);
        dialog = (WebDialog) ShadowDialog.getLatestDialog();
        assertEquals("https://twitter.com/brirator", shadowOf(dialog.getWebView()).getLastLoadedUrl());

        // no auto-start screen of the maker's: the app's details open instead
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "AppDetails";
        // Only the application-details settings intent, with the default category, is made to
        // resolve. Any maker-specific auto-start screen fails to resolve, so jumpStartInterface
        // has to fall back to this intent.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + game.getPackageName())).addCategory(Intent.CATEGORY_DEFAULT), settings);
        OpenAutoStartUtil.jumpStartInterface(game);
        assertNotNull(nextStarted(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
    }

    @Test
    public void webViewFromALayoutShowsProgressAndFollowsRotation() {
        // Uses the two-argument constructor with null attributes, the way layout inflation builds
        // the view. A progress of 50 drives the chrome client's in-between state.
        CustomizeWebViewLayout.CustomizeWebView inflated = new CustomizeWebViewLayout.CustomizeWebView(game, null);
        inflated.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inflated.chromeClient.onProgressChanged(inflated, 50);

        ScreenUtil screen = ScreenUtil.getInstance(game);
        // The listener is given only the web view, with null for the first two arguments.
        KeyBoardListener keys = new KeyBoardListener(null, null, inflated);
        keys.init();
        // adjustForKeyboard is called once in portrait and twice in landscape. lastOrientation
        // must follow the latest launcher orientation, and a repeated call must leave it there.
        screen.launcherOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        KeyBoardListener.adjustForKeyboard(keys);
        screen.launcherOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        KeyBoardListener.adjustForKeyboard(keys);
        KeyBoardListener.adjustForKeyboard(keys);
        // Clears launcherOrientation on the shared ScreenUtil instance so later code sees no
        // forced orientation.
        screen.launcherOrientation = null;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, keys.lastOrientation);
    }

    @Test
    public void splashEndsAfterTheGameIsReady() {
        // A one-element array, because the lambda may only capture effectively final locals.
        final boolean[] finished = new boolean[1];
        SplashView.gameReady = false;
        sdk.showSplashView(game, () -> finished[0] = true);
        // While gameReady is false, the splash must still be attached after 2000 ms and must not
        // finish. After onGameReady it must finish within 1000 ms.
        TestSdk.idle(2000);
        assertFalse(finished[0]);
        assertNotNull(SplashView.splashView.getParent());
        sdk.onGameReady();
        TestSdk.idle(1000);
        assertTrue(finished[0]);
    }

    @Test
    public void loadingDialogAndToast() {
        LoadingDialog.showDialog(game, ResourceUtil.findStringByName("tips_loading"), null);
        TestSdk.idle(100);
        assertTrue(LoadingDialog.isShowing());
        LoadingDialog.hiddenDialog();
        TestSdk.idle(100);
        assertFalse(LoadingDialog.isShowing());

        // The toast text is given as HTML, and the view must show only "Saved", so the markup is
        // parsed and not displayed.
        com.brirator.core.widget.LyToast.showShortTimeToast(game, "<b>Saved</b>");
        TestSdk.idle(100);
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void permissionPageListsItsItemsAndClosesOnOk() {
        // Each item is a map with the keys "icon", "name" and "des". One item must give an adapter
        // count of 1.
        List<Map<String, String>> items = new ArrayList<>();
        Map<String, String> storage = new HashMap<>();
        storage.put("icon", "permission_bt_img");
        storage.put("name", "Storage");
        storage.put("des", "Saves your game");
        items.add(storage);
        final boolean[] hidden = new boolean[1];
        PermissionView.showPermissionView(game, items, () -> hidden[0] = true);
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // showPermissionView adds the page as the decor view's last child.
        PermissionView page = (PermissionView) decor.getChildAt(decor.getChildCount() - 1);
        // An exact 800x480 measure and layout so the RecyclerView lays out and binds its adapter
        // before the checks.
        page.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 800, 480);
        assertEquals(1, page.recyclerView.getAdapter().getItemCount());
        assertEquals(ResourceUtil.findStringByName("btn_permission_ok"), page.okButton.getText().toString());
        page.okButton.performClick();
        // The OK click hides the page after a delay. Within 1000 ms it must have run the callback
        // and removed itself from the decor view.
        TestSdk.idle(1000);
        assertTrue(hidden[0]);
        assertNull(page.getParent());
    }

    @Test
    public void mailtoAndScreenCalls() {
        // mailto must build an ACTION_SENDTO intent with a "mailto:" URI and the subject as
        // EXTRA_SUBJECT.
        sdk.mailto(game, "help@example.com", "Bug", "It crashed");
        Intent mail = nextStarted(Intent.ACTION_SENDTO);
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        sdk.requestFullScreen(game);
        // The test window has no display cutout, so the notch height is 0.
        assertEquals(0, sdk.getNotchHeight(game));
        final int[][] insets = new int[1][];
        sdk.setOnCutoutChangeListener(game, cut -> insets[0] = cut);
        // Regaining focus must apply the immersive flags again, and this is checked through
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION on the decor view.
        sdk.onWindowFocusChanged(game, true);
        TestSdk.idle(100);
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void mediaPickerAsksForStorageThenAnswersThePickedFile() {
        final Uri[] picked = new Uri[1];
        final boolean[] failed = new boolean[1];
        MediaPicker.MediaPickerListener pickListener = new MediaPicker.MediaPickerListener() {
            @Override
            public void onPickFail() {
                failed[0] = true;
            }

            @Override
            public void onPickSuccess(Uri uri) {
                picked[0] = uri;
            }
        };
        // The second pick is made while the first pick's storage request is still pending.
        MediaPicker.getInstance().pick(game, MediaType.MIME_IMAGE, pickListener);
        MediaPicker.getInstance().pick(game, MediaType.MIME_IMAGE, pickListener);
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        int requestCode = shadowOf(game).getLastRequestedPermission().requestCode;
        // the second request, made while the first is on screen, is answered at once with nothing
        sdk.onRequestPermissionsResult(game, requestCode, new String[0], new int[0]);
        TestSdk.idle(300);
        assertFalse(failed[0]);
        for (ShadowActivity.IntentForResult started; (started = shadowOf(game).getNextStartedActivityForResult()) != null; ) {
            assertFalse(Intent.ACTION_PICK.equals(started.intent.getAction())); // no gallery without the permission
        }
        // -1 is PackageManager.PERMISSION_DENIED for both storage permissions. The denial shows an
        // alert, and dismissing it must call onPickFail and show the denial toast.
        sdk.onRequestPermissionsResult(game, requestCode, asked, new int[]{-1, -1});
        TestSdk.idle(300);
        shownAlert().listener.onDialogNegativeClick(null);
        assertTrue(failed[0]);
        assertEquals(ResourceUtil.findStringByName("tips_pick_permission_storage_denied"),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Once storage is granted, pick goes straight to an ACTION_PICK activity for result. The
        // loop skips any other started activities, and the RESULT_OK data URI must reach
        // onPickSuccess unchanged.
        shadowOf(game.getApplication()).grantPermissions(PermissionChecker.PERMISSIONS_STORAGE);
        MediaPicker.getInstance().pick(game, MediaType.MIME_IMAGE, pickListener);
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        while (!Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            pick = shadowOf(game).getNextStartedActivityForResult();
        }
        sdk.onActivityResult(game, pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        TestSdk.idle(100);
        assertEquals(Uri.parse("content://media/1"), picked[0]);

        // a picked item deleted since: no row for it
        MatrixCursor none = new MatrixCursor(new String[]{"_data"});
        shadowOf(game.getContentResolver()).setCursor(picked[0], new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return none.getColumnIndexOrThrow(column);
            }

            @Override
            public boolean moveToFirst() {
                return none.moveToFirst();
            }

            @Override
            public String getString(int column) {
                return none.getString(column);
            }
        });
        assertEquals("content://media/1", FileUtil.getPath(picked[0]));
    }
}
