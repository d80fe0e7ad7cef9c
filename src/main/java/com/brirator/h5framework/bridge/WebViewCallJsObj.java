/*
 * Bridges the native game SDK to a page in a WebView: SDK, ad and screen-cutout callbacks are
 * turned into small JSON strings and posted to the activity's UI thread as JsCallRunnable tasks
 * that name a page callback such as sdkLoginResult or sdkPaymentResult. Every payload starts with
 * resultStatus and is built by buildResultJson or buildStatusJson. The loading flag, init status
 * and pending-init flag are shared public state. Init success reaches the page from the listener
 * only when initResultPending is already true; otherwise it is only recorded in initStatus, under
 * lock. parseJsonToMap works in the other direction, flattening a JSON object string into string
 * pairs.
 */
package com.brirator.h5framework.bridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.brirator.core.common.constant.AdType;
import com.brirator.core.common.entity.HistoryOrder;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.entrance.BriraTorSdk;
import com.brirator.core.entrance.listener.AdListener;
import com.brirator.core.entrance.listener.SdkListener;
import com.brirator.core.widget.LoadingDialog;
import com.brirator.sdk.LySDKManager;

import app.h5.bridge.JsCallRunnable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewCallJsObj {
    /**
     * 添加到webview的js
     */
    public static final String lyWebApi = "lyWebApi";
    /**
     * When false, dismissLoadingIfShown leaves the loading dialog alone; the login callbacks hide
     * it regardless of this flag.
     */
    public boolean loadingShown = false;
    /**
     * Starts at -1 and is set to 1 only in onInitSuccess, inside lock, so a reader should hold the
     * same lock to see it consistently with initResultPending.
     */
    public int initStatus = -1;
    /**
     * Checked under lock in onInitSuccess; if it is still false when init succeeds, no
     * sdkInitResult is sent from there and only initStatus records the success.
     */
    public boolean initResultPending = false;
    public Object lock = new Object();

    public WebView webView;
    public Activity activity;

    public WebViewCallJsObj(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Only logs the dismissal; nothing is sent to the page.
     */
    public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            LyLog.d("jsbridge>反馈给网页 网页  关闭");
        }
    };

    /**
     * Each reporting callback goes through activity.runOnUiThread, so the JsCallRunnable runs on
     * the UI thread whatever thread the SDK calls from, and runs at once if already on it.
     */
    public SdkListener sdkListener = new SdkListener() {
        @Override
        public void onInitFail(int code, String message) {
            // Init failure only closes the loading dialog; no sdkInitResult message is posted
            // here.
            dismissLoadingIfShown();
        }

        @Override
        public void onInitSuccess() {
            dismissLoadingIfShown();
            LyLog.d("jsbridge>反馈给网页 init  成功");

            // Setting initStatus and reading initResultPending in one block means a waiting flag
            // set under the same lock on another thread cannot slip in between the two steps and
            // be missed.
            synchronized (lock) {
                initStatus = 1;
                // 网页已在等待初始化结果时才通知
                if (initResultPending) {
                    JsCallRunnable callJs = new JsCallRunnable(WebViewCallJsObj.this, "sdkInitResult", buildStatusJson(true));
                    activity.runOnUiThread(callJs);
                }
            }
        }

        @Override
        public void onLogin(String userId, String token) {
            // Hidden unconditionally, unlike the loadingShown-guarded path used by init and
            // logout.
            LoadingDialog.hiddenDialog();
            LyLog.d("jsbridge>反馈给网页 登录 成功");
            activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkLoginResult", buildResultJson(true, new String[]{"userId", "token"}, new String[]{userId, token})));
        }

        @Override
        public void onLoginFail(int code, String message) {
            LoadingDialog.hiddenDialog();
            LyLog.d("jsbridge>反馈给网页 登录 失败");
            // code is boxed to Integer, so the page gets a JSON number: code 3 with message "x"
            // gives {"resultStatus":false,"code":3,"des":"x"}.
            activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkLoginResult", buildResultJson(false, new String[]{"code", "des"}, new Object[]{code, message})));
        }

        @Override
        public void onLogoutSuccess() {
            dismissLoadingIfShown();
            LyLog.d("jsbridge>反馈给网页 登出 成功");
            activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkLoginOutResult", buildStatusJson(true)));
        }

        @Override
        public void onLogoutFail() {
            dismissLoadingIfShown();
            LyLog.d("jsbridge>反馈给网页 登出 失败");
            activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkLoginOutResult", buildStatusJson(false)));
        }

        // Payment results leave the loading dialog untouched, and gameExtra is echoed back
        // unchanged in the payload.
        @Override
        public void onPayFail(String gameExtra, int code, String des) {
            LyLog.d("jsbridge>反馈给网页 充值 失败");
            activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkPaymentResult", buildResultJson(false, new String[]{"gameExtra", "code", "des"}, new Object[]{gameExtra, code, des})));
        }

        @Override
        public void onPaySuccess(String gameExtra) {
            LyLog.d("jsbridge>反馈给网页 充值成功");
            activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkPaymentResult", buildResultJson(true, new String[]{"gameExtra"}, new String[]{gameExtra})));
        }

        @Override
        public void onExit(int type) {
            LyLog.d("jsbridge>反馈给网页 退出游戏");
            // Exit goes straight to LySDKManager.exitGame; the page receives no message.
            LySDKManager.getInstance().exitGame();
        }

        @Override
        public void onShareSuccess(String shareStyle) {
            LyLog.d("jsbridge>反馈给网页 分享 成功");
            activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkFbShareResult", buildStatusJson(true)));
        }

        @Override
        public void onShareError(String shareStyle) {
            LyLog.d("jsbridge>反馈给网页 分享 失败");
            // Error and cancel both report resultStatus false and differ only in isCancel; success
            // carries no isCancel key at all.
            activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkFbShareResult", buildResultJson(false, new String[]{"isCancel"}, new Object[]{false})));
        }

        @Override
        public void onShareCancel(String shareStyle) {
            LyLog.d("jsbridge>反馈给网页 分享 取消");
            activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkFbShareResult", buildResultJson(false, new String[]{"isCancel"}, new Object[]{true})));
        }

        @Override
        public void onQueryOrderSuccess(List<HistoryOrder> results) {

        }

        @Override
        public void onQueryOrderFail() {

        }
    };


    public AdListener adListener = new AdListener() {
        @Override
        public void onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag, String placement) {
        }

        // callbackType marks the ad event: 1 opened, 2 open failed, 3 closed, 5 clicked. The
        // AdType's numeric type picks the page callback, and any type other than rewarded video,
        // interstitial or banner posts nothing.
        @Override
        public void onAdOpened(AdType type, String placementName) {
            LyLog.d("jsbridge>反馈给网页 特殊埋点  打开 " + type.typeName);
            Integer callbackType = 1;
            Boolean rewarded = false;
            if (type.type == AdType.REWARDEDVIDEO.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkShowRewardedVideoResult", buildResultJson(true, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            } else if (type.type == AdType.INTERSTITIAL.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkShowInterstitialResult", buildResultJson(true, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            } else if (type.type == AdType.BANNER.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkCreateBannerResult", buildResultJson(true, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            }
        }

        @Override
        public void onAdOpenFailed(AdType type, String placementName, int code, String message) {
            // Failure details are only logged; the page receives placementName, callbackType 2 and
            // rewarded false under resultStatus false, but not code or message.
            LyLog.e("jsbridge>反馈给网页 特殊埋点  失败:adType>" + type.typeName + "  placementName>" + placementName + "  code>" + code + "   message>" + message);
            Integer callbackType = 2;
            Boolean rewarded = false;
            if (type.type == AdType.REWARDEDVIDEO.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkShowRewardedVideoResult", buildResultJson(false, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            } else if (type.type == AdType.INTERSTITIAL.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkShowInterstitialResult", buildResultJson(false, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            } else if (type.type == AdType.BANNER.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkCreateBannerResult", buildResultJson(false, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            }
        }

        @Override
        public void onAdClosed(AdType type, String placementName, boolean rewarded) {
            LyLog.d("jsbridge>反馈给网页 特殊埋点  关闭 " + type.typeName);
            Integer callbackType = 3;
            if (type.type == AdType.REWARDEDVIDEO.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkShowRewardedVideoResult", buildResultJson(true, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            } else if (type.type == AdType.INTERSTITIAL.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkShowInterstitialResult", buildResultJson(true, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            } else if (type.type == AdType.BANNER.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkCreateBannerResult", buildResultJson(true, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            }
        }

        @Override
        public void onAdClicked(AdType type, String placementName) {
            LyLog.d("jsbridge>反馈给网页 特殊埋点 点击 " + type.typeName);
            Integer callbackType = 5;
            Boolean rewarded = false;
            if (type.type == AdType.REWARDEDVIDEO.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkShowRewardedVideoResult", buildResultJson(true, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            } else if (type.type == AdType.INTERSTITIAL.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkShowInterstitialResult", buildResultJson(true, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            } else if (type.type == AdType.BANNER.type) {
                activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkCreateBannerResult", buildResultJson(true, new String[]{"placementName", "callbackType", "rewarded"}, new Object[]{placementName, callbackType, rewarded})));
            }
        }

    };
    public BriraTorSdk.OnCutoutChangeListener cutoutListener = new BriraTorSdk.OnCutoutChangeListener() {
        @Override
        public void onCutoutChange(int[] insets) {
            LyLog.d("jsbridge>反馈给网页 刘海屏 改变");
            // insets must hold at least four entries in left, top, right, bottom order; a shorter
            // array throws ArrayIndexOutOfBoundsException here, before anything is posted.
            activity.runOnUiThread(new JsCallRunnable(WebViewCallJsObj.this, "sdkSetOnCutoutChangeResult", buildResultJson(true, new String[]{"left", "top", "right", "bottom"}, new Integer[]{insets[0], insets[1], insets[2], insets[3]})));
        }
    };


    /**
     * The key is a non-null constant and the value a boolean, so put does not throw here and the
     * result is always {"resultStatus":true} or {"resultStatus":false}.
     */
    public String buildStatusJson(boolean status) {
        JSONObject object = new JSONObject();
        try {
            object.put("resultStatus", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Sends the same sdkInitResult payload as onInitSuccess but leaves initStatus and
     * initResultPending unchanged.
     */
    public void setInitSuccess() {
        LyLog.d("jsbridge>反馈给网页 init  成功");
        activity.runOnUiThread(new JsCallRunnable(this, "sdkInitResult", buildStatusJson(true)));
    }

    /**
     * Keys and values pair by index after resultStatus; if either array is null or their lengths
     * differ, only resultStatus is written. Example: true, {"userId","token"}, {"42","t1"} gives
     * {"resultStatus":true,"userId":"42","token":"t1"}. A repeated key, or the key resultStatus
     * itself, overwrites the earlier value.
     */
    public String buildResultJson(boolean status, String[] keys, Object[] values) {
        Object json = new JSONObject();

        try {
            ((JSONObject) json).put("resultStatus", status);
            if (keys != null && values != null) {
                if (keys.length != values.length) {
                    LyLog.e("json创建对象失败，key数量与value的数量不同");
                } else {
                    // A null key makes put throw; the catch below then returns the pairs added
                    // before it, so the payload is partial rather than missing. A null value
                    // removes that key instead of storing it.
                    for (int i = 0; i < keys.length; i++) {
                        ((JSONObject) json).put(keys[i], values[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LyLog.e("json创建对象失败>" + e.getMessage());
        }

        return ((JSONObject) json).toString();
    }

    public void dismissLoadingIfShown() {
        if (loadingShown) {
            LoadingDialog.hiddenDialog();
        }
    }

    /**
     * Returns null for null or empty input, for malformed JSON or text that is not a JSON object,
     * and for an object with no keys. Each value is stored as its toString(): {"a":1,"b":{"c":2}}
     * becomes a="1" and b={"c":2}, and a JSON null becomes the string "null".
     */
    public Map<String, String> parseJsonToMap(String json) {
        if (json != null && json.length() > 0) {
            Map params;
            try {
                params = new HashMap();
                JSONObject jsonObject = new JSONObject(json);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object object = jsonObject.get(key);
                    params.put(key, object.toString());
                }

                int size = params.size();
                // An empty map is turned into null, so "{}" gives the same result as empty input.
                if (size <= 0) {
                    params = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                params = null;
            }
            return params;
        } else {
            return null;
        }
    }

}
