/*
 * Stand-in for Google Sign-In (Google Play services, which these machines lack). The sign-in
 * screen is the user's part: its result Intent carries the chosen account in the extras below.
 * A signed-in account is kept in the app's own preferences, as Play services keeps it for the app.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** The chosen account's id and e-mail, in the sign-in screen's result. */
    public static final String EXTRA_ACCOUNT_ID = "googleSignInAccountId";
    public static final String EXTRA_ACCOUNT_EMAIL = "googleSignInAccountEmail";
    /** A failed sign-in's status code, in the sign-in screen's result. */
    public static final String EXTRA_STATUS_CODE = "googleSignInStatusCode";
    static final String EXTRA_SERVER_CLIENT_ID = "googleSignInServerClientId";
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int SIGN_IN_CANCELLED = 12501;
    private static final String PREFS = "standin_google_sign_in";
    /** The app whose client asked for the sign-in. */
    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        return id == null ? null : new GoogleSignInAccount(id, prefs.getString("email", null), prefs.getString("idToken", null));
    }

    static void forget(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * The account the user chose on the sign-in screen, now signed in; no account (cancelled) or a
     * status code fails.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null) {
            int code = data == null ? SIGN_IN_CANCELLED : data.getIntExtra(EXTRA_STATUS_CODE, SIGN_IN_CANCELLED);
            source.setException(new ApiException(new Status(code, null)));
            return source.getTask();
        }
        // The id token is always a random 32-character hex string here, and any e-mail given is
        // kept. Google Sign-In adds a signed id token only after requestIdToken, and the e-mail
        // only after requestEmail.
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ACCOUNT_EMAIL),
                UUID.randomUUID().toString().replace("-", ""));
        if (appContext != null) {
            remember(appContext, account);
        }
        source.setResult(account);
        return source.getTask();
    }

    private static void remember(Context context, GoogleSignInAccount account) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("id", account.getId())
                .putString("email", account.getEmail())
                .putString("idToken", account.getIdToken())
                .apply();
    }
}
