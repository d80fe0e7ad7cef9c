/*
 * When run, calls the Google manager's handleSignInResult with null for both arguments.
 */
package app.google.login;

import com.brirator.google.GoogleManager;

public class ManagerRunnable implements Runnable {
    public final GoogleManager manager;

    public ManagerRunnable(GoogleManager gm) {
        manager = gm;
    }

    @Override
    public void run() {
        manager.handleSignInResult(null, null);
    }
}
