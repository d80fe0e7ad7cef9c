/*
 * Exposes Java methods to the page's JavaScript through @JavascriptInterface and forwards each
 * call to the LySDKManager singleton: init, login, role, payment, tracking, sharing and ad
 * requests. WebView runs bridge methods on its own background thread, so most calls are wrapped in
 * a Runnable posted to the UI thread. Query-style calls compute their answer first and send it
 * back as a JSON string through JsCallRunnable under a named result callback. Init state
 * (initStatus, initResultPending, lock) and the listeners handed to the SDK come from the
 * WebViewCallJsObj superclass. activityCallInit starts SDK init with those listeners, and sdkInit
 * reports the result to the page.
 */
package com.brirator.h5framework.bridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.collection.ArrayMap;

import app.h5.bridge.JsCallRunnable;

import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.SdkPaymentInfo;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.NetworkUtils;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.widget.LoadingDialog;
import com.brirator.h5framework.ui.H5GameActivity;
import com.brirator.sdk.LySDKManager;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class WebViewApiObj extends WebViewCallJsObj {
    public WebViewApiObj(Activity activity, WebView webView) {
        super(activity, webView);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // base
    ///////////////////////////////////////////////////////////////////////////////
    public void activityCallInit() {
        loadingShown = false;
        if (false) {
            LoadingDialog.showDialog(activity, null, null);
        }

        // Hands the superclass's sdkListener and adListener to the SDK at init; sdkInit never
        // starts init itself and only reports when initStatus is already 1.
        LySDKManager.getInstance().init(activity, sdkListener, adListener);
    }

    @JavascriptInterface
    public void closeWindow() {
        // Tear-down is posted to the UI thread because WebView methods such as destroy must run
        // there; the field is nulled afterwards so the destroyed view is not reached through it
        // again.
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    ((H5GameActivity) activity).onDestroy();
                }
                if (webView != null) {
                    webView.destroy();
                }
                webView = null;
            }
        });
    }

    public void onLoad() {

    }

    @JavascriptInterface
    public void sdkOpenMarket() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().openMarketDetailPage(activity);
            }
        });
    }

    @JavascriptInterface
    public void getBasicInfo() {
        // Serialised with Gson on the bridge thread; only the delivery of the JSON to the page, as
        // getBasicInfoResult, is posted to the UI thread.
        final String info = new Gson().toJson(BasicInfo.getInstance());

        LyLog.d(info);

        activity.runOnUiThread(new JsCallRunnable(this, "getBasicInfoResult", info));
    }

    @JavascriptInterface
    public void isMobileConnected() {
        Context context = ContextUtil.getApplicationContext();
        // True only when some network is available and it is not Wi-Fi; on Wi-Fi the result is
        // false even though the device is online.
        boolean isConnected = NetworkUtils.isNetworkAvaiable(context) && !NetworkUtils.isWifiNetWork(context);

        final String json = buildStatusJson(isConnected);

        activity.runOnUiThread(new JsCallRunnable(this, "isMobileResult", json));
    }

    @JavascriptInterface
    public void sdkRateUs() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().rateUs(activity);
            }
        });
    }

    @JavascriptInterface
    public void sdkShowPrivacyPolicy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().showPrivacyPolicy(activity);
            }
        });
    }

    @JavascriptInterface
    public void sdkShowTermsOfService() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().showTermsOfService(activity);
            }
        });
    }

    @JavascriptInterface
    public void sdkOpenWebView(final String url, final String str) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().createWebDialog(activity, url, str, dismissListener).show();
            }
        });
    }

    @JavascriptInterface
    public void sdkSendMail(final String address, final String subject, final String body) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().mailto(activity, address, subject, body);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    // init
    ///////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void sdkInit() {
        LyLog.v("javabridge>启动调用初始化");

        onLoad();

        // Holding the lock keeps the check of initResultPending and its update together, so two
        // calls from the page cannot interleave between reading and setting the flag.
        synchronized (lock) {
            // Repeat call after a result was already requested: if init has finished, the result
            // is sent again at once and the flag stays set.
            if (initStatus == 1 && initResultPending) {
                final String json = buildStatusJson(true);

                activity.runOnUiThread(new JsCallRunnable(this, "sdkInitResult", json));

                return;
            }

            // Marks that the page wants the result. For example, a first call while initStatus is
            // 0 only sets this flag and sends nothing; a later call after initStatus becomes 1
            // takes the branch above.
            initResultPending = true;

            //手动触发一次结果回调
            if (initStatus == 1) {
                // Init already finished before the first request, so the result is sent right away
                // rather than waiting.
                final String json = buildStatusJson(true);

                activity.runOnUiThread(new JsCallRunnable(this, "sdkInitResult", json));
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // account
    ///////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void sdkLogin(int arg0) {
        LyLog.v("javabridge>用户开始账号登录");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().login(activity);
            }
        });
    }

    @JavascriptInterface
    public void sdkLoginOut() {
        LyLog.v("javabridge>用户开始登出");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().logout();
            }
        });
    }

    @JavascriptInterface
    public void sdkLoginServerFail(final String errorCode, final String errorMsg) {
        LyLog.v("javabridge>用户登录服务器失败");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().onLoginServerFail(errorCode, errorMsg);
            }
        });
    }

    @JavascriptInterface
    public void sdkLoginServerSuc(final String serverId, final String serverName, final String platformUId,
        final String roleId, final String roleName, final int roleLevel, final int vipLevel,
        final long battleStrength, final long roleBalance) {
        LyLog.v("javabridge>用户登录服务器");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread from the page's plain arguments, because the bridge can
                // only pass strings and primitives, not a RoleInfo.
                RoleInfo roleInfo = new RoleInfo.Builder()
                    .serverId(serverId)
                    .serverName(serverName)
                    .platformUId(platformUId)
                    .roleId(roleId)
                    .roleName(roleName)
                    .roleLevel(roleLevel)
                    .vipLevel(vipLevel)
                    .battleStrength(battleStrength)
                    .roleBalance(roleBalance)
                    .build();

                LySDKManager.getInstance().onLoginServerSuc(roleInfo);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    // game
    ///////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void sdkGetNotchHeight() {
        int notchHeight = LySDKManager.getInstance().getNotchHeight(activity);
        // Success is always true here; the notch height is placed under the key "height", so a
        // height of 80 arrives in sdkGetNotchResult as height 80.
        final String json = buildResultJson(true, new String[] {"height"}, new Integer[] {notchHeight});

        activity.runOnUiThread(new JsCallRunnable(this, "sdkGetNotchResult", json));
    }

    @JavascriptInterface
    public void sdkIsNetworkConnected() {
        Context context = ContextUtil.getApplicationContext();
        // Unlike isMobileConnected, any available network counts, Wi-Fi included.
        boolean isConnected = NetworkUtils.isNetworkAvaiable(context);

        final String json = buildStatusJson(isConnected);

        activity.runOnUiThread(new JsCallRunnable(this, "sdkIsNetworkResult", json));
    }

    @JavascriptInterface
    public void sdkSetOnCutoutChange() {
        // Runs directly on the bridge thread and registers the superclass's cutoutListener for
        // screen-cutout changes.
        LySDKManager.getInstance().setOnCutoutChangeListener(activity, cutoutListener);
    }

    @JavascriptInterface
    public void sdkLog(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LyLog.v(message);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    // role
    ///////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void sdkOnCreateRoleSuc(final String serverId, final String serverName, final String platformUId,
        final String roleId, final String roleName, final int roleLevel, final int vipLevel,
        final long battleStrength, final long roleBalance, final long roleCTime) {
        LyLog.v("javabridge>用户角色创建");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike login and upgrade, creation also passes the role's creation time
                // roleCTime.
                RoleInfo roleInfo = new RoleInfo.Builder()
                    .serverId(serverId)
                    .serverName(serverName)
                    .platformUId(platformUId)
                    .roleId(roleId)
                    .roleName(roleName)
                    .roleLevel(roleLevel)
                    .vipLevel(vipLevel)
                    .battleStrength(battleStrength)
                    .roleBalance(roleBalance)
                    .roleCTime(roleCTime)
                    .build();

                LySDKManager.getInstance().onCreateRoleSuc(roleInfo);
            }
        });
    }

    @JavascriptInterface
    public void sdkCreateRoleFail(final String errorCode, final String errorMsg) {
        LyLog.v("javabridge>用户角色创建失败");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().onCreateRoleFail(errorCode, errorMsg);
            }
        });
    }

    @JavascriptInterface
    public void sdkUpgradRole(final String serverId, final String serverName, final String platformUId,
        final String roleId, final String roleName, final int roleLevel, final int vipLevel,
        final long battleStrength, final long roleBalance) {
        LyLog.v("javabridge>用户角色升级");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RoleInfo roleInfo = new RoleInfo.Builder()
                    .serverId(serverId)
                    .serverName(serverName)
                    .platformUId(platformUId)
                    .roleId(roleId)
                    .roleName(roleName)
                    .roleLevel(roleLevel)
                    .vipLevel(vipLevel)
                    .battleStrength(battleStrength)
                    .roleBalance(roleBalance)
                    .build();

                LySDKManager.getInstance().updateRoleInfo(roleInfo);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    // payment
    ///////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void sdkPayment(final String gameOrderId, final String productCode, final String amount,
        final String gameExt) {
        LyLog.v("javabridge>用户开始充值");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //默认处理
                SdkPaymentInfo paymentInfo = new SdkPaymentInfo.Builder()
                    .gameOrderId(gameOrderId)
                    .productCode(productCode)
                    .amount(amount)
                    .currency("USD")
                    .gameExt(gameExt)
                    .build();

                LySDKManager.getInstance().pay(activity, paymentInfo, "googlepay");
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    // sdkTrackEvent
    ///////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void sdkTrackEvent(final String eventId, final String eventName, final String mapStr) {
        LyLog.v("javabridge>用户开始上报埋点|" + mapStr);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The map string is parsed by the superclass's parseJsonToMap on the UI thread
                // before tracking.
                LySDKManager.getInstance().trackEvent(eventId, eventName, parseJsonToMap(mapStr));
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    // sensors
    ///////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void sdkSensorsTrack(final String eventName, final String json) {
        LyLog.v("javabridge>用户开始神策上报|" + json);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every top-level JSON value is turned into its string form, so
                    // {"level":5,"vip":true} becomes "5" and "true", and a nested object becomes
                    // its JSON text.
                    HashMap<String, String> mapStr = new HashMap<>();

                    JSONObject jsonObert = new JSONObject(json);
                    Iterator<String> iterator = jsonObert.keys();
                    String key;
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        mapStr.put(key, jsonObert.get(key).toString());
                    }

                    LySDKManager.getInstance().sensorsTrack(eventName, mapStr);
                } catch (Exception e) {
                    e.printStackTrace();

                    LyLog.e("神策广告上报失败(" + json + "):" + e.getMessage());
                }
            }
        });
    }

    @JavascriptInterface
    public void sdkSetAdUserProperties(final String json) {
        LyLog.v("javabridge>用户开始上报广告属性|" + json);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same value-to-string conversion as sdkSensorsTrack, but collected into an
                    // ArrayMap for the ad user properties.
                    ArrayMap<String, String> mapStr = new ArrayMap<>();

                    JSONObject jsonObert = new JSONObject(json);
                    Iterator<String> iterator = jsonObert.keys();
                    String key;
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        mapStr.put(key, jsonObert.get(key).toString());
                    }

                    LySDKManager.getInstance().setAdUserProperty(mapStr);
                } catch (Exception e) {
                    e.printStackTrace();

                    LyLog.e("设置广告用户属性失败(" + json + "):" + e.getMessage());
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    // fb
    ///////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void sdkFbShare(final String shareUrl, final String imgPath, final String title, final String des,
        final String extra) {
        LyLog.v("javabridge>用户开始分享");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The platform is fixed to "FB"; extra is parsed from JSON by the superclass's
                // parseJsonToMap.
                ShareObject.Builder builder = ShareObject.newBuilder()
                    .sharePlatform("FB")
                    .title(title)
                    .des(des)
                    .extra(parseJsonToMap(extra));

                // A null or empty shareUrl selects an image share from imgPath; any non-empty URL
                // makes it a link share and imgPath is ignored.
                if (shareUrl != null && shareUrl.length() > 0) {
                    //分享link类型
                    builder.shareUrl(shareUrl);
                } else {
                    //分享图片
                    builder.imgPath(imgPath);
                }

                LySDKManager.getInstance().share(activity, builder.build());
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    // rewarded video
    ///////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void sdkShowRewardedVideo(final String placement) {
        LyLog.v("javabridge>用户开始显示激励埋点");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().showRewardedVideo(placement);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    // banner
    ///////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void sdkCreateBanner(final String placement, final boolean hidden) {
        LyLog.v("javabridge>用户开始显示banner埋点");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner is sized from the current screen width, read on the UI thread when
                // the banner is created.
                int screenWidth = ScreenUtil.getInstance(activity).getScreenWidth();
                // The visibility flag is inverted into an int: hidden false passes 1 and hidden
                // true passes 0.
                LySDKManager.getInstance().createBanner(activity, screenWidth, placement, !hidden ? 1 : 0);
            }
        });
    }

    @JavascriptInterface
    public void sdkDestoryBanner() {
        LyLog.v("javabridge>用户销毁banner埋点");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().destroyBanner();
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////
    // interstitial
    ///////////////////////////////////////////////////////////////////////////////
    @JavascriptInterface
    public void sdkShowInterstitial(final String placement) {
        LyLog.v("javabridge>用户开始显示插页埋点");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LySDKManager.getInstance().showInterstitial(placement);
            }
        });
    }
}
