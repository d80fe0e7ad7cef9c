package com.brirator.core.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.SdkPaymentInfo;
import com.brirator.core.common.entity.VerifiedSubsOrder;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyUtils;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.entrance.listener.AdListener;
import com.brirator.core.entrance.listener.AddressListener;
import com.brirator.core.entrance.listener.SdkListener;
import com.brirator.core.widget.SplashView;
import com.brirator.core.widget.webview.CustomizeWebApi;
import com.brirator.core.widget.webview.WebDialog;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * SDK Entrance Instance.
 */
public abstract class BriraTorSdk {

    /**
     * 游戏主 Activity 的类
     */
    public static Class GAMEACTIVITYCLAZZ;

    public abstract Context attachBaseContext(final Context context);

    /**
     * <p>
     * SDK Initialization, you should initialize SDK in order to use it.
     *
     * @param activity    入口页面 Activity，建议是游戏的 MainActivity
     * @param sdkListener SDK初始化的回调
     */
    public abstract void init(Activity activity, SdkListener sdkListener);

    /**
     * <p>
     * SDK Initialization, you should initialize SDK in order to use it.
     *
     * @param activity    入口页面 Activity，建议是游戏的 MainActivity
     * @param sdkListener SDK初始化的回调
     * @param adListener  广告回调
     */
    public abstract void init(Activity activity, SdkListener sdkListener, AdListener adListener);

    /**
     * <p>
     * Game Activity needs inherit from GameActivity, then call this function and pass
     * implementation Activity class.
     *
     * @param clazz Game main Activity class
     */
    public void setGameActivityClazz(Class<? extends Activity> clazz) {
        // This is a static field, so the value is shared by every BriraTorSdk instance and the last
        // call wins.
        GAMEACTIVITYCLAZZ = clazz;
    }

    /**
     * <p>
     * Login account.
     *
     * @param activity Activity
     */
    public abstract void login(Activity activity);

    /**
     * <p>
     * Login account.
     *
     * @param activity Activity
     */
    public abstract void login(Activity activity, PlatformDef platformDef);

    /**
     * <p>
     * Logout account.
     */
    public abstract void logout();

    /**
     * <p>
     * display Settings and User Center page.
     */
    public abstract void userCenter();

    /**
     * <p>
     * Request payment.
     * <p>
     * <p>
     *
     * @param paymentInfo Payment information.
     * @param callback    payment callback.
     */
    public abstract void pay(Activity activity, SdkPaymentInfo paymentInfo, String callback);

    public abstract void share(Activity activity, ShareObject shareObject);

    /**
     * Invoke this function when the app exits.
     *
     * @param activity game main activity
     */
    public abstract void showExitDialog(Activity activity);

    /**
     * <p>
     * Update RoleInfo information of players.
     *
     * @param roleInfo player information
     */
    public abstract void updateRoleInfo(RoleInfo roleInfo);

    /**
     * rate us.
     *
     * @param activity Activity
     */
    public abstract void rateUs(Activity activity);

    /**
     * open market  detail page.
     *
     * @param activity Activity
     */
    public abstract void openMarketDetailPage(Activity activity);

    /**
     * 获取 SDK Config 配置字段
     */
    public abstract Object getConfig(String filed, String name, Object type);

    /**
     * 设置网络地址请求
     */
    public abstract void initAddress(Activity activity, AddressListener addressListener);

    /**
     * <p>
     * queryHistoryOrder
     *
     * @param activity Activity
     */
    public abstract void queryHistoryOrder(Activity activity);

    public BasicInfo getBasicInfo() {
        return BasicInfo.getInstance();
    }

    public void openUrl(String url) {
        // Only URLs containing one of these three host strings open in an external app through an
        // ACTION_VIEW intent. Every other URL loads inside a WebDialog over the current activity.
        // The test is a plain substring match, so the host text anywhere in the URL, even in a
        // query string, selects the intent path.
        if (url.contains("twitter.com") || url.contains("play.google.com") || url.contains("facebook.com")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            // The first matching branch picks the package, so a URL that contains two of the host
            // strings is sent to the app of the earlier branch.
            if (url.contains("twitter.com")) {
                intent.setPackage("com.twitter.android");
            } else if (url.contains("lobi.co")) {
                intent.setPackage("com.kayac.nakamap");
            } else if (url.contains("play.google.com")) {
                intent.setPackage("com.android.vending");
            } else if (url.contains("facebook.com")) {
                intent.setPackage("com.facebook.katana");
            }
            // With a package set, startActivity throws ActivityNotFoundException when that app is
            // not installed. The link then opens in a WebDialog, as every other URL does.
            try {
                ContextUtil.getCurrentActivity().startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                createWebDialog(ContextUtil.getCurrentActivity(), url, "", null).show();
            }

        } else {

            // The dialog opens with an empty title and no dismiss listener, on whatever activity
            // ContextUtil reports as current.
            WebDialog dialog = createWebDialog(ContextUtil.getCurrentActivity(), url, "", null);
            dialog.show();
        }
    }

