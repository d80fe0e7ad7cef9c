package app.google.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.brirator.google.GoogleManager;
import com.brirator.google.constant.GpConfig;

import e.d.a.d.c.e.i.h_2;
import e.d.a.d.p.c_2;
import e.d.a.d.p.g_2;

/**
 * Completion listener for a sign-in task. It either passes the task's account on or starts an
 * interactive sign-in activity.
 */
public class SignInCompleteListener implements c_2<GoogleSignInAccount> {
    public final GoogleManager manager;
    public final Activity activity;

    public SignInCompleteListener(GoogleManager manager, Activity act) {
        this.manager = manager;
        this.activity = act;
    }

    @Override
    public void a(@NonNull g_2<GoogleSignInAccount> task) {
        // When task.d() is true, task.b() goes straight to handleSignInResult. Otherwise an intent
        // is built from the API client.
        if (task.d()) {
            manager.handleSignInResult(task.b(), null);
        } else {
            e.d.a.d.c.e.i.a mClient = manager.getApiClient(activity);
            Context applicationContext = mClient.getApplicationContext();
            Intent getSignInIntent;
            // mClient.a() is used as a 1-based index into h_2.a_5. Cases 1 and 2 each get their
            // own intent; anything else gets the NO_IMPL action.
            switch (h_2.a_5[mClient.a() - 1]) {
                case 1:
                    GoogleSignInOptions options =
                            (GoogleSignInOptions) mClient.getApiOptions();
                    e.d.a.d.c.e.i.c.h_2.a.a("getFallbackSignInIntent()");
                    getSignInIntent = e.d.a.d.c.e.i.c.h_2.a(applicationContext, options);
                    getSignInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    break;
                case 2:
                    getSignInIntent =
                            e.d.a.d.c.e.i.c.h_2.a(applicationContext, (GoogleSignInOptions) mClient.getApiOptions());
                    break;
                default:
                    options = (GoogleSignInOptions) mClient.getApiOptions();
                    e.d.a.d.c.e.i.c.h_2.a.a("getNoImplementationSignInIntent()");
                    getSignInIntent = e.d.a.d.c.e.i.c.h_2.a(applicationContext, options);
                    getSignInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                    break;
            }
            // The outcome returns through the activity's onActivityResult under RC_SIGN_IN.
            activity.startActivityForResult(getSignInIntent, GpConfig.RC_SIGN_IN);
        }
    }
}
