/*
 * Sends analytics events through the Sensors Data SDK with the current player's identity attached.
 * getInstance creates the single instance and initializes the SDK only on the call that finds it
 * null, using the server host as the data URL. The public roleInfo, platformUid and platformDef
 * fields are set from outside and read by each trackEvent call. trackEvent merges them into the
 * event properties and passes them on as JSON.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.util.DebugUtils;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.data.constants.Constants;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Analytics {

    public static Analytics instance;

    public static Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
            String url = Constants.getInstance().getServerHost();
            Log.d("LyLog", "sa_serverUrl = " + url);
            SensorsDataAPI.sharedInstance(context, url);
            SensorsDataAPI.sharedInstance().enableLog(DebugUtils.getInstance().isEnableLog());
        }
        return instance;
    }

    //保存当前用户数据
    public RoleInfo roleInfo;
    public String platformUid;
    public PlatformDef platformDef;

    /**
     * 采集event事件上报
     *
     * @param eventId 唯一标示
     * @param eventData 事件属性
     */
    public void trackEvent(String eventId, Map<String, String> eventData) {
        // Any exception, including one thrown by the SDK, is printed and swallowed, so tracking
        // does not throw to the caller.
        try {
            LyLog.d("saEvent Id  = " + eventId);
            Map<String, String> eventMap;
            // A caller's map is written into directly, so it gains the identity keys added below;
            // null gets a fresh map instead.
            if (eventData == null) {
                eventMap = new HashMap<>();
            } else {
                eventMap = eventData;
            }
            // Role values overwrite any caller-supplied platformUId, serverId and roleId.
            // platformUid is used only if platformUId is still empty after this.
            if (roleInfo != null) {
                eventMap.put("platformUId", roleInfo.getPlatformUId());
                eventMap.put("serverId", roleInfo.getServerId());
                eventMap.put("roleId", roleInfo.getRoleId());
            }

            if (TextUtils.isEmpty(eventMap.get("platformUId"))) {
                if (!TextUtils.isEmpty(platformUid)) {
                    eventMap.put("platformUId", platformUid);
                }
            }

            if (this.platformDef != null) {
                eventMap.put("thirdId",  platformDef.getPlatformId() + "");
            }

            JSONObject jsonObject = new JSONObject(eventMap);
            // The timestamp is in whole seconds, e.g. 5,250 ms gives 5.
            SensorsDataAPI.sharedInstance().track(eventId, jsonObject,GsonUtil.getInstance().toJson(BasicInfo.getInstance()),System.currentTimeMillis()/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
