/*
 * Stand-in for the Facebook SDK (no Facebook service or app on these machines): the share dialog. It starts the share screen
 * (FacebookActivity) for a result: RESULT_OK is shared (or an error), RESULT_CANCELED cancelled.
 * Photos need the Facebook app (com.facebook.katana); links fall back to the web dialog.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private static Activity lastActivity;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        lastActivity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        if (contentType == ShareLinkContent.class) {
            return true;
        }
        // This gives false for photos until some ShareDialog has been built, since the check needs
        // that last activity. The Facebook SDK's check needs no dialog.
        if (contentType == SharePhotoContent.class && lastActivity != null) {
            try {
                lastActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).register(CallbackManager.SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data != null && data.getStringExtra(FacebookActivity.EXTRA_ERROR) != null) {
                    callback.onError(new FacebookException(data.getStringExtra(FacebookActivity.EXTRA_ERROR)));
                } else {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
                }
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class).putExtra(FacebookActivity.EXTRA_ACTION, "share");
        if (content instanceof ShareLinkContent) {
            // Only a link's URL is passed on here. Photos never reach the share screen, unlike the
            // Facebook SDK, which sends them on.
            intent.setData(((ShareLinkContent) content).getContentUrl());
        }
        activity.startActivityForResult(intent, CallbackManager.SHARE_REQUEST_CODE);
    }
}
