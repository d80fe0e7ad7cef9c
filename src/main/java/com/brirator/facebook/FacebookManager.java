/*
 * Connects the SDK's event bus to Facebook login, logout, app-event logging and sharing. The
 * single instance subscribes to SdkEventManager when it is built, and each handler runs on the
 * main thread. Login and share requests arrive as events and go to LoginManager or a ShareDialog.
 * Their callbacks are registered on one shared CallbackManager, which fires them only when
 * onLifecycleEvent forwards an activity result. The callbacks then post result events back to the
 * bus, keep a logged-in flag in shared preferences, and close the loading dialog that a share
 * request opened.
 */
package com.brirator.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.constant.ShareStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.AppEventsEvent;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.ShareEvent;
import com.brirator.core.common.event.ShareResultEvent;
import com.brirator.core.common.event.login.ThirdAccountEvent;
import com.brirator.core.common.event.login.ThirdAccountResultEvent;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.widget.LoadingDialog;
import com.brirator.core.widget.LyAlertDialog;
import com.brirator.core.widget.LyDialog;
import com.brirator.core.widget.LyToast;
import com.brirator.facebook.constant.FbConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FacebookManager {
    /**
     * The JVM builds the instance the first time getInstance touches this holder, so the first
     * call is also when the event-bus subscription starts.
     */
    public static class InstanceHolder {
        public static final FacebookManager instance = new FacebookManager();
    }

    public static FacebookManager getInstance() {
        return FacebookManager.InstanceHolder.instance;
    }

    /**
     * Shared by every login and share callback; onLifecycleEvent forwards activity results here,
     * which is the only path that fires those callbacks.
     */
    public CallbackManager callbackManager;
    /**
     * Reused only while requests come from shareDialogActivity; a share from another activity
     * builds a new dialog through initShareDialog.
     */
    public ShareDialog shareDialog;
    public Activity shareDialogActivity;

    public FacebookManager() {
        // Registering here makes the @Subscribe methods below receive events as soon as an
        // instance exists.
        SdkEventManager.register(this);
    }

    /**
     * Created on the first call and returned unchanged afterwards, so login, share and result
     * forwarding all use the same manager.
     */
    public final CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            synchronized (FacebookManager.class) {
                callbackManager = CallbackManager.Factory.create();
            }
        }
        return callbackManager;
    }

    /**
     * A non-null fragment takes precedence over the activity as the login host. bindId is echoed
     * in every result event so the requester can match it, and ignoreCache forces the login UI
     * even when a token is still active.
     */
    public void login(final Activity activity, final Fragment fragment, final String bindId, boolean ignoreCache) {
        final FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                // A cancel clears the logged-in flag and reports CANCEL with no uid or token.
                SharedPreferencesUtils.setBoolean(FbConfig.SP_FLAG_LOGIN, false);
                SdkEventManager.postEvent(
                        new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                                .res(new BaseResult(AccountStatusCode.CANCEL.getCode(), AccountStatusCode.CANCEL.getDes()))
                                .loginPlatform(PlatformDef.FB)
                                .bindId(bindId)
                                .build()
                );
            }

            @Override
            public void onError(FacebookException exception) {
                SharedPreferencesUtils.setBoolean(FbConfig.SP_FLAG_LOGIN, false);
                LyLog.d("FB登录失败,exception:" + exception.getLocalizedMessage());
                SdkEventManager.postEvent(
                        new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                                .res(new BaseResult(AccountStatusCode.AUTHFAIL.getCode(), AccountStatusCode.AUTHFAIL.getDes()))
                                .des(exception.getLocalizedMessage())
                                .loginPlatform(PlatformDef.FB)
                                .bindId(bindId)
                                .build()
                );
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // A success without a token posts no event and leaves the stored flag unchanged.
                if (accessToken != null) {
                    SharedPreferencesUtils.setBoolean(FbConfig.SP_FLAG_LOGIN, true);
                    LyLog.d("FB登录成功,UserId:" + accessToken.getUserId());
                    SdkEventManager.postEvent(
                            new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                                    .res(new BaseResult(AccountStatusCode.AUTHORIZED.getCode(), AccountStatusCode.AUTHORIZED.getDes()))
                                    .loginPlatform(PlatformDef.FB)
                                    .platformUid(accessToken.getUserId())
                                    .platformToken(accessToken.getToken())
                                    .bindId(bindId)
                                    .build()
                    );
                }
            }
        };
        //init loginManager
        LoginManager loginManager = LoginManager.getInstance();
        // This callback runs only after the login activity's result reaches the shared manager
        // through onLifecycleEvent.
        loginManager.registerCallback(getCallbackManager(), callback);
        //读取权限
        List<String> permissions = Arrays.asList("public_profile");
        // Example: with ignoreCache false and an active token, no UI opens and onSuccess runs
        // synchronously below, posting AUTHORIZED with the cached uid and token.
        if (ignoreCache || !AccessToken.isCurrentAccessTokenActive()) {
            if (fragment == null) {
                loginManager.logInWithReadPermissions(activity, permissions);
            } else {
                loginManager.logInWithReadPermissions(fragment, permissions);
            }
        } else {  //已经登录了
            // The permission sets are passed as null because onSuccess reads only the token.
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken(), null, null));
        }
    }

    /**
     * Clears the flag before the SDK logout and reports LOGOUT_SUCCESS without a bindId, since
     * logout is not tied to a bind request.
     */
    public void logout() {
        SharedPreferencesUtils.setBoolean(FbConfig.SP_FLAG_LOGIN, false);
        LoginManager.getInstance().logOut();
        SdkEventManager.postEvent(
                new ThirdAccountResultEvent.Builder(EventType.LOGOUT_RES)
                        .res(new BaseResult(AccountStatusCode.LOGOUT_SUCCESS.getCode(), AccountStatusCode.LOGOUT_SUCCESS.getDes()))
                        .loginPlatform(PlatformDef.FB)
                        .build()
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdAccountEvent(ThirdAccountEvent event) {
        // Requests for other platforms fall through untouched, so several platform modules can
        // share the same event.
        if (event.getAccountPlatform() == PlatformDef.FB) {
            switch (event.getEventType()) {
                case LOGIN_REQ:
                    login(event.getActivity(), event.getFragment(), event.getBindId(), event.isIgnoreCache());
                    break;
                case LOGOUT_REQ:
                    logout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 监听生命周期回调事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent event) {
        switch (event.getLifecycleEventType()) {
            // The login and share dialogs may be launched from either the game's or the SDK's
            // activity, so both results are forwarded; without this no login or share callback
            // would fire.
            case onGameActivityResult:
            case onSdkActivityResult:
                event.getActivity();
                int requestCode = event.getRequestCode();
                int resultCode = event.getResultCode();
                Intent data = event.getData();
                // hand the result to the callback registered for this request code
                getCallbackManager().onActivityResult(requestCode, resultCode, data);
                break;
            case onApplicationCreate:
                // The SDK is initialized when the application is created, ahead of any login,
                // share or logging request.
                FacebookSdk.sdkInitialize(event.getApplication());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppEventsEvent(AppEventsEvent appEventsEvent) {
        final Context context = appEventsEvent.getContext();
        String platforms = appEventsEvent.getPlatforms();
        String channelId = appEventsEvent.getChannelId();
        String platformUId = appEventsEvent.getUserId();
        String roleId = appEventsEvent.getRoleId();
        String event = appEventsEvent.getEventName();
        String adEventToken = appEventsEvent.getEventToken();
        String orderId = appEventsEvent.getOrderId();
        String amount = appEventsEvent.getAmount();
        String currencyCode = appEventsEvent.getCurrencyCode();
        Map<String, String> extendParams = appEventsEvent.getExtendParams();
        // This is a substring test, so any platforms string that includes the Facebook platform
        // name anywhere is accepted.
        if (!platforms.contains(PlatformDef.FB.getPlatformName())) {
            return;
        }
        //start...fb逻辑
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(channelId)) {
            bundle.putString("channelId", channelId);
        }
        if (!TextUtils.isEmpty(platformUId)) {
            bundle.putString("platformUId", platformUId);
        }
        if (!TextUtils.isEmpty(roleId)) {
            bundle.putString("roleId", roleId);
        }
        if (!TextUtils.isEmpty(orderId)) {
            bundle.putString("orderId", orderId);
        }
        Double amourt_number = null;
        if (!TextUtils.isEmpty(amount)) {
            bundle.putString("amount", amount);
            amourt_number = Double.parseDouble(amount);
        }
        if (!TextUtils.isEmpty(currencyCode)) {
            bundle.putString("currencyCode", currencyCode);
        }

        if (extendParams != null && !extendParams.isEmpty()) {
            // Pairs are joined with no separator between them; the string is used only for the
            // debug log.
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : extendParams.entrySet()) {
                builder.append(entry.getKey()).append(":").append(entry.getValue());
                bundle.putString(entry.getKey(), entry.getValue());
            }
            LyLog.d(builder.toString());
        }

        // A failure while creating the logger or logging is printed and the event is dropped, with
        // nothing posted back.
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            if (amourt_number == null) {
                logger.logEvent(event, bundle);
            } else {
                double doubleValue = amourt_number;
                logger.logEvent(event, doubleValue, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent shareEvent) {
        // The platform check ignores case. The loading dialog opens before the content is checked;
        // postShareResult closes it on every outcome reported here.
        if (shareEvent.getPlatform().equalsIgnoreCase("FB")) {
            Activity shareActivity = shareEvent.getActivity();
            LoadingDialog.showDialog(shareActivity, null, null);
            //处理分享内容
            ShareObject shareObject = shareEvent.getShareObject();
            if (shareObject != null) {
                String shareUrl = shareObject.getShareUrl();
                String imgPath = shareObject.getImgPath();
                // When both a URL and an image path are set, the URL wins and the image is
                // ignored.
                if (!TextUtils.isEmpty(shareUrl)) {
                    this.shareUrl(shareActivity, shareUrl);
                } else if (!TextUtils.isEmpty(imgPath)) {
                    this.shareImage(shareActivity, imgPath);
                } else {
                    postShareResult(ShareStatusCode.FAIL);
                }
            } else {
                postShareResult(ShareStatusCode.FAIL);
            }

        }
    }


    /**
     * Image sharing needs the native Facebook app. Without it, an alert is shown and FAIL is
     * posted only after the user taps a button, so the loading dialog stays up until then.
     */
    public void shareImage(final Activity shareActivity, final String imgPath) {
        LyLog.d("分享图片path：" + imgPath);
        boolean appInstalled = ResourceUtil.isAppInstalled(shareActivity, "com.facebook.katana");
        if (!appInstalled) {
            LyAlertDialog.newInstance(
                    ResourceUtil.findStringByName("tips_fb_share_needfbclient"),
                    "Yes",
                    null,
                    new LyDialog.DialogListener() {

                        @Override
                        public void onDialogPositiveClick(DialogInterface dialog) {
                            postShareResult(ShareStatusCode.FAIL);
                        }

                        @Override
                        public void onDialogNegativeClick(DialogInterface dialog) {
                            postShareResult(ShareStatusCode.FAIL);
                        }
                    }
            ).showDialog(shareActivity);
            return;
        }
        // The dialog is bound to the activity it was created for, and made again for another one.
        if (shareDialog == null || shareDialogActivity != shareActivity) {
            initShareDialog(shareActivity);
        }
        //检查是否能分享图片
        boolean canShowDialog = ShareDialog.canShow(SharePhotoContent.class);
        if (canShowDialog) {
            Bitmap bitmap = ResourceUtil.decodeBitmap(imgPath, null);
            if (bitmap != null) {
                SharePhoto myPhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
                SharePhotoContent myContent = new SharePhotoContent.Builder().addPhoto(myPhoto).build();
                shareDialog.show(myContent);
                // The return skips the FAIL post; the real result comes later through the share
                // callback.
                return;
            } else {
                LyLog.e("读取图片失败");
            }
        }
        postShareResult(ShareStatusCode.FAIL);
    }

    /**
     * Unlike shareImage, there is no check for the installed app here; canShow alone decides, and
     * a false result shows a toast and posts FAIL at once.
     */
    public void shareUrl(final Activity shareActivity, String url) {
        LyLog.d("分享链接url：" + url);
        if (shareDialog == null || shareDialogActivity != shareActivity) {
            initShareDialog(shareActivity);
        }
        boolean canShowDialog = ShareDialog.canShow(ShareLinkContent.class);
        if (canShowDialog) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
            shareDialog.show(linkContent);
        } else {
            LyToast.showLongTimeToast(shareActivity, ResourceUtil.findStringByName(shareActivity, "tips_fb_share_needfbclient"));
            postShareResult(ShareStatusCode.FAIL);
        }
    }

    /**
     * Replaces the current dialog and records its activity, so shareImage and shareUrl reuse it
     * for later requests from the same activity. Its result callback is registered on the shared
     * manager, so share results arrive through the same activity-result forwarding as login.
     */
    public final void initShareDialog(final Activity shareActivity) {
        ShareDialog dialog = new ShareDialog(shareActivity);
        shareDialog = dialog;
        shareDialogActivity = shareActivity;
        CallbackManager manager = getCallbackManager();
        //注册一个分享回调
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LyLog.d("Facebook分享成功");
                postShareResult(ShareStatusCode.SUCCESS);
            }

            @Override
            public void onCancel() {
                LyLog.d("Facebook分享取消");
                postShareResult(ShareStatusCode.CANCEL);
            }

            @Override
            public void onError(FacebookException error) {
                LyLog.e("Facebook分享异常:" + error.getLocalizedMessage());
                postShareResult(ShareStatusCode.FAIL);
            }
        };
        dialog.registerCallback(manager, shareCallback);
    }

    /**
     * Called at the end of every share path: it closes the loading dialog opened in onShareEvent
     * and posts the status tagged with platform "FB".
     */
    public final void postShareResult(ShareStatusCode resultStatus) {
        //隐藏ProgressDialog
        LoadingDialog.hiddenDialog();
        BaseResult baseResult = new BaseResult(resultStatus.getCode(), resultStatus.getDes());
        SdkEventManager.postEvent(new ShareResultEvent.Builder().platform("FB").res(baseResult).build());
    }
}
