/*
 * Connects a game to the SDK's internal modules. Each public call becomes an event posted through
 * SdkEventManager, and result events arrive back as EventBus subscribers on the main thread, where
 * they are turned into SdkListener callbacks. internalListener does the local bookkeeping (pending
 * flags, failure dialog) and then forwards each callback to the game's listener. Shared state
 * includes the current role, the pending init and login flags, the init and permission results
 * that must both arrive before init is reported, and platform names kept in SharedPreferences
 * across logins. Lifecycle callbacks of the game activity are re-posted as LifecycleEvent and also
 * retry a pending init or login when that activity resumes.
 */
package com.brirator.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.brirator.appevents.AppEventsManager;
import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.constant.CommonConfig;
import com.brirator.core.common.constant.CreateOrderStatusCode;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.InitStatusCode;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.NotifyServerStatusCode;
import com.brirator.core.common.constant.PayStatusCode;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.constant.QueryOrderStatusCode;
import com.brirator.core.common.constant.ShareStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.HistoryOrder;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.SdkPaymentInfo;
import com.brirator.core.common.entity.VerifiedSubsOrder;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.ObjectUpdateEvent;
import com.brirator.core.common.event.SdkCheckPermisionEvent;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.ShareEvent;
import com.brirator.core.common.event.ShareResultEvent;
import com.brirator.core.common.event.UpdateRoleInfoEvent;
import com.brirator.core.common.event.init.ReqInitAddressEvent;
import com.brirator.core.common.event.init.ReqInitAddressResultEvent;
import com.brirator.core.common.event.init.ReqInitEvent;
import com.brirator.core.common.event.init.ReqInitResultEvent;
import com.brirator.core.common.event.login.SdkAccountEvent;
import com.brirator.core.common.event.login.SdkAccountResultEvent;
import com.brirator.core.common.event.login.ThirdAccountEvent;
import com.brirator.core.common.event.login.ThirdAccountResultEvent;
import com.brirator.core.common.event.pay.PostDataEvent;
import com.brirator.core.common.event.pay.PostDataResultEvent;
import com.brirator.core.common.event.pay.SdkPayEvent;
import com.brirator.core.common.event.pay.SdkPayResultEvent;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.FileUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.LyUtils;
import com.brirator.core.common.util.NetworkUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.permission.PermissionChecker;
import com.brirator.core.entrance.BriraTorSdk;
import com.brirator.core.entrance.listener.AdListener;
import com.brirator.core.entrance.listener.AddressListener;
import com.brirator.core.entrance.listener.SdkListener;
import com.brirator.core.widget.LoadingDialog;
import com.brirator.core.widget.LyAlertDialog;
import com.brirator.core.widget.LyDialog;
import com.brirator.core.widget.SplashView;
import com.brirator.data.DataManager;
import com.brirator.firebase.FirebaseManager;
import com.brirator.firebase.FirebaseRemoteConfigHelper;
import com.brirator.task.entity.request.QueryHistoryOrderData;
import com.brirator.task.entity.response.QueryHistoryOrderResult;

import app.ui.DialogClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Application lifecycle callbacks act only on the exact class in GAMEACTIVITYCLAZZ; the
 * forwarding methods such as onActivityResult post for whatever activity they are given.
 */
public class LySDKManager extends BriraTorSdk implements Application.ActivityLifecycleCallbacks {

    /**
     * Set when init fails and cleared before a retry; while it is true, onActivityResumed reruns
     * init with the stored gameListener. Volatile because listener callbacks write it and
     * lifecycle callbacks read it.
     */
    public volatile boolean initPending;
    /**
     * While true, the next resume of the game activity repeats login with the stored platformDef;
     * onLogin clears it.
     */
    public volatile boolean loginPending;
    /**
     * At most one init failure dialog is kept: a new failure dismisses the old one, and a resume
     * of the game activity dismisses it before retrying.
     */
    public LyAlertDialog initFailDialog;
    public LyAlertDialog loginFailDialog;

    public LyAlertDialog exitDialog;

    /**
     * Gates the init failure dialog, so the dialog is only shown once the game activity has
     * resumed.
     */
    public boolean gameActivityResumed;

    /**
     * Platform of the last login(Activity, PlatformDef) call, reused when a pending login is
     * retried on resume.
     */
    public PlatformDef platformDef;

    public AddressListener addressListener;
    public SdkListener gameListener;
    /**
     * Wraps gameListener: it updates the pending flags and shows the init failure dialog, then
     * forwards each callback to the game; all result handling in onSdkEvent goes through it.
     */
    public SdkListener internalListener;
    /**
     * Init is reported only when both initResult and permissionResult are set; null means that
     * result has not arrived yet, and both go back to null once success or failure has been
     * reported.
     */
    public volatile Boolean initResult = null;
    public volatile Boolean permissionResult = null;
    /**
     * Static, set on each successful LOGIN_RES; onCreateRoleFail reads it because no role object
     * exists there.
     */
    public static String platformUId;
    /**
     * Required by pay and queryHistoryOrder; cleared by login with a platform, by a failed login,
     * by logout and by destruction of the game activity.
     */
    public RoleInfo roleInfo;

    /**
     * Lazily loaded cache of the subscription orders persisted under SP_VERIFIEDSUBSORDERS;
     * replaced whole by onVerifiedSubsOrderEvent.
     */
    public List<VerifiedSubsOrder> verifiedSubsOrders;
    public VerifiedSubsOrderUpdateListener verifiedSubsOrderListener;

