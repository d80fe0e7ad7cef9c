/*
 * Bridges the SDK's internal events to Firebase Analytics and Remote Config. One shared instance
 * registers itself with SdkEventManager when it is created. Its main-thread handlers react to
 * lifecycle, SDK, role-update and app-event messages: application creation starts Remote Config,
 * game activity creation creates the analytics client, and the other events log analytics events
 * or set user properties. Every logging path gets the analytics client through getAnalytics with
 * the current activity and drops the work silently when the client is null. The last role seen is
 * kept in roleInfo so that a role update can be classed as a new login or a level-up.
 */
package com.brirator.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.brirator.core.common.constant.InitStatusCode;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.AppEventsEvent;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.UpdateRoleInfoEvent;
import com.brirator.core.common.event.init.ReqInitResultEvent;
import com.brirator.core.common.event.login.SdkAccountResultEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirebaseManager {

    /**
     * Created lazily by getAnalytics and reused after that.
     */
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Filled from BasicInfo.getInstance() the first time sendFirebaseEvent or setUserProperty
     * needs it.
     */
    public BasicInfo basicInfo;
    /**
     * The last role accepted by onUpdateRoleInfoEvent. The next update is compared against it, and
     * setUserProperty reuses its fields.
     */
    public RoleInfo roleInfo;

    public FirebaseManager() {
        // Registration happens in the constructor, so the handlers receive no events until the
        // first getInstance() call creates the instance.
        SdkEventManager.register(this);
    }

    /**
     * The holder class is loaded on first access, so the single instance is built lazily and only
     * once, with JVM class initialization guarding against races.
     */
    public static class FirebaseHolder {
        public static final FirebaseManager instance = new FirebaseManager();
    }

    public static FirebaseManager getInstance() {
        return FirebaseHolder.instance;
    }

    /**
     * 获取 Firebase token，结果在主线程回调
     * {@link FirebaseInstanceId#getInstanceId()}
     */
    public void ObtainFirebaseToken(@NonNull final FirebaseTokenListener listener) {
        try {
            // The result is delivered on the main thread. An exception thrown while starting the
            // request is passed to the listener as an error.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        listener.onReceivedError(task.getException());
                        Log.w("LyLog", "getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    String token = task.getResult().getToken();
                    Log.d("LyLog", "Firebase token:" + token);

                    listener.onReceived(token);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onReceivedError(new Exception(e));
        }
    }

    /**
     * Double-checked creation: the outer check skips the lock once the client exists, and the
     * inner check stops two threads from both creating it. After the first call the cached client
     * is returned, so later context arguments are ignored.
     */
    public final FirebaseAnalytics getAnalytics(Activity context) {
        if (null == firebaseAnalytics) {
            synchronized (FirebaseManager.this) {
                if (null == firebaseAnalytics) {
                    firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                }
            }
        }
        return firebaseAnalytics;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent lifecycleEvent) {
        // Lifecycle types other than these two are ignored.
        switch (lifecycleEvent.getLifecycleEventType()) {
            case onApplicationCreate:
                FirebaseRemoteConfigHelper.getInstance().init(lifecycleEvent.getApplication());
                break;
            case onGameActivityCreate:
                // The client is created as soon as the game activity exists, so later handlers
                // that pass the current activity find it already cached.
                getAnalytics(lifecycleEvent.getActivity());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkEvent(SdkEvent sdkEvent) {
        // Only INIT_RES and LOGIN_RES are handled; other SDK events fall through.
        switch (sdkEvent.getEventType()) {
            case INIT_RES:
                // The cast assumes every INIT_RES event is a ReqInitResultEvent.
                ReqInitResultEvent event = (ReqInitResultEvent) sdkEvent;
                // Only the exact SUCCESS code counts as success; any other code is logged as
                // sdkInitFail.
                if (event.getRes().getCode() == InitStatusCode.SUCCESS.getCode()) {
                    sendFirebaseEvent("sdkInitSuccess", null);
                } else {
                    sendFirebaseEvent("sdkInitFail", null);
                }
                break;
            case LOGIN_RES:
                // LOGIN_RES events are cast to SdkAccountResultEvent to read the platform user id.
                String platformUId = ((SdkAccountResultEvent) sdkEvent).getPlatformUId();
                FirebaseAnalytics firebaseAnalytics = getAnalytics(ContextUtil.getCurrentActivity());
                if (null == firebaseAnalytics) {
                    // Returning here has the same effect as break, because nothing follows the
                    // switch.
                    return;
                }
                /*变更userId*/
                firebaseAnalytics.setUserId(platformUId);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRoleInfoEvent(UpdateRoleInfoEvent updateRoleInfoEvent) {
        RoleInfo roleInfo = updateRoleInfoEvent.getRoleInfo();
        if(null == roleInfo){
            return;
        }

        String eventName = null;
        // A first role, or a role with a different platform user id, counts as a login. The same
        // user at a higher level counts as level_up. Example: stored level 5 and new level 6 for
        // the same user gives level_up, while level 5 or 4 gives no event.
        if(null == this.roleInfo || !this.roleInfo.getPlatformUId().equals(roleInfo.getPlatformUId())) {
            eventName = "login";
        } else if (this.roleInfo.getRoleLevel() < roleInfo.getRoleLevel()) {
            eventName = "level_up";
        }
        // The stored role is replaced even when no event is sent. Example: stored level 5, then
        // updates at 5 and 7: the second update sends nothing and the third sends level_up.
        this.roleInfo = roleInfo;

        // eventName stays null when the update is neither a login nor a level rise.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        FirebaseAnalytics firebaseAnalytics = getAnalytics(ContextUtil.getCurrentActivity());
        if (null == firebaseAnalytics) {
            return;
        }

        // The role fields are set as user properties and repeated below as event parameters.
        // Numbers are turned into strings with + "".
        firebaseAnalytics.setUserProperty("platformUId", roleInfo.getPlatformUId());
        firebaseAnalytics.setUserProperty("serverId", roleInfo.getServerId());
        firebaseAnalytics.setUserProperty("roleId", roleInfo.getRoleId());
        firebaseAnalytics.setUserProperty("roleCreateTime", roleInfo.getRoleCTime() + "");

        Bundle params = new Bundle();
        params.putString("platformUId", roleInfo.getPlatformUId());
        params.putString("serverId", roleInfo.getServerId());
        params.putString("roleId", roleInfo.getRoleId());
        params.putString("roleCreateTime", roleInfo.getRoleCTime() + "");
        // roleLoginTime is the device clock in milliseconds when this update is handled, not a
        // value taken from the role.
        params.putString("roleLoginTime", System.currentTimeMillis() + "");
        params.putString("lv", roleInfo.getRoleLevel() + "");
        params.putString("vipLv", roleInfo.getVipLevel() + "");


        // sendFirebaseEvent adds the device fields from BasicInfo to this bundle before logging
        // it.
        sendFirebaseEvent(eventName, params);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppEventsEvent(AppEventsEvent appEventsEvent) {
        appEventsEvent.getContext();
        String platforms = appEventsEvent.getPlatforms();
        String channelId = appEventsEvent.getChannelId();
        String platformUId = appEventsEvent.getUserId();
        String roleId = appEventsEvent.getRoleId();
        String eventName = appEventsEvent.getEventName();
        appEventsEvent.getEventToken();  /*事件token*/
        String orderId = appEventsEvent.getOrderId(); /*厂商订单号*/
        String amount = appEventsEvent.getAmount();
        String currencyCode = appEventsEvent.getCurrencyCode(); /*货币类型*/
        Map<String, String> params = appEventsEvent.getExtendParams();
        // Events whose platforms string does not contain "Firebase" are dropped. This is a
        // substring test, so any list that mentions it matches.
        if (!platforms.contains("Firebase")) {
            return;
        }
        Bundle bundle = new Bundle();
        // Empty or null fields are left out of the bundle rather than sent as empty strings.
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
        if (!TextUtils.isEmpty(amount)) {
            bundle.putString("amount", amount);
        }
        if (!TextUtils.isEmpty(currencyCode)) {
            bundle.putString("currencyCode", currencyCode);
        }

        if (null != params && !params.isEmpty()) {
            // Builds one debug line of key:value pairs, appended back to back with no separator.
            StringBuilder logBuilder = new StringBuilder();
            // Extended params are added after the fixed fields, so a key that repeats one of them,
            // such as amount, replaces the fixed value.
            for (Map.Entry<String, String> kv : params.entrySet()) {
                logBuilder.append(kv.getKey());
                logBuilder.append(":");
                logBuilder.append(kv.getValue());

                // 依次尝试按 long、double、字符串放入参数
                try {
                    // Example: "42" becomes the long 42; "9.99" fails as a long and becomes the
                    // double 9.99; "abc" fails both parses and stays a string.
                    Long longVal = Long.parseLong(kv.getValue());
                    bundle.putLong(kv.getKey(), longVal);
                } catch (Exception e) {
                    try {
                        double doubleVal = Double.parseDouble(kv.getValue());
                        bundle.putDouble(kv.getKey(), doubleVal);
                    } catch (Exception e1) {
                        bundle.putString(kv.getKey(), kv.getValue());
                    }
                }
            }
            LyLog.d(logBuilder.toString());
        }
        FirebaseAnalytics firebaseAnalytics = getAnalytics(ContextUtil.getCurrentActivity());
        if (null == firebaseAnalytics) {
            return;
        }
        // Logged under the event's own name. Unlike sendFirebaseEvent, no device fields are added.
        firebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Stamps device details from BasicInfo onto both the user properties and the event parameters,
     * then logs the event. A null params gets a fresh bundle; a bundle passed in by the caller is
     * changed in place.
     */
    public void sendFirebaseEvent(String eventName, Bundle params) {
        FirebaseAnalytics firebaseAnalytics = getAnalytics(ContextUtil.getCurrentActivity());
        if (null == firebaseAnalytics) {
            return;
        }
        if(null == params){
            params = new Bundle();
        }
        if(null == basicInfo){
            basicInfo = BasicInfo.getInstance();
        }
        firebaseAnalytics.setUserProperty("osVersion", basicInfo.getOsVersion());
        firebaseAnalytics.setUserProperty("phoneModel", basicInfo.getModel());
        // channelId is turned into a string with + "" because user properties and these parameters
        // take strings.
        firebaseAnalytics.setUserProperty("channelId", basicInfo.getChannelId() + "");
        firebaseAnalytics.setUserProperty("packageName", basicInfo.getPackageName());

        params.putString("osVersion", basicInfo.getOsVersion());
        params.putString("phoneModel", basicInfo.getModel());
        params.putString("channelId", basicInfo.getChannelId() + "");
        params.putString("packageName", basicInfo.getPackageName());
        firebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Sets the same device properties as the logging paths, plus the role properties when a role
     * is known, then the caller's entries. A null map does nothing.
     */
    public void setUserProperty(Map<String, String> properties) {
        if (null != properties) {
            FirebaseAnalytics firebaseAnalytics = getAnalytics(ContextUtil.getCurrentActivity());
            if (null == firebaseAnalytics) {
                return;
            }
            if(null == basicInfo){
                basicInfo = BasicInfo.getInstance();
            }
            firebaseAnalytics.setUserProperty("osVersion", basicInfo.getOsVersion());
            firebaseAnalytics.setUserProperty("phoneModel", basicInfo.getModel());
            firebaseAnalytics.setUserProperty("channelId", basicInfo.getChannelId() + "");
            firebaseAnalytics.setUserProperty("packageName", basicInfo.getPackageName());

            if (roleInfo != null) {
                firebaseAnalytics.setUserProperty("platformUId", roleInfo.getPlatformUId());
                firebaseAnalytics.setUserProperty("serverId", roleInfo.getServerId());
                firebaseAnalytics.setUserProperty("roleId", roleInfo.getRoleId());
                firebaseAnalytics.setUserProperty("roleCreateTime", roleInfo.getRoleCTime() + "");
            }

            // Caller entries are applied last, so a key such as roleId overrides the built-in
            // value.
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                firebaseAnalytics.setUserProperty(entry.getKey(), entry.getValue());
            }
        }
    }


    /**
     * Callback for ObtainFirebaseToken. Completion is reported on the main thread, but a failure
     * to start the request is reported on the caller's thread.
     */
    public interface FirebaseTokenListener {
        void onReceived(String token);

        void onReceivedError(Exception e);
    }
}
