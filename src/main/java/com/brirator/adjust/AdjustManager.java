/*
 * Wraps the Adjust SDK behind one process-wide instance. Callers store a default tracker and five
 * signature numbers. onApplicationCreate then builds an AdjustConfig from those values plus an app
 * token and hands it to Adjust.onCreate. Those six fields are the state shared between the setters
 * and initialization, so the setters must run before onApplicationCreate to take effect. If no
 * signature was set, initialization reads the five values from string resources by name through
 * getStringResource. After that, the event methods build AdjustEvent objects for
 * Adjust.trackEvent, and onResume and onPause pass activity lifecycle on to the SDK.
 */
package com.brirator.adjust;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;

import java.util.Map;

public class AdjustManager {

    /**
     * Zero means unset. onApplicationCreate reads the resource fallback only while this is 0, and
     * passes the five values to the config only when it is non-zero.
     */
    public long secretId = 0;
    public long info1 = 0;
    public long info2 = 0;
    public long info3 = 0;
    public long info4 = 0;
    public String defaultTracker = null;


    /**
     * Holder idiom: the JVM creates instance when this nested class is first loaded, which happens
     * on the first getInstance call, and class initialization runs that creation exactly once.
     */
    public static class AdjustManagerHolder {
        public static final AdjustManager instance = new AdjustManager();
    }

    public static AdjustManager getInstance() {
        return AdjustManagerHolder.instance;
    }

    /**
     * Only onApplicationCreate reads this value, so a tracker set after initialization never
     * reaches the config that was already built.
     */
    public void setDefaultTracker(String defaultTracker){
        this.defaultTracker = defaultTracker;
    }

    /**
     * 设置签名信息
     */
    public void setSignatureInfos(long secretId, long info1, long info2, long info3, long info4) {
        this.secretId = secretId;
        this.info1 = info1;
        this.info2 = info2;
        this.info3 = info3;
        this.info4 = info4;
    }

