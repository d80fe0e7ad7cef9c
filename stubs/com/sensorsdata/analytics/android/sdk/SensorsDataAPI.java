/*
 * Stand-in for the SensorsData analytics SDK: records what it is given (in memory) instead of
 * sending it to the report server. Only the calls that Analytics makes.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAPI {

    /**
     * One tracked event, as given.
     */
    public static class TrackedEvent {
        public final String eventName;
        public final JSONObject properties;
        public final String basicInfo;
        public final long timeSeconds;

        TrackedEvent(String eventName, JSONObject properties, String basicInfo, long timeSeconds) {
            this.eventName = eventName;
            this.properties = properties;
            this.basicInfo = basicInfo;
            this.timeSeconds = timeSeconds;
        }
    }

    private static SensorsDataAPI instance;

    public final String serverUrl;
    public boolean logEnabled;
    public final List<TrackedEvent> trackedEvents = new ArrayList<>();

    private SensorsDataAPI(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl) {
        if (instance == null) {
            instance = new SensorsDataAPI(serverUrl);
        }
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            // Throws before initialization, unlike the SensorsData SDK, which returns an instance
            // that does nothing.
            throw new IllegalStateException("SensorsDataAPI.sharedInstance(context, url) was not called");
        }
        return instance;
    }

    public void enableLog(boolean enable) {
        // Only stores the flag; nothing is ever logged, unlike the SDK.
        logEnabled = enable;
    }

    public synchronized void track(String eventName, JSONObject properties, String basicInfo, long timeSeconds) {
        trackedEvents.add(new TrackedEvent(eventName, properties, basicInfo, timeSeconds));
    }
}
