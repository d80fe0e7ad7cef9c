/*
 * Turns SDK-wide events, received on the main thread, into analytics events and sends the
 * Adjust-bound ones to AdjustManager. The constructor loads AppEventsConfig and registers the
 * instance with SdkEventManager, so the handlers only run once getInstance has been called.
 * Lifecycle events set up Adjust from string resources and start a repeating task. Login, payment
 * and role-level events are mapped to event names whose tokens come from AppEventsConfig, and
 * sendAppEventsEvent or trackEvent posts them back as AppEventsEvent objects. onAppEventsEvent
 * receives those posts, keeps the ones whose platform list contains "Adjust", and sends them as
 * revenue, parameterised or plain Adjust events. platformUserId and roleId are shared state: login
 * and role updates set them, and every event posted afterwards carries them.
 */
package com.brirator.appevents;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import app.adjust.AdjustIdFetchTask;

import com.brirator.adjust.AdjustManager;
import com.brirator.appevents.constant.AppEventsConfig;
import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.constant.NotifyServerStatusCode;
import com.brirator.core.common.constant.PayStatusCode;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.constant.ShareStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.AppEventsEvent;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.ShareResultEvent;
import com.brirator.core.common.event.UpdateRoleInfoEvent;
import com.brirator.core.common.event.login.SdkAccountResultEvent;
import com.brirator.core.common.event.pay.SdkPayResultEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.DebugUtils;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.TimeUtils;

import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件管理者
 */

public class AppEventsManager {
    /**
     * The last role reported by onUpdateRoleInfoEvent; a null role also clears platformUserId and
     * roleId.
     */
    public RoleInfo roleInfo;
    /**
     * Set by login results and role updates, then copied into each posted event and used in
     * per-user preference keys; null until one of those arrives.
     */
    public String platformUserId;
    public String roleId;

    /**
     * Drives the repeating AdjustIdFetchTask; the old timer is cancelled and replaced each time
     * Adjust is set up.
     */
    public Timer timer;

    /**
     * Config is loaded before registration, so its flags and tokens are already in place when the
     * first event is delivered.
     */
    public AppEventsManager() {

        //2.初始化事件配置
        AppEventsConfig.initConfig();

        //3.订阅SDK分发的通用事件
        SdkEventManager.register(this);
    }

    /**
     * Holder idiom: the first getInstance call creates the manager, which also registers it for
     * events, exactly once.
     */
    public static class AppEventsManagerHolder{
        public static final AppEventsManager instance = new AppEventsManager();
    }


    public static AppEventsManager getInstance() {
        return AppEventsManagerHolder.instance;
    }