    public void exitGame() {
        ContextUtil.exitGame();
    }

    public void onGameReady() {
        SplashView.onGameReady();
    }

    public void mailto(Activity activity, String email, String subject, String text) {
        LyUtils.mailto(activity, email, subject, text);
    }

    public abstract void showSplashView(Activity activity, SplashView.SplashFinishListener finishListener);

    /**
     * Builds the dialog without showing it, so the caller decides when to call show(). The
     * CustomizeWebApi bridge is attached before the dialog is returned, so pages loaded in it can
     * reach that API.
     */
    public WebDialog createWebDialog(Activity activity, String url, String title,
                                     DialogInterface.OnDismissListener onDismissListener) {
        WebDialog webDialog = new WebDialog(activity, url, title);
        webDialog.addJavascriptInterface(new CustomizeWebApi(activity, webDialog.getWebView(), webDialog));
        webDialog.setOnDismissListener(onDismissListener);
        return webDialog;
    }

    public void requestFullScreen(Activity activity) {
        ScreenUtil screenUtil = ScreenUtil.getInstance(activity);
        screenUtil.requestFullScreen(activity);
    }

    public int getNotchHeight(Activity activity) {
        ScreenUtil screenUtil = ScreenUtil.getInstance(activity);
        return screenUtil.getNotchHeight();
    }

    public abstract void showPrivacyPolicy(Activity activity);

    public abstract void showTermsOfService(Activity activity);

    public abstract void onCreateRoleFail(String roleId, String desc);

    public abstract void onCreateRoleSuc(RoleInfo roleInfo);

    public abstract void onLoginServerFail(String roleId, String desc);

    public abstract void onLoginServerSuc(RoleInfo roleInfo);


    public abstract void onWindowFocusChanged(Activity activity, boolean isOn);

    public abstract void sensorsTrack(String event, Map<String, String> properties);

    public abstract void setAdUserProperty(ArrayMap<String, String> property);

    public abstract void trackEvent(String label, String action, Map<String, String> property);

    /********************************************************************
     * 广告接口
     ********************************************************************/

    public abstract void showRewardedVideo(String adPlacementId);

    public abstract void showInterstitial(String adPlacementId);

    /**
     * 出现条幅广告
     */
    public abstract void createBanner(Activity activity, int size, String placementId, int adSize);

    public abstract void destroyBanner();

    public abstract void showOfferwall(String adPlacementId);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onBackPressed(Activity activity);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void setVerifiedSubsOrderUpdateListener(VerifiedSubsOrderUpdateListener verifiedSubsOrderUpdateListener);

    public interface VerifiedSubsOrderUpdateListener{
        void onUpdate();
    }

    public abstract List<VerifiedSubsOrder> getVerifiedSubsOrders();

    public interface OnCutoutChangeListener {
        void onCutoutChange(int[] insets);
    }

    public void setOnCutoutChangeListener(Activity activity, OnCutoutChangeListener listener) {
        // Below API 28, which has no display cutout, the listener is called once, synchronously,
        // with all four insets set to zero, and it is never called again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            listener.onCutoutChange(new int[]{0, 0, 0, 0});
        }else{
            // This replaces any inset listener already set on the decor view. It runs on every
            // insets dispatch, so the callback can fire many times. It reports only when a display
            // cutout is present.
            ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

                    if (insets != null) {
                        DisplayCutoutCompat dc = insets.getDisplayCutout();
                        if (dc != null) {
                            // The array order is left, top, right, bottom, in pixels.
                            listener.onCutoutChange(new int[]{dc.getSafeInsetLeft(), dc.getSafeInsetTop(), dc.getSafeInsetRight(), dc.getSafeInsetBottom()});
                        }
                    }

                    // The insets are returned unconsumed so that child views still receive them.
                    return insets;
                }
            });
        }
    }

}
