/*
 * Stand-in for the Facebook SDK (no Facebook service or app on these machines): login and logout. Login starts the login screen
 * (FacebookActivity) for a result; the answer becomes the current access token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    /**
     * Expiry is fixed at 60 days after login here. The Facebook SDK takes it from the login
     * response.
     */
    private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 3600 * 1000;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).register(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED || data == null) {
                    callback.onCancel();
                } else if (data.getStringExtra(FacebookActivity.EXTRA_ERROR) != null
                        || data.getStringExtra(FacebookActivity.EXTRA_USER_ID) == null) {
                    String error = data.getStringExtra(FacebookActivity.EXTRA_ERROR);
                    callback.onError(new FacebookException(error == null ? "no account" : error));
                } else {
                    AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                            data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                            System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
                    AccessToken.setCurrentAccessToken(token);
                    // Both permission sets are always empty here. The Facebook SDK fills them from
                    // the login result.
                    callback.onSuccess(new LoginResult(token, new HashSet<String>(), new HashSet<String>()));
                }
            }
        });
    }

    private static Intent loginIntent(Activity activity, Collection<String> permissions) {
        return new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_ACTION, "login")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
    }

    /**
     * Permissions are not checked here. The Facebook SDK rejects publish permissions in a read
     * login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(loginIntent(activity, permissions), CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(fragment.requireActivity(), permissions), CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
