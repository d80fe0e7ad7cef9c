/*
 * Stand-in for Google Sign-In's client. Silent sign-in succeeds only for the account this device
 * signed in interactively before (kept by the GoogleSignIn stand-in), until signOut forgets it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            source.setResult(account);
        } else {
            source.setException(new ApiException(new Status(GoogleSignIn.SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED")));
        }
        return source.getTask();
    }

    /** The sign-in screen; its result Intent carries the chosen account (GoogleSignIn's extras). */
    public Intent getSignInIntent() {
        // Only the server client id goes with the request, and the games and e-mail choices are
        // dropped. Google Sign-In passes all its options to the sign-in screen.
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage("com.google.android.gms")
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.forget(context);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
