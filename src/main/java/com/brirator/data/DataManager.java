/*
 * Forwards SDK events into the Analytics singleton. A successful account result sets its platform,
 * role updates set its role info, and track events are sent with their properties. The constructor
 * subscribes through SdkEventManager, and all three handlers run on the main thread. The two
 * public helpers write to Analytics directly, without going through events.
 */
package com.brirator.data;

import android.text.TextUtils;

import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.UpdateRoleInfoEvent;
import com.brirator.core.common.event.data.TrackEvent;
import com.brirator.core.common.event.login.SdkAccountResultEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;

import app.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataManager {

    public static DataManager instance = null;

    /**
     * Created on the first call and reused afterwards. The constructor registers with
     * SdkEventManager, so constructing another instance directly would register a second
     * subscriber.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public DataManager() {
        SdkEventManager.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkAccountResultEvent(SdkAccountResultEvent event) {
        BaseResult result = event.getRes();
        // Only a success code updates the platform; a failure leaves the previous value in place.
        if (AccountStatusCode.SUCCESS.getCode() == result.getCode()) {
            Analytics.getInstance(ContextUtil.getApplicationContext()).platformDef = event.getAccountPlatform();
        }
    }

    //事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackEvent(TrackEvent event) {
        Map<String, String> properties = null;
        try {
            properties = event.properties;
        } catch (Exception e) {
            LyLog.e(e.getMessage());
        }
        // code and description are added only when both are set. The event's own map is modified in
        // place. Otherwise properties may stay null.
        if(!TextUtils.isEmpty(event.code) && !TextUtils.isEmpty(event.description)) {
            if(properties == null) {
                properties = new HashMap<>();
            }
            properties.put("code", event.code);
            properties.put("description", event.description);
        }

        // Example: code "E1" and description "timeout" with null properties produce a new map
        // holding just those two entries. If either value is empty, the map is sent unchanged and
        // may be null.
        Analytics.getInstance(ContextUtil.getApplicationContext()).trackEvent(event.getEventType().eventId, properties);
    }

    //角色信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRoleInfoEvent(UpdateRoleInfoEvent event) {
        Analytics.getInstance(ContextUtil.getApplicationContext()).roleInfo = event.getRoleInfo();
    }

    //自定义事件
    public void sensorsTrack(String eventID, Map<String, String> properties) {
        // Unlike onTrackEvent, this adds nothing to properties and passes them through as given.
        Analytics.getInstance(ContextUtil.getApplicationContext()).trackEvent(eventID, properties);
    }

    public void setPlatformUId(String platformUId) {
        Analytics.getInstance(ContextUtil.getApplicationContext()).platformUid = platformUId;
    }
}