    /**
     * 这是 Adjust 初始化SDK 方法，不需要主动发送数据到后台。
     */
    public void onApplicationCreate(Context application, String appToken, boolean debug) {
        // debug picks both the sandbox environment here and VERBOSE logging below; false gives
        // production with INFO logging.
        String environment = debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(application, appToken, environment);

        config.setLogLevel(debug ? LogLevel.VERBOSE : LogLevel.INFO);
        // Holds back the SDK's start by 5 seconds.
        config.setDelayStart(5);

        // 归因变更数据返回回调
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d("AdjustManager", "onAttributionChanged: " + attribution.toString());
            }
        });

        // 事件发送成功数据返回回调
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.d("AdjustManager", "onFinishedEventTrackingSucceeded: " + eventSuccessResponseData.toString());
            }
        });

        // 事件发送失败数据返回回调
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.d("AdjustManager", "onFinishedEventTrackingFailed: " + eventFailureResponseData.toString());
            }
        });

        // 会话请求成功数据返回回调
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Log.d("AdjustManager", "onFinishedSessionTrackingSucceeded: " + sessionSuccessResponseData.toString());
            }
        });
        // 会话请求失败数据返回回调
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.d("AdjustManager", "onFinishedSessionTrackingFailed: " + sessionFailureResponseData.toString());
            }
        });
        // 延迟链接回调
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Log.d("AdjustManager", "launchReceivedDeepLink: " + deeplink);
                // Returning true lets the SDK open the deferred deep link itself after it is
                // logged.
                return true;
            }
        });

        // 是否应该在后台发送数据
        config.setSendInBackground(true);

        //添加默认跟踪
        if(TextUtils.isEmpty(defaultTracker)){
            // A null or empty tracker leaves the config without a default tracker; the only effect
            // is this warning.
            Log.d("AdjustManager","警告！未设置DefaultTracker！");
        }else{
            config.setDefaultTracker(defaultTracker);
        }

        // The resource fallback runs only when setSignatureInfos left secretId at 0. An unknown
        // resource name or non-numeric text throws, gets logged, and stops the remaining reads.
        // For example, a bad info2 leaves the newly read secretId and info1 in place, while info2
        // to info4 keep their earlier values.
        if (0 == secretId) {
            try {
                secretId = Long.parseLong(getStringResource(application, "adjust_app_secretid"));
                info1 = Long.parseLong(getStringResource(application, "adjust_app_info1"));
                info2 = Long.parseLong(getStringResource(application, "adjust_app_info2"));
                info3 = Long.parseLong(getStringResource(application, "adjust_app_info3"));
                info4 = Long.parseLong(getStringResource(application, "adjust_app_info4"));
            } catch (Exception e) {
                Log.d("adjust", "" + e.getMessage());
            }
        }
        // Checked again after the fallback because the resource read may have succeeded, failed,
        // or parsed to 0; only a non-zero secretId sets the app secret.
        if (0 != secretId) {
            config.setAppSecret(secretId, info1, info2, info3, info4);
        }

        // 归因变更数据返回回调
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attributionData) {
                Log.d("adjust", "attribution:" + attributionData);
            }
        });
        // Runs last so that every option set above is already on the config when the SDK starts.
        Adjust.onCreate(config);
    }

    /**
     * Tracks a revenue event. orderId is attached as the order id, and money with currencyCode
     * becomes the revenue. The amount arrives as a float the caller has already parsed.
     */
    public void onKryptonGold(String eventToken, String orderId, float money, String currencyCode) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.setOrderId(orderId);
        adjustEvent.setRevenue(money, currencyCode);
        Adjust.trackEvent(adjustEvent);
        Log.d("AdjustManager", "onKryptonGold(eventToken:" + eventToken + ", orderId:" + orderId + ", money:" + money + ", currency:" + currencyCode + ")");
    }

    /**
     * Token-only event with no revenue and no parameters.
     */
    public void onEventAction(String eventToken) {
        //1.创建Adjust Event 对象
        AdjustEvent event = new AdjustEvent(eventToken);
        //2.发送事件
        Adjust.trackEvent(event);
        Log.d("AdjustManager", "onEventAction(eventToken:" + eventToken + ")");
    }

    //事件带参
    public void onEventAction(String eventToken, Map<String, String> extendParams) {
        AdjustEvent event = new AdjustEvent(eventToken);
        // A null or empty map skips both the parameters and the log line; the event is still sent
        // below with the token alone.
        if (null != extendParams && !extendParams.isEmpty()) {
            StringBuilder param = new StringBuilder();
            for (Map.Entry<String, String> entry : extendParams.entrySet()) {
                // The log text joins pairs with no separator, so {a=1, b=2} may log "a:1b:2". Only
                // the log is affected, because each pair is added as its own callback parameter.
                param.append(entry.getKey()).append(":").append(entry.getValue());
                event.addCallbackParameter(entry.getKey(), entry.getValue());
            }
            Log.d("AdjustManager", "onEventAction(eventToken:" + eventToken + ", extendParams:" + param.toString() + ")");
        }
        Adjust.trackEvent(event);
    }

    /**
     * Called from the activity's resume and pause so the SDK knows when the app is in the
     * foreground.
     */
    public void onResume() {
        Adjust.onResume();
    }

    public void onPause() {
        Adjust.onPause();
    }


    /**
     * Finds a string resource in the app's own package by name. An unknown name gives identifier
     * 0, and getString then throws Resources.NotFoundException, which onApplicationCreate catches.
     */
    public final String getStringResource(Context context, String name) {
        return context.getResources().getString(
                context.getResources().getIdentifier(
                        name, "string", context.getPackageName()));
    }


    /**
     * Returns an empty string instead of null while the SDK has no adid yet.
     */
    public String getAdjustAdId() {
        String adjustAdId = "";
        if (Adjust.getAdid() != null) {
            adjustAdId = Adjust.getAdid();
        }
        return adjustAdId;
    }

    /**
     * Reads the Google advertising id asynchronously through the SDK and logs it only when it is
     * non-empty; nothing comes back to the caller.
     */
    public static void LogGoogleAdId(Context context) {
        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                if (!TextUtils.isEmpty(googleAdId)) {
                    Log.d("AdjustManager", " googleAdId->" + googleAdId);
                }
            }
        });
    }

}
