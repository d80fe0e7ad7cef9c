/*
 * Completion handler for a Google sign-in task. If the task succeeded, it passes the signed-in
 * account to GoogleManager. If the task failed, it launches the sign-in intent from the manager's
 * API client on the given activity.
 */
package app.google.login;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.brirator.google.GoogleManager;
import com.brirator.google.constant.GpConfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SignInCompleteListener implements OnCompleteListener<GoogleSignInAccount> {
    public final GoogleManager manager;
    public final Activity activity;

    public SignInCompleteListener(GoogleManager manager, Activity act) {
        this.manager = manager;
        this.activity = act;
    }

    @Override
    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
        // A successful silent sign-in goes straight to handleSignInResult. Otherwise the
        // interactive sign-in screen is started.
        if (task.isSuccessful()) {
            manager.handleSignInResult(task.getResult(), null);
        } else {
            Intent getSignInIntent = manager.getApiClient(activity).getSignInIntent();
            // The outcome comes back to this activity's onActivityResult under the RC_SIGN_IN
            // request code.
            activity.startActivityForResult(getSignInIntent, GpConfig.RC_SIGN_IN);
        }
    }
}
