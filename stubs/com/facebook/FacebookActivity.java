/*
 * Stand-in for the Facebook SDK (no Facebook service or app on these machines): the activity that shows Facebook's login and share screens.
 * The user's answer comes back as its result: RESULT_OK with the extras below, or RESULT_CANCELED.
 */
package com.facebook;

import android.app.Activity;

/**
 * The body is empty here. The Facebook SDK's FacebookActivity hosts the login and share fragments
 * itself.
 */
public class FacebookActivity extends Activity {
    /** Login: the account the user logged in with. */
    public static final String EXTRA_USER_ID = "facebook_user_id";
    public static final String EXTRA_TOKEN = "facebook_access_token";
    /** Login or share: what went wrong. */
    public static final String EXTRA_ERROR = "facebook_error";
    /** Share: the published post. */
    public static final String EXTRA_POST_ID = "facebook_post_id";
    /** What the screen is asked to do: "login" or "share". */
    public static final String EXTRA_ACTION = "facebook_action";
}
