/*
 * Runs the host game's start-up under Robolectric against a BackendServer and prints each step:
 * which listed managers exist and listen, the launch screen and the permissions it forces, and the
 * user's answer. After that it follows either the declined path or the game activity's init and
 * page load. The permission system property chooses the answer, and any value other than "deny"
 * grants.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.brirator.core.app.SdkLaunchActivity;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.widget.LyAlertDialog;
import com.brirator.h5framework.ui.H5GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

/**
 * Starts the host game under Robolectric, with the backend stand-in on the port that
 * url_base_account names, and prints each step. -Dpermission=deny answers the permission request
 * with a denial. Run: mvn -q test -Dtest=StartHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {

    @Test
    public void start() throws Exception {
        String base = ResourceUtil.findStringByName("url_base_account");
        BackendServer backend = new BackendServer(ResourceUtil.findStringByName("briraTorKey"))
                .setGameAddress(base + "/game/index.html", "");
        // Kept so that backend() can print the requests the server saw after init.
        backendRef = backend;
        backend.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
        try {
            run(!"deny".equals(System.getProperty("permission")));
        } finally {
            backend.stop();
        }
    }

    private void run(boolean grant) throws Exception {
        say("Application started: " + RuntimeEnvironment.getApplication().getClass().getName());
        for (String name : ResourceUtil.findStringByName("sdk_event_listeners").split(",")) {
            try {
                Object manager = Class.forName(name).getMethod("getInstance").invoke(null);
                say("manager " + name + (SdkEventManager.getEventBus().isRegistered(manager) ? " created and listening" : " created"));
            } catch (ReflectiveOperationException e) {
                say("manager " + name + " is not in the build");
            }
        }

        SdkLaunchActivity launch = Robolectric.buildActivity(SdkLaunchActivity.class).setup().get();
        say("SdkLaunchActivity shows the launch screen: " + (launch.launchImageView.getBackground() != null));
        // No request at all gives an empty array, and the permission block is skipped.
        String[] asked = shadowOf(launch).getLastRequestedPermission() == null ? new String[0]
                : shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        say("forced permissions asked for: " + String.join(", ", asked));
        if (asked.length > 0) {
            if (grant) {
                // Granting on the shadow Application as well means that later permission checks
                // find them granted, not only the results passed to the callback.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            }
            int[] results = new int[asked.length];
            // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
            java.util.Arrays.fill(results, grant ? 0 : -1);
            say("the user " + (grant ? "grants" : "denies") + " them");
            launch.onRequestPermissionsResult(shadowOf(launch).getLastRequestedPermission().requestCode, asked, results);
            idle(1);
            if (!grant) {
                say("denied: the alert offers the settings page: " + (LyAlertDialog.instance != null ? LyAlertDialog.instance.tips : null));
                // Choosing the alert's negative button stands for the user declining the settings
                // page.
                LyAlertDialog.instance.listener.onDialogNegativeClick(null);
                idle(1);
                boolean gameStarted = false;
                // Drains every started intent and records whether any of them carries the game's
                // main action.
                for (Intent started; (started = shadowOf(launch).getNextStartedActivity()) != null; ) {
                    gameStarted |= "com.brirator.action.main".equals(started.getAction());
                }
                say("the user declines: game started=" + gameStarted + ", SdkLaunchActivity finishing=" + launch.isFinishing());
                return;
            }
        }
        idle(1);
        Intent next = shadowOf(launch).getNextStartedActivity();
        // Skips started intents with other actions until the game's main action is found.
        while (next != null && !"com.brirator.action.main".equals(next.getAction())) {
            next = shadowOf(launch).getNextStartedActivity();
        }
        say("SdkLaunchActivity starts " + next.getAction() + " and finishes: " + launch.isFinishing());

        // Builds the game activity from the launch's own intent, so it gets whatever extras the
        // launch put there.
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, next).setup().get();
        say("game activity " + game.getClass().getSimpleName() + " opened; it calls init and initAddress");
        // Waits up to 50 rounds of 100 ms. The server was given base + "/game/index.html", so a
        // non-empty gameUrl shows the package-info reply arrived. idle(0) runs only tasks already
        // due, without moving the clock.
        for (int i = 0; i < 50 && (game.apiObj.initStatus != 1 || game.gameUrl.isEmpty()); i++) {
            idle(0);
            Thread.sleep(100);
        }
        say("init " + (game.apiObj.initStatus == 1 ? "succeeded" : "did not succeed") + "; requests the backend saw: " + backend().requests);
        say("game page: " + game.gameUrl + ", loaded in the WebView: " + shadowOf(game.webView).getLastLoadedUrl());
    }

    private BackendServer backendRef;

    private BackendServer backend() {
        return backendRef;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