    /**
     * 用户生命周期事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent event) {
        // isLogEvent gates this handler, onUpdateRoleInfoEvent and onSdkEvent; onAppEventsEvent
        // and onSdkAccountResultEvent do not check it.
        if (!AppEventsConfig.isLogEvent) {
            return;
        }
        switch (event.getLifecycleEventType()) {
            case onApplicationCreate:
                Application application = event.getApplication();

                //1.Adjust 初始化
                //1.1 设置默认跟踪
                String defaultTracker = ResourceUtil.findStringByName(application, "tracker_default");
                // Must be stored before onApplicationCreate below, because AdjustManager reads the
                // tracker only while building its config.
                AdjustManager.getInstance().setDefaultTracker(defaultTracker);
                //1.2 设置signatureInfos
                String secretIdStr = ResourceUtil.findStringByName("adjust_app_secretid");
                String info1Str = ResourceUtil.findStringByName("adjust_app_info1");
                String info2Str = ResourceUtil.findStringByName("adjust_app_info2");
                String info3Str = ResourceUtil.findStringByName("adjust_app_info3");
                String info4Str = ResourceUtil.findStringByName("adjust_app_info4");
                // Signatures are passed only when the secret id text is non-empty and not "0"; the
                // four info strings are then parsed without checks, so a missing or non-numeric
                // one throws NumberFormatException out of this handler. When this is skipped,
                // AdjustManager reads the same resource names itself.
                if (!TextUtils.isEmpty(secretIdStr) && !"0".equals(secretIdStr)) {
                    long secretId = Long.parseLong(secretIdStr);
                    long info1 = Long.parseLong(info1Str);
                    long info2 = Long.parseLong(info2Str);
                    long info3 = Long.parseLong(info3Str);
                    long info4 = Long.parseLong(info4Str);
                    Log.d("LyLog","signature infos loaded");
                    AdjustManager.getInstance().setSignatureInfos(secretId, info1, info2, info3, info4);
                }
                //1.3 AdjustSDK初始化
                boolean debug = DebugUtils.getInstance().isDebugMode();
                //初始化SDK
                String adjustToken = ResourceUtil.findStringByName("adjust_app_token");
                // Without a token, Adjust is not set up and no timer is started.
                if (!TextUtils.isEmpty(adjustToken)) {
                    AdjustManager.getInstance().onApplicationCreate(application, adjustToken, debug);
                    //打印GoogleAdId
                    if (DebugUtils.getInstance().isEnableLog()) {
                        // Logging only; it runs when DebugUtils has logging enabled.
                        AdjustManager.getInstance().LogGoogleAdId(application);
                    }
                    //每隔3s执行一次
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = null;
                    timer = new Timer();
                    // The first run has no delay, then it repeats every 3000 ms until the timer is
                    // cancelled; the task is given this manager.
                    timer.schedule(new AdjustIdFetchTask(this), 0, 3000);
                }
                break;
            case onGameActivityPause:
                //Adjust脱离前台，暂停事件上报
                AdjustManager.getInstance().onPause();
                break;
            case onGameActivityResume:
                //Adjust回到前台，恢复事件上报
                AdjustManager.getInstance().onResume();
                break;
            case onSdkActivityStart:
                // Posts one install-status event per detected state, at most once each; see
                // trackFacebookAppStatus.
                trackFacebookAppStatus();
                break;
            default:
                break;
        }

    }

    /**
     * 监听触发事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppEventsEvent(AppEventsEvent event) {
        event.getContext();
        String platforms = event.getPlatforms();
        event.getChannelId();
        event.getUserId();
        event.getRoleId();
        String eventName = event.getEventName();
        String eventToken = event.getEventToken();
        String orderId = event.getOrderId();
        String amount = event.getAmount();
        String currencyCode = event.getCurrencyCode();
        Map<String, String> extendParams = event.getExtendParams();
        if (! platforms.contains("Adjust")) {
            return;
        }
        // Events with no token stop here with only an error log. For example, the install-status
        // events that trackFacebookAppStatus posts with a null token never reach Adjust.
        if (TextUtils.isEmpty(eventToken)) {
            LyLog.e("事件:" + eventName + " 的token为空，不发送adjust事件！");
            return;
        }

        // Orders are de-duplicated through a preference key, e.g. order "A1" uses
        // "onKryptonGold_A1". The flag is stored once the event is sent, so an unparsable amount
        // leaves the order unmarked.
        if (! TextUtils.isEmpty(orderId)) {
            try {
                boolean exist = SharedPreferencesUtils.getBoolean("onKryptonGold_" + orderId, false);
                if (exist) {
                    //事件已发送，则直接返回
                    return;
                }
                // The revenue path takes priority: an event with an order id never has its
                // extendParams sent.
                AdjustManager.getInstance().onKryptonGold(eventToken, orderId, Float.parseFloat(amount), currencyCode);

                SharedPreferencesUtils.setBoolean("onKryptonGold_" + orderId, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (null != extendParams && !extendParams.isEmpty()) {
            // Without an order id, a non-empty map selects the parameterised call; otherwise the
            // token-only call is used.
            AdjustManager.getInstance().onEventAction(eventToken, extendParams);
        } else {
            AdjustManager.getInstance().onEventAction(eventToken);
        }
    }

    /**
     * 游客登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkAccountResultEvent(SdkAccountResultEvent event) {
        // Reports guest-login success separately from the LOGIN_RES case in onSdkEvent, and
        // without the isLogEvent check; res is assumed non-null.
        BaseResult res = event.getRes();
        if (AccountStatusCode.SUCCESS.getCode() == res.getCode() && event.getAccountPlatform() == PlatformDef.GUEST) {
            String stringResource = AppEventsConfig.getEventToken("guest_login");
            if (TextUtils.isEmpty(stringResource)) {
                LyLog.e("ev_guest_login 为空");
                return;
            }
            // Posted with null parameters and no order id, so onAppEventsEvent sends it as a
            // token-only Adjust event.
            trackEvent("guest_login", stringResource, null);
        }
    }

    /**
     * 角色信息变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRoleInfoEvent(UpdateRoleInfoEvent event) {
        if (!AppEventsConfig.isLogEvent) {
            return;
        }

        roleInfo = event.getRoleInfo();
        if (roleInfo == null) {
            platformUserId = null;
            roleId = null;
        } else {
            platformUserId = roleInfo.getPlatformUId();
            roleId = roleInfo.getRoleId();
            // A level event is sent only if ev_events_tokens has a token for the name built from
            // the level. No record is kept, so reporting the same level twice posts the event
            // twice.
            String lvEventName = AppEventsConfig.buildLvEventName(event.getRoleInfo().getRoleLevel());
            if (AppEventsConfig.ev_events_tokens.containsKey(lvEventName)) {
                // Amount "0" with no order id sends this as a token-only Adjust event.
                sendAppEventsEvent(lvEventName, AppEventsConfig.getEventToken(lvEventName), null, "0", null);
            }
        }
    }

    /**
     * SDK事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkEvent(SdkEvent event) {
        if (!AppEventsConfig.isLogEvent) {
            return;
        }
        // Each case casts to the subclass it expects.
        switch (event.getEventType()) {
            case LOGIN_RES:
                //登录事件
                final SdkAccountResultEvent accountResultEvent = (SdkAccountResultEvent) event;
                //记录平台UserId
                platformUserId = accountResultEvent.getPlatformUId();
                int accountResult = accountResultEvent.getRes().getCode();//登录结果
                if (AccountStatusCode.SUCCESS.getCode() == accountResult) {
                    //登录成功后，才认为是激活用户
                    final boolean isFirstJoin = accountResultEvent.isFirstJoin();
                    // A first join posts registration. Any other successful login works out the
                    // days since first join and may post an N-day login event.
                    if (isFirstJoin) {
                        //首次安装注册
                        sendAppEventsEvent("registration", AppEventsConfig.getEventToken("registration"), null, "0", null);
                    } else {
                        //最后一次登录时间
                        long loginDate = accountResultEvent.getLoginDate();
                        // 0 means no login date was given, so the current time is used instead.
                        if (0 ==loginDate) {
                            loginDate = System.currentTimeMillis();
                        }
                        //首次安装时间
                        long firstJoinDate = accountResultEvent.getFirstJoinDate();
                        //间隔天数
                        int interval = TimeUtils.daysBetween(firstJoinDate, loginDate);

                        // The interval comes from TimeUtils.daysBetween. The event fires only if
                        // AppEventsConfig has a token for the name built from that interval.
                        String ndaylogin = AppEventsConfig.buildNDaysLoginEventName(interval);
                        if (AppEventsConfig.ev_events_tokens.containsKey(ndaylogin)) {
                            // The key is per user and per event name: user 42 and name X give
                            // "42_X", and a null user id gives "null_X" through String.valueOf.
                            // The flag is written before posting, so the event counts as sent even
                            // if a later step drops it.
                            boolean exist = SharedPreferencesUtils.getBoolean(String.valueOf(platformUserId) + "_" + ndaylogin);
                            if (exist) {
                                //事件已发送，则直接返回
                                return;
                            }
                            SharedPreferencesUtils.setBoolean(String.valueOf(platformUserId) + "_" + ndaylogin, true);
                            //N日登录事件
                            sendAppEventsEvent(ndaylogin, AppEventsConfig.getEventToken(ndaylogin), null, "0", null);
                        }
                    }
                }
                break;
            case PAY_RES:
                //充值事件
                final SdkPayResultEvent payResultEvent = (SdkPayResultEvent) event;
                // Test orders never reach tracking.
                if (payResultEvent.isTestOrder()) {
                    //测试订单直接返回
                    return;
                }
                int payResult = payResultEvent.getPaymentResult().getCode();
                int sendResult = payResultEvent.getNotifyServerResult().getCode();
                // Both the payment and the server notification must succeed, otherwise nothing is
                // posted. On success, iap_events carries order id, amount and currency, so
                // onAppEventsEvent sends it as revenue de-duplicated by order id. iap_users has no
                // order id and is sent as a plain event on every successful payment.
                if (PayStatusCode.SUCCESS.getCode() != payResult || NotifyServerStatusCode.SUCCESS.getCode() != sendResult) {
                    return;
                }
                //获取交易ID
                String orderId = payResultEvent.getPaymentInfo().getPlatformOrderId();
                //金额
                String amount = payResultEvent.getPaymentInfo().getAmount();
                //货币类型
                String currencyCode = payResultEvent.getPaymentInfo().getCurrency();

                //付费事件
                sendAppEventsEvent("iap_events", AppEventsConfig.getEventToken("iap_events"), orderId, amount, currencyCode);
                //付费用户
                sendAppEventsEvent("iap_users", AppEventsConfig.getEventToken("iap_users"), null, "0", null);

                break;
            case SHARE_RES:
                final ShareResultEvent shareResultEvent = (ShareResultEvent) event;
                int shareResult = shareResultEvent.getRes().getCode();//分享结果
                if (ShareStatusCode.SUCCESS.getCode() == shareResult || ShareStatusCode.CANCEL.getCode() == shareResult || ShareStatusCode.FAIL.getCode() == shareResult) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送事件接口
     * @param eventName 事件名称
     * @param eventToken 事件token
     * @param orderId 订单号
     * @param amount 金额
     * @param currencyCode 货币类型
     */
    public void sendAppEventsEvent(String eventName, String eventToken, String orderId, String amount, String currencyCode) {
        // Posts to every AppEventsEvent subscriber, including onAppEventsEvent above. channelId
        // and amount are joined with "" to make strings, so a null amount becomes the text "null".
        LyLog.d("sendAppEventsEvent->eventName:" + eventName + ", eventToken:" + eventToken + ", orderId:" + orderId + ", amount:" + amount + ", currencyCode:" + currencyCode);
        //发送事件，进行统计
        SdkEventManager.postEvent(new AppEventsEvent.Builder()
                .context(ContextUtil.getApplicationContext())
                .platforms("FB,Adjust,Firebase")
                .channelId(AppEventsConfig.lyChannelId + "")
                .userId(platformUserId)
                .roleId(roleId)
                .eventName(eventName)
                .eventToken(eventToken)
                .orderId(orderId)
                .amount(amount + "")
                .currencyCode(currencyCode)
                .build());
    }