    public LySDKManager() {
        initPending = false;
        loginPending = false;
        // Registration happens before internalListener is assigned, so onSdkEvent checks it for
        // null in case an event is delivered in between.
        SdkEventManager.register(this);
        internalListener = new SdkListener() {
            @Override
            public void onInitFail(int code, String msg) {
                initPending = true;//想要走到reqInit逻辑
                // If the game activity has not resumed yet, no dialog is shown; only initPending
                // is left for onActivityResumed to act on.
                if (gameActivityResumed) {
                    if (loginFailDialog != null) {
                        //登录失败的框框已显示时，不再弹出初始化失败的框框
                        return;
                    }
                    if (initFailDialog != null) {
                        initFailDialog.dismissDialog();
                        initFailDialog = null;
                    }
                    // A no-network failure with a non-empty message shows that message; any other
                    // code, or an empty message, shows the tips_init_failed string. For example,
                    // init() without a network passes FAIL_NONETWORK with its description, so that
                    // description is shown.
                    initFailDialog = LyAlertDialog.newInstance(
                            (code == InitStatusCode.FAIL_NONETWORK.getCode() && !TextUtils.isEmpty(msg)) ? msg : ResourceUtil.findStringByName(ContextUtil.getGameActivity(), "tips_init_failed"),
                            ResourceUtil.findStringByName(ContextUtil.getGameActivity(), "tips_init_try"),
                            ResourceUtil.findStringByName(ContextUtil.getGameActivity(), "tips_init_towifi"),
                            new DialogClickListener(LySDKManager.this));
                    // Not cancelable, so the dialog closes only through its buttons or through the
                    // dismissal in onActivityResumed.
                    initFailDialog.setCancelable(false);
                    initFailDialog.showDialog(ContextUtil.getGameActivity());
                }
            }

            @Override
            public void onInitSuccess() {
                // Clearing the flag stops a later resume from re-running an init that has already
                // succeeded.
                initPending = false;
                if (gameListener != null) {
                    // An exception thrown by the game's callback is printed and swallowed here, so
                    // it does not propagate back into onSdkEvent; the other forwarded callbacks
                    // are not wrapped this way.
                    try {
                        gameListener.onInitSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoginFail(int code, String des) {
                // Unlike onLogin, a failure leaves loginPending unchanged.
                if (gameListener != null) {
                    gameListener.onLoginFail(code, des);
                }
            }

            /**
             * @param pfUId 玩家唯一 ID 由SDK分配
             * @param token 玩家 token 由SDK分配
             */
            @Override
            public void onLogin(String pfUId, String token) {
                // A successful login ends any pending retry before the game is notified.
                loginPending = false;
                if (gameListener != null) {
                    gameListener.onLogin(pfUId, token);
                }
            }

            @Override
            public void onLogoutSuccess() {
                //注销逻辑
                if (gameListener != null) {
                    gameListener.onLogoutSuccess();
                }
            }

            @Override
            public void onLogoutFail() {
                if (gameListener != null) {
                    gameListener.onLogoutFail();
                }
            }

            @Override
            public void onExit(int code) {
                // Within this class onExit is triggered only by the exit dialog's positive button,
                // always with code 0.
                if (gameListener != null) {
                    gameListener.onExit(code);
                }
            }

            @Override
            public void onPaySuccess(String cbInfo) {
                if (gameListener != null) {
                    gameListener.onPaySuccess(cbInfo);
                }
            }

            @Override
            public void onPayFail(String cbInfo, int code, String des) {
                if (gameListener != null) {
                    gameListener.onPayFail(cbInfo, code, des);
                }
            }

            @Override
            public void onShareSuccess(String method) {
                if (gameListener != null) {
                    gameListener.onShareSuccess(method);
                }
            }

            @Override
            public void onShareCancel(String method) {
                if (gameListener != null) {
                    gameListener.onShareCancel(method);
                }
            }

            @Override
            public void onShareError(String method) {
                if (gameListener != null) {
                    gameListener.onShareError(method);
                }
            }

            @Override
            public void onQueryOrderSuccess(List<HistoryOrder> list) {
                if (gameListener != null) {
                    gameListener.onQueryOrderSuccess(list);
                }
            }

            @Override
            public void onQueryOrderFail() {
                if (gameListener != null) {
                    gameListener.onQueryOrderFail();
                }
            }
        };
    }

    /**
     * Backed by SingletonHolder, so the instance is created, and registered with SdkEventManager,
     * on the first call.
     */
    public static LySDKManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void init(Activity activity, SdkListener listener) {
        // The listener is stored first so that a failure reported just below still reaches the
        // game.
        this.gameListener = listener;
        // Without a network, the failure goes through internalListener.onInitFail, which sets
        // initPending so init runs again on the next resume of the game activity; no events are
        // posted in this case.
        if (!NetworkUtils.isNetworkAvaiable(activity)) {
            internalListener.onInitFail(InitStatusCode.FAIL_NONETWORK.getCode(), InitStatusCode.FAIL_NONETWORK.getDes());
            return;
        }

        // Registers the given activity when ContextUtil knows no current activity yet, so later
        // lookups there have one.
        if (ContextUtil.getCurrentActivity() == null) {
            ContextUtil.addActivity(activity, false);
        }

        // Two paths: with no force-agree permissions, a permission check is requested and answered
        // as CHECK_PERMISSIONS_RES; otherwise permissionResult is set to true at once. Either way
        // the init request is posted next and answered by INIT_RES, and onSdkEvent waits for both.
        String[] permissionForceAgrees = PermissionChecker.getInstance().getPermissionForceAgrees();
        if (permissionForceAgrees.length == 0) {
            SdkCheckPermisionEvent checkPermisionEvent = new SdkCheckPermisionEvent.Builder(EventType.CHECK_PERMISSIONS_REQ)
                    .activity(activity)
                    .build();
            SdkEventManager.postEvent(checkPermisionEvent);
        } else {
            permissionResult = true;
        }

        ReqInitEvent reqInitEvent = new ReqInitEvent.Builder().build();
        SdkEventManager.postEvent(reqInitEvent);
    }

    @Override
    public Context attachBaseContext(Context context) {
        // Passes a null language, leaving the locale choice to ResourceUtil.changeLocale.
        return changeLocale(context, null);
    }

    public Context changeLocale(Context context, String language) {
        return ResourceUtil.changeLocale(context, language);
    }

    @Override
    public Object getConfig(String key, String valueType, Object defaulValue) {
        // Looked up through the Remote Config helper with defaulValue handed over as the fallback;
        // the key, type, default and result are all logged.
        Object obj = FirebaseRemoteConfigHelper.getInstance().getConfig(key, valueType, defaulValue);
        LyLog.d(" getConfig key:" + key + " valueType:" + valueType + " defaultVal:" + defaulValue + " value:" + obj);
        return obj;
    }

    @Override
    public List<VerifiedSubsOrder> getVerifiedSubsOrders() {
        // Loaded only while the cache is null: the JSON stored in SharedPreferences is parsed
        // once, and an empty string or a parse failure leaves an empty list. After that the same
        // list object is returned until onVerifiedSubsOrderEvent replaces it.
        if (verifiedSubsOrders == null) {
            String verifiedSubsOrdersStr = SharedPreferencesUtils.getString("SP_VERIFIEDSUBSORDERS");
            if (!TextUtils.isEmpty(verifiedSubsOrdersStr)) {
                try {
                    Type type = new TypeToken<List<VerifiedSubsOrder>>() {
                    }.getType();
                    verifiedSubsOrders = GsonUtil.getInstance().fromJson(verifiedSubsOrdersStr, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (verifiedSubsOrders == null) {
                verifiedSubsOrders = new ArrayList<>();
            }
        }
        return verifiedSubsOrders;
    }

    /**
     * @param gameListener callback object
     * @param adListener   ad listener
     */
    @Override
    public void init(Activity activity, SdkListener gameListener, AdListener adListener) {
        // Delegates to the two-argument init with the activity and game listener.
        init(activity, gameListener);
    }

    @Override
    public void initAddress(Activity activity, AddressListener addressListener) {
        // Only the most recent listener is kept; the answer comes back as INIT_ADDRESS_RES in
        // onSdkEvent.
        this.addressListener = addressListener;
        ReqInitAddressEvent reqInitAddresssEvent = new ReqInitAddressEvent.Builder().build();
        SdkEventManager.postEvent(reqInitAddresssEvent);
    }

    @Override
    public void login(Activity activity) {
        // No platform is set on this request, and onSdkAccountEvent ignores requests whose
        // getPlatformDef() is null.
        SdkAccountEvent loginReqEvent = new SdkAccountEvent(EventType.LOGIN_REQ);
        loginReqEvent.setActivity(activity);
        SdkEventManager.postEvent(loginReqEvent);
    }

    @Override
    public void login(Activity activity, PlatformDef platformDef) {
        // The platform is kept for a login retry on resume. The role is cleared so pay and
        // queryHistoryOrder refuse until updateRoleInfo is called for the new account.
        this.platformDef = platformDef;
        roleInfo = null;
        SdkAccountEvent loginReqEvent = new SdkAccountEvent(EventType.LOGIN_REQ);
        loginReqEvent.setActivity(activity);
        loginReqEvent.setPlatformDef(platformDef);
        SdkEventManager.postEvent(loginReqEvent);
    }

    @Override
    public void logout() {
        // Two paths: with no saved platform, the SDK reports logout success itself by posting
        // LOGOUT_RES, which onSdkEvent turns into onLogoutSuccess and a cleared role; otherwise
        // the saved platform receives a LOGOUT_REQ.
        String direcPlatform = SharedPreferencesUtils.getString("LOGIN_SP_DIRECT_PLATFORM");//get last login platform name
        if (TextUtils.isEmpty(direcPlatform)) {
            BaseResult baseResult = new BaseResult(AccountStatusCode.LOGOUT_SUCCESS.getCode(), AccountStatusCode.LOGOUT_SUCCESS.getDes());
            SdkAccountResultEvent logoutResultEvent = new SdkAccountResultEvent.Builder(EventType.LOGOUT_RES)
                    .res(baseResult)
                    .build();
            SdkEventManager.postEvent(logoutResultEvent);
        } else {
            SdkAccountEvent logoutReqEvent = new SdkAccountEvent(EventType.LOGOUT_REQ);
            logoutReqEvent.setPlatformDef(PlatformDef.getPlatformDefByName(direcPlatform));
            SdkEventManager.postEvent(logoutReqEvent);

            // Cleared right after posting and before any result, so a second logout call takes the
            // direct-success path.
            SharedPreferencesUtils.setString("LOGIN_SP_DIRECT_PLATFORM", "");
        }
    }

    @Override
    public void share(Activity activity, ShareObject shareObject) {
        // The platform is read from shareObject, so a null shareObject throws here; the result
        // arrives as SHARE_RES.
        ShareEvent shareEvent = new ShareEvent.Builder()
                .platform(shareObject.getSharePlatform())
                .activity(activity)
                .shareObject(shareObject)
                .build();
        SdkEventManager.postEvent(shareEvent);
    }

    @Override
    public void userCenter() {
        SdkEventManager.postEvent(new SdkAccountEvent(EventType.USERCENTER_REQ));
    }

    @Override
    public void pay(Activity activity, SdkPaymentInfo sdkPaymentInfo, String platform) {
        // Without a role nothing is posted and the game receives neither onPaySuccess nor
        // onPayFail; only an error is logged.
        if (roleInfo == null) {
            LyLog.e("roleInfo is null, make sure you had call the updateRoleInfo method when user login");
            return;
        }

        // Product, order, extra data, amount and currency come from the game's request; account,
        // server and role fields come from the stored roleInfo. Only the exact string "googlepay"
        // selects PAYCHANNELID_GOOGLE; any other value, null included, selects
        // PAYCHANNELID_ONESTORE, because equals is called on the literal.
        PaymentInfo paymentInfo = new PaymentInfo.Builder()
                .productCode(sdkPaymentInfo.getProductCode())
                .gameOrderId(sdkPaymentInfo.getGameOrderId())
                .gameExt(sdkPaymentInfo.getGameExt())
                .platformUId(roleInfo.getPlatformUId())
                .serverId(roleInfo.getServerId())
                .serverName(roleInfo.getServerName())
                .roleId(roleInfo.getRoleId())
                .roleName(roleInfo.getRoleName())
                .amount(sdkPaymentInfo.getAmount())
                .currency(sdkPaymentInfo.getCurrency())
                .payChannelId("googlepay".equals(platform) ? CommonConfig.PAYCHANNELID_GOOGLE : CommonConfig.PAYCHANNELID_ONESTORE)
                .build();
        // The outcome returns as a PAY_RES carrying create-order, payment and notify-server
        // results, from which onSdkEvent picks the code reported to the game.
        SdkPayEvent sdkPayEvent = new SdkPayEvent.Builder()
                .platform(platform)
                .activity(activity)
                .roleInfo(roleInfo)
                .paymentInfo(paymentInfo)
                .build();
        SdkEventManager.postEvent(sdkPayEvent);
    }

    @Override
    public void queryHistoryOrder(Activity activity) {
        // Same role requirement as pay: without a role the game gets neither onQueryOrderSuccess
        // nor onQueryOrderFail.
        if (roleInfo == null) {
            LyLog.e("roleInfo is null, make sure you had call the updateRoleInfo method when user login");
            return;
        }

        // The query is keyed by the stored role's account, server and role fields; the answer
        // arrives as QUERY_ORDER_RES.
        PostDataEvent getQueryOrderEvent = new PostDataEvent<>(EventType.QUERY_ORDER_REQ);
        QueryHistoryOrderData data = new QueryHistoryOrderData.Builder()
                .platformUId(roleInfo.getPlatformUId())
                .serverId(roleInfo.getServerId())
                .serverName(roleInfo.getServerName())
                .roleId(roleInfo.getRoleId())
                .roleName(roleInfo.getRoleName())
                .build();
        getQueryOrderEvent.setData(data);
        SdkEventManager.postEvent(getQueryOrderEvent);
    }

    @Override
    public void createBanner(Activity activity, int layoutType, String position, int layoutParamsFlag) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public void showInterstitial(String position) {

    }

    @Override
    public void showRewardedVideo(String position) {

    }

    @Override
    public void showOfferwall(String position) {

    }

    @Override
    public void sensorsTrack(String eventName, Map<String, String> paramMap) {
        // Forwarded unchanged to DataManager; the role reporting below tracks through this method.
        DataManager.getInstance().sensorsTrack(eventName, paramMap);
    }

    @Override
    public void trackEvent(String eventName, String screenName, Map<String, String> paramMap) {
        AppEventsManager.getInstance().trackEvent(eventName, screenName, paramMap);
    }

    @Override
    public void setAdUserProperty(final ArrayMap<String, String> userProperties) {
        // Queued on the main thread so FirebaseManager sets the properties there, whatever thread
        // calls this.
        RunnableHandler.runOnMainQueue(new Runnable() {
            @Override
            public void run() {
                FirebaseManager.getInstance().setUserProperty(userProperties);
            }
        });
    }

    @Override
    public void updateRoleInfo(final RoleInfo roleInfo) {
        // Stored before validation, so a role that reportRoleInfo rejects is still the current
        // role when its exception reaches the caller. A null role clears the field and posts an
        // UpdateRoleInfoEvent with null; nothing is tracked because no action is passed.
        this.roleInfo = roleInfo;
        reportRoleInfo(null, roleInfo);
    }

    /**
     * report role info3
     *
     * @param code
     * @param des
     */
    @Override
    public void onCreateRoleFail(String code, String des) {
        // No role object exists here, so a temporary one holding only the static platformUId
        // supplies the failure data map, tracked under the same "10005" action that
        // onCreateRoleSuc uses.
        RoleInfo info = new RoleInfo.Builder().platformUId(platformUId).build();
        sensorsTrack("10005", info.getFailDataMap(code, des));
    }

    /**
     * report role info2
     *
     * @param info
     */
    @Override
    public void onCreateRoleSuc(RoleInfo info) {
        // Unlike updateRoleInfo and onLoginServerSuc, this passes an action, so the role is
        // tracked through sensorsTrack in addition to the posted UpdateRoleInfoEvent.
        this.roleInfo = info;
        reportRoleInfo("10005", roleInfo);
    }

    /**
     * report role info1
     *
     * @param info
     */
    @Override
    public void onLoginServerSuc(RoleInfo info) {
        // Same effect as updateRoleInfo: the role is stored and posted without tracking.
        this.roleInfo = info;
        reportRoleInfo(null, roleInfo);
    }

    @Override
    public void onLoginServerFail(String code, String des) {

    }

    @Override
    public void setVerifiedSubsOrderUpdateListener(VerifiedSubsOrderUpdateListener listener) {
        // Only one listener is kept; onVerifiedSubsOrderEvent calls it on the main thread after
        // each order list update.
        this.verifiedSubsOrderListener = listener;
    }

    /**
     * Precondition for a non-null role: platform UId, server ID and role ID must be non-empty,
     * otherwise a RuntimeException is thrown before anything is posted or tracked. A null role
     * skips this check.
     */
    public final void reportRoleInfo(String action, RoleInfo roleInfo) {
        if (roleInfo != null) {
            if (TextUtils.isEmpty(roleInfo.getPlatformUId())
                    || TextUtils.isEmpty(roleInfo.getServerId())
                    || TextUtils.isEmpty(roleInfo.getRoleId())) {

                RuntimeException exception = new RuntimeException("PlatformUId \u3001 ServerId\u548cRoleId\u4e0d\u80fd\u4e3a\u7a7a");
                throw exception;
            }
        }

        // The UpdateRoleInfoEvent is always posted first, even with a null role, so the action is
        // tracked with this role. An empty or null action skips tracking. A null role with a
        // non-empty action throws inside the try and is only logged.
        UpdateRoleInfoEvent updateRoleInfoEvent = new UpdateRoleInfoEvent(roleInfo);
        SdkEventManager.postEvent(updateRoleInfoEvent);

        if (!TextUtils.isEmpty(action)) {
            try {
                sensorsTrack(action, roleInfo.getDataMap());
            } catch (Exception e) {
                e.printStackTrace();
                LyLog.e("\u4e0a\u62a5\u89d2\u8272\u4fe1\u606f\u5230\u795e\u7b56\u51fa\u9519\uff1a" + e.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifiedSubsOrderEvent(final ObjectUpdateEvent<List<VerifiedSubsOrder>> objectUpdateEvent) {
        // Generic arguments are erased at runtime, so every ObjectUpdateEvent reaches this
        // subscriber; the type-name string picks out the ones carrying the order list.
        if ("List<VerifiedSubsOrder>".equals(objectUpdateEvent.getTypeName())) {
            verifiedSubsOrders = objectUpdateEvent.getData();
            // A null payload is stored as an empty list, so getVerifiedSubsOrders never returns
            // null afterwards and the persisted JSON is an empty array.
            if (verifiedSubsOrders == null) {
                verifiedSubsOrders = new ArrayList<>();
            }

            // Persisted on each update, so a later process start reloads the list in
            // getVerifiedSubsOrders.
            SharedPreferencesUtils.setString("SP_VERIFIEDSUBSORDERS", GsonUtil.getInstance().toJson(verifiedSubsOrders));

            // Read into a local once, so the null check and the call use the same listener even if
            // it is replaced in between.
            VerifiedSubsOrderUpdateListener l = verifiedSubsOrderListener;
            if (l != null) {
                l.onUpdate();
            }
        }
    }

    /**
     * The priority equals Integer.MAX_VALUE minus 100, so EventBus hands each SdkEvent here before
     * lower-priority subscribers in the same thread mode.
     */
    @Subscribe(priority = 2147483547, threadMode = ThreadMode.MAIN)
    public void onSdkEvent(final SdkEvent sdkEvent) {
        // Covers the window in the constructor between registration and the assignment of
        // internalListener.
        if (null == internalListener) {
            return;
        }

        switch (sdkEvent.getEventType()) {
            case CHECK_PERMISSIONS_RES: {
                // The log file is initialized on both init-related results, whichever arrives
                // first.
                FileUtil.initLogFile(ContextUtil.getApplicationContext());
                SdkCheckPermisionEvent checkPermisionEvent = (SdkCheckPermisionEvent) sdkEvent;
                // When INIT_RES has not arrived yet, the permission result is only kept here and
                // INIT_RES makes the decision later.
                permissionResult = PermissionChecker.getInstance().assertResults(checkPermisionEvent.getPermissionResults());

                if (null == initResult) {
                    return;
                }

                // Example: init succeeded first, leaving initResult true and permissionResult null
                // with nothing reported. When the check then grants, both are true, onInitSuccess
                // runs and both reset. A denied check instead reports onInitFail with code -1 and
                // the permission event's description.
                if (initResult && permissionResult) {
                    internalListener.onInitSuccess();
                    initResult = null;
                    permissionResult = null;
                } else if (null != initResult) {
                    internalListener.onInitFail(-1, checkPermisionEvent.getDes());
                    initResult = null;
                    permissionResult = null;
                }
            }
            break;
            case INIT_RES: {
                ReqInitResultEvent reqInitResultEvent = (ReqInitResultEvent) sdkEvent;
                BaseResult baseResult = reqInitResultEvent.getRes();
                // Only the SUCCESS code yields true. A false result is still held back, not
                // reported, while the permission result is missing.
                initResult = baseResult.getCode() == InitStatusCode.SUCCESS.getCode();
                LyLog.d("INIT_RES:" + baseResult);
                FileUtil.initLogFile(ContextUtil.getApplicationContext());
                // Reports only once the permission result exists: both true gives onInitSuccess,
                // and a failed init or denied permission gives onInitFail with the init code and
                // message. For example, a failed init with permissions already granted leaves
                // initResult false and permissionResult true, so the game gets the init result's
                // code.
                if (initResult && permissionResult != null && permissionResult) {
                    internalListener.onInitSuccess();
                    initResult = null;
                    permissionResult = null;
                } else if (null != permissionResult) {
                    internalListener.onInitFail(baseResult.getCode(), baseResult.getMsg());
                    permissionResult = null;
                    initResult = null;
                }
            }
            break;
            case INIT_ADDRESS_RES: {
                ReqInitAddressResultEvent initAddressResultEvent = (ReqInitAddressResultEvent) sdkEvent;
                // On success the whole result event goes to the listener; any other code calls
                // fail(). Nothing happens when no listener was set.
                if (initAddressResultEvent.getRes().getCode() == InitStatusCode.SUCCESS.getCode()) {
                    if (addressListener != null) {
                        addressListener.success(initAddressResultEvent);
                    }
                } else {
                    if (addressListener != null) {
                        addressListener.fail();
                    }
                }
            }
            break;
            case LOGIN_RES: {
                SdkAccountResultEvent loginResultEvent = (SdkAccountResultEvent) sdkEvent;
                BaseResult baseResult = loginResultEvent.getRes();
                LyLog.d("LOGIN_RES:" + baseResult);
                if (baseResult.getCode() == AccountStatusCode.SUCCESS.getCode()) {
                    // Kept both in the static field and in DataManager, so later tracking and
                    // onCreateRoleFail use this account.
                    platformUId = loginResultEvent.getPlatformUId();

                    DataManager.getInstance().setPlatformUId(platformUId);

                    internalListener.onLogin(loginResultEvent.getPlatformUId(), loginResultEvent.getPlatformToken());
                    // Two keys hold the platform name: logout reads LOGIN_SP_DIRECT_PLATFORM and
                    // clears it after requesting logout, while LOGIN_SP_USERLOGIN_PLATFORM is
                    // reset to UNDEFINED only when LOGOUT_RES arrives.
                    SharedPreferencesUtils.setString("LOGIN_SP_DIRECT_PLATFORM", loginResultEvent.getAccountPlatform().getPlatformName());//save login platform
                    SharedPreferencesUtils.setString("LOGIN_SP_USERLOGIN_PLATFORM", loginResultEvent.getAccountPlatform().getPlatformName());
                } else {
                    // A failed login clears the role, which also posts an UpdateRoleInfoEvent with
                    // null, before the game hears of the failure.
                    updateRoleInfo(null);
                    internalListener.onLoginFail(baseResult.getCode(), baseResult.getMsg());
                }
            }
            break;
            case LOGOUT_RES: {
                // Every LOGOUT_RES is treated as success whatever its result code; the game is
                // notified before the role is cleared.
                SharedPreferencesUtils.setString("LOGIN_SP_USERLOGIN_PLATFORM", PlatformDef.UNDEFINED.getPlatformName());
                internalListener.onLogoutSuccess();
                updateRoleInfo(null);
            }
            break;
            case PAY_RES: {
                SdkPayResultEvent payResultEvent = (SdkPayResultEvent) sdkEvent;
                // Success needs payment SUCCESS together with notify-server SUCCESS, or payment
                // FINISH on its own. The game's gameExt string is passed back in both outcomes.
                if ((PayStatusCode.SUCCESS.getCode() == payResultEvent.getPaymentResult().getCode()
                        && NotifyServerStatusCode.SUCCESS.getCode() == payResultEvent.getNotifyServerResult().getCode())
                        || PayStatusCode.FINISH.getCode() == payResultEvent.getPaymentResult().getCode()) {
                    internalListener.onPaySuccess(payResultEvent.getPaymentInfo().getGameExt());
                } else {
                    int code;
                    String msg;
                    // The reported failure comes from the first stage with a real error, skipping
                    // SUCCESS and NULL codes: create order, then payment, then notify server. For
                    // example, if the order was created and payment succeeded but notification
                    // failed, the first two checks fall through and the notify-server code and
                    // message are used.
                    if (CreateOrderStatusCode.SUCCESS.getCode() != payResultEvent.getCreateOrderResult().getCode() && CreateOrderStatusCode.NULL.getCode() != payResultEvent.getCreateOrderResult().getCode()) {
                        code = payResultEvent.getCreateOrderResult().getCode();
                        msg = payResultEvent.getCreateOrderResult().getMsg();
                    } else if (PayStatusCode.SUCCESS.getCode() != payResultEvent.getPaymentResult().getCode() && PayStatusCode.NULL.getCode() != payResultEvent.getPaymentResult().getCode()) {
                        code = payResultEvent.getPaymentResult().getCode();
                        msg = payResultEvent.getPaymentResult().getMsg();
                    } else {
                        code = payResultEvent.getNotifyServerResult().getCode();
                        msg = payResultEvent.getNotifyServerResult().getMsg();
                    }
                    LyLog.d("PAY_RES: code:" + code + " msg" + msg);
                    internalListener.onPayFail(payResultEvent.getPaymentInfo().getGameExt(), code, msg);
                }
            }
            break;
            case SHARE_RES: {
                ShareResultEvent shareResultEvent = (ShareResultEvent) sdkEvent;
                // Only SUCCESS, CANCEL and FAIL are forwarded; any other code is dropped and the
                // game gets no share callback.
                if (ShareStatusCode.SUCCESS.getCode() == shareResultEvent.getRes().getCode()) {
                    internalListener.onShareSuccess(shareResultEvent.getPlatform());
                } else if (ShareStatusCode.CANCEL.getCode() == shareResultEvent.getRes().getCode()) {
                    internalListener.onShareCancel(shareResultEvent.getPlatform());
                } else if (ShareStatusCode.FAIL.getCode() == shareResultEvent.getRes().getCode()) {
                    internalListener.onShareError(shareResultEvent.getPlatform());
                }
            }
            break;
            case QUERY_ORDER_RES: {
                PostDataResultEvent postDataResultEvent = (PostDataResultEvent) sdkEvent;
                BaseResult baseResult = postDataResultEvent.getRes();

                LyLog.d("QUERY_ORDER_RES:" + baseResult);
                // Success also needs non-null data, which is then cast to QueryHistoryOrderResult;
                // a SUCCESS code without data is reported as onQueryOrderFail.
                if (QueryOrderStatusCode.SUCCESS.getCode() == baseResult.getCode() && postDataResultEvent.getData() != null) {
                    QueryHistoryOrderResult result = (QueryHistoryOrderResult) postDataResultEvent.getData();
                    internalListener.onQueryOrderSuccess(result.getOrderList());
                } else {
                    internalListener.onQueryOrderFail();
                }
            }
            break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdLoginResultEvent(ThirdAccountResultEvent thirdAccountResultEvent) {
        // CANCEL and AUTHFAIL are both forwarded as LOGIN_RES, LOGOUT_SUCCESS as LOGOUT_RES, and
        // every other status is ignored.
        BaseResult baseResult = thirdAccountResultEvent.getRes();
        switch (AccountStatusCode.fromStatusCode(baseResult.getCode())) {
            case LOGOUT_SUCCESS: {
                // The re-posted SdkAccountResultEvent carries the third-party BaseResult as is, so
                // onSdkEvent sees its code and message unchanged.
                SdkAccountResultEvent logoutResultEvent = new SdkAccountResultEvent.Builder(EventType.LOGOUT_RES)
                        .res(baseResult)
                        .build();
                SdkEventManager.postEvent(logoutResultEvent);
            }
            break;
            case CANCEL: {
                SdkAccountResultEvent loginResultEvent = new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                        .res(baseResult)
                        .build();
                SdkEventManager.postEvent(loginResultEvent);
            }
            break;
            case AUTHFAIL: {
                SdkAccountResultEvent loginResultEvent = new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                        .res(baseResult)
                        .build();
                SdkEventManager.postEvent(loginResultEvent);
            }
            break;
        }
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onSdkAccountEvent(SdkAccountEvent sdkAccountEvent) {
        ThirdAccountEvent thirdAccountEvent;
        PlatformDef platform = sdkAccountEvent.getPlatformDef();
        // Requests without a platform stop here and nothing is relayed.
        if (sdkAccountEvent.getPlatformDef() == null) {
            return;
        }
        switch (sdkAccountEvent.getEventType()) {
            // Relayed with the request's own activity and ignoreCache false; the outcome returns
            // through onThirdLoginResultEvent.
            case LOGIN_REQ: {
                SdkEventManager.postEvent(new ThirdAccountEvent.Builder(EventType.LOGIN_REQ)
                        .activity(sdkAccountEvent.getActivity())
                        .fragment(null)
                        .accountPlatform(platform)
                        .ignoreCache(false)
                        .build());
            }
            break;
            case BIND_REQ: {
                //bind platform
                SdkEventManager.postEvent(new ThirdAccountEvent.Builder(EventType.BIND_REQ)
                        .activity(ContextUtil.getGameActivity())
                        .fragment(null)
                        .accountPlatform(platform)
                        .ignoreCache(false)
                        .build());
                // The bind platform name is saved as soon as the request is posted, before any
                // result. This request uses the game activity rather than one from the incoming
                // event.
                SharedPreferencesUtils.setString("LOGIN_SP_BIND_PLATFORM", platform.getPlatformName());
            }
            break;
            // Uses ContextUtil's current activity, since requests built by logout() carry no
            // activity.
            case LOGOUT_REQ: {
                thirdAccountEvent = new ThirdAccountEvent.Builder(EventType.LOGOUT_REQ)
                        .activity(ContextUtil.getCurrentActivity())
                        .accountPlatform(platform)
                        .build();
                SdkEventManager.postEvent(thirdAccountEvent);
            }
            break;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Compared by exact class identity, so subclasses of the game activity class do not match.
        if (GAMEACTIVITYCLAZZ == activity.getClass()) {
            LifecycleEvent lifecycleEvent = new LifecycleEvent.Builder()
                    .lifecycleEventType(LifecycleEventType.onGameActivityCreate)
                    .activity(activity)
                    .build();
            SdkEventManager.postEvent(lifecycleEvent);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (GAMEACTIVITYCLAZZ == activity.getClass()) {
            LifecycleEvent lifecycleEvent = new LifecycleEvent.Builder()
                    .lifecycleEventType(LifecycleEventType.onGameActivityStart)
                    .activity(activity)
                    .build();
            SdkEventManager.postEvent(lifecycleEvent);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (GAMEACTIVITYCLAZZ == activity.getClass()) {
            // From here on, init failures may show their dialog.
            gameActivityResumed = true;
            LifecycleEvent lifecycleEvent = new LifecycleEvent.Builder()
                    .lifecycleEventType(LifecycleEventType.onGameActivityResume)
                    .activity(activity)
                    .build();
            SdkEventManager.postEvent(lifecycleEvent);

            // Init is retried before the login failure dialog is dismissed; if that retry fails at
            // once while the login dialog is still set, onInitFail returns without showing its own
            // dialog.
            if (initFailDialog != null) {
                initFailDialog.dismissDialog();
                initFailDialog = null;
            }
            if (initPending) {
                //已经外部调用过一次初始化了
                initPending = false;
                init(activity, gameListener);
            }

            if (loginFailDialog != null) {
                loginFailDialog.dismissDialog();
                loginFailDialog = null;
            }

            if (loginPending) {
                loginPending = false;
                // Retries with the platform from the last login(Activity, PlatformDef), which also
                // clears roleInfo again.
                login(activity, platformDef);
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (GAMEACTIVITYCLAZZ == activity.getClass()) {
            LifecycleEvent lifecycleEvent = new LifecycleEvent.Builder()
                    .lifecycleEventType(LifecycleEventType.onGameActivityPause)
                    .activity(activity)
                    .build();
            SdkEventManager.postEvent(lifecycleEvent);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (GAMEACTIVITYCLAZZ == activity.getClass()) {
            LifecycleEvent lifecycleEvent = new LifecycleEvent.Builder()
                    .lifecycleEventType(LifecycleEventType.onGameActivityStop)
                    .activity(activity)
                    .build();
            SdkEventManager.postEvent(lifecycleEvent);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (GAMEACTIVITYCLAZZ == activity.getClass()) {
            destroyBanner();
            LifecycleEvent lifecycleEvent = new LifecycleEvent.Builder()
                    .lifecycleEventType(LifecycleEventType.onGameActivityDestroy)
                    .activity(activity)
                    .build();
            SdkEventManager.postEvent(lifecycleEvent);
            // The role is cleared with the game activity, so a recreated activity must report its
            // role again before pay or order queries work.
            updateRoleInfo(null);
            // Dismissed so no exit dialog outlives the destroyed activity.
            if (exitDialog != null) {
                exitDialog.dismissDialog();
                exitDialog = null;
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Unlike the lifecycle callbacks above, this has no class check and posts for any activity
        // passed in.
        LifecycleEvent lifecycleEvent = new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onGameActivityResult)
                .activity(activity)
                .requestCode(requestCode)
                .resultCode(resultCode)
                .data(data)
                .build();
        SdkEventManager.postEvent(lifecycleEvent);
    }

    @Override
    public void onBackPressed(Activity activity) {
        LifecycleEvent lifecycleEvent = new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onGameActivityBackPressed)
                .activity(activity)
                .build();
        SdkEventManager.postEvent(lifecycleEvent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        LifecycleEvent lifecycleEvent = new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onRequestPermissionsResult)
                .activity(activity)
                .requestCode(requestCode)
                .permissions(permissions)
                .grantResults(grantResults)
                .build();
        SdkEventManager.postEvent(lifecycleEvent);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LifecycleEvent lifecycleEvent = new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onGameWindowFocusChanged)
                .activity(activity)
                .hasFocus(hasFocus)
                .build();
        SdkEventManager.postEvent(lifecycleEvent);
    }

    /**
     * Holder idiom: the JVM initializes this nested class once, on the first getInstance call, so
     * creation is lazy and happens a single time even under concurrent calls.
     */
    public static class SingletonHolder {
        public static final LySDKManager INSTANCE = new LySDKManager();
    }

    @Override
    public void showExitDialog(final Activity activity) {
        // Returns without showing anything while the loading dialog is up, when the activity is
        // null or finishing, or when an exit dialog is already open, so at most one exit dialog
        // exists.
        if (LoadingDialog.isShowing()) {
            return;
        }

        if (activity == null || activity.isFinishing() || exitDialog != null) {
            return;
        }

        String negative = ResourceUtil.findStringByName("dl_btn_exit_cancel");
        String positve = ResourceUtil.findStringByName("dl_btn_exit_ok");
        exitDialog = LyAlertDialog.newInstance(ResourceUtil.findStringByName("tips_exit"),
                positve,
                negative,
                new LyDialog.DialogListener() {
                    @Override
                    public void onDialogNegativeClick(DialogInterface dialog) {
                        // Both buttons clear the field so a later call can show the dialog again.
                        exitDialog = null;
                    }

                    @Override
                    public void onDialogPositiveClick(DialogInterface dialog) {
                        exitDialog = null;

                        // The exit lifecycle event is posted before the game's onExit(0), so SDK
                        // modules see the exit first.
                        LifecycleEvent lifecycleEvent = new LifecycleEvent.Builder()
                                .lifecycleEventType(LifecycleEventType.onGameExit)
                                .activity(activity)
                                .build();
                        SdkEventManager.postEvent(lifecycleEvent);

                        internalListener.onExit(0);
                    }
                });
        exitDialog.setCancelable(true);
        exitDialog.showDialog(activity);
    }

    @Override
    public void rateUs(final Activity activity) {
        // Unlike showExitDialog, no field tracks this dialog and there is no duplicate check; each
        // call builds a new one.
        String negative = ResourceUtil.findStringByName("dl_btn_rateus_cancel");
        String positve = ResourceUtil.findStringByName("dl_btn_rateus_ok");
        LyDialog.DialogListener rateusDialogListener = new LyDialog.DialogListener() {
            @Override
            public void onDialogPositiveClick(DialogInterface dialog) {
                //open market detail page
                LyUtils.openMarketDetailPage(activity);
            }

            @Override
            public void onDialogNegativeClick(DialogInterface dialog) {

            }
        };
        LyAlertDialog rateUsDialog = LyAlertDialog.newInstance(ResourceUtil.findStringByName("tips_rateus"),
                positve,
                negative,
                rateusDialogListener);
        // Not cancelable, so the user must pick a button; the negative button's handler does
        // nothing.
        rateUsDialog.setCancelable(false);
        rateUsDialog.showDialog(activity);
    }

    @Override
    public void showPrivacyPolicy(Activity activity) {
        String defaultUrl = ResourceUtil.findStringByName("url_privacypolicy");
        // Remote config can override the bundled URL; the value is cast to String, matching the
        // "STRING" type requested.
        String url = (String) FirebaseRemoteConfigHelper.getInstance().getConfig("sdk_url_privacypolicy", "STRING", defaultUrl);
        createWebDialog(activity, url, "", null).show();
    }

    @Override
    public void showTermsOfService(Activity activity) {
        String defaultUrl = ResourceUtil.findStringByName("url_termsofservice");
        // Same override scheme as the privacy policy, with its own config key and bundled default.
        String url = (String) FirebaseRemoteConfigHelper.getInstance().getConfig("sdk_url_termsofservice", "STRING", defaultUrl);
        createWebDialog(activity, url, "", null).show();
    }

    @Override
    public void openMarketDetailPage(Activity activity) {
        LyUtils.openMarketDetailPage(activity);
    }

    @Override
    public void showSplashView(Activity activity, final SplashView.SplashFinishListener finishListener) {
        // The wrapper lets finishListener be null: the splash still runs and its finish is then
        // ignored.
        SplashView.showSplashView(activity, new SplashView.SplashFinishListener() {
            @Override
            public void onFinish() {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }
}