    /**
     * 上报事件
     *
     * @param eventName 事件名称
     * @param eventToken 事件token
     * @param extendParams 事件参数
     */
    public void trackEvent(String eventName, String eventToken, Map<String, String> extendParams) {
        // Same post as sendAppEventsEvent, but it carries parameters instead of order, amount and
        // currency, so onAppEventsEvent sends it through the parameterised or token-only call.
        LyLog.d("eventName:" + eventName + ", eventToken:" + eventToken);

        //发送事件，进行统计
        SdkEventManager.postEvent(new AppEventsEvent.Builder()
                .context(ContextUtil.getApplicationContext())
                .platforms("FB,Adjust,Firebase")
                .channelId(AppEventsConfig.lyChannelId + "")
                .userId(platformUserId)
                .roleId(roleId)
                .eventName(eventName)
                .eventToken(eventToken)
                .extendParams(extendParams).build());
    }

    
    /**
     * 根据Facebook、Facebook_lite是否安装跟踪事件
     */
    public void trackFacebookAppStatus() {
        // Only the first matching branch runs, and the full app is checked before the lite one.
        // Each of the three outcomes is posted at most once per device, because its flag is set
        // before posting. A device can still report several states over time, such as uninstalled
        // first and installed later.
        if (ResourceUtil.isAppInstalled(ContextUtil.getApplicationContext(), "com.facebook.katana")) {
            if (!SharedPreferencesUtils.getBoolean("event_facebook_installed", false)) {
                SharedPreferencesUtils.setBoolean("event_facebook_installed", true);
                trackEvent("Facebook_installed", null, null);
            }
        } else if (ResourceUtil.isAppInstalled(ContextUtil.getApplicationContext(), "com.facebook.lite")) {
            if (!SharedPreferencesUtils.getBoolean("event_facebook_lite_installed", false)) {
                SharedPreferencesUtils.setBoolean("event_facebook_lite_installed", true);
                trackEvent("Facebook_lite_installed", null, null);
            }
        } else {
            if (!SharedPreferencesUtils.getBoolean("event_facebook_uninstalled", false)) {
                SharedPreferencesUtils.setBoolean("event_facebook_uninstalled", true);
                trackEvent("Facebook_uninstalled", null, null);
            }
        }
    }
}
