/*
 * Stand-in for the Adjust SDK (attribution and event tracking; no Adjust servers here): the SDK
 * entry. Tracked events are kept in memory where a test can read them; the first session (the
 * first onResume after onCreate) gives the device its adid, as Adjust's server would.
 */
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {
    public static AdjustConfig config;
    public static boolean resumed;
    public static String adid;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config != null && event.eventToken != null && !event.eventToken.isEmpty()) {
            trackedEvents.add(event);
        }
    }

    public static synchronized void onResume() {
        resumed = true;
        if (config != null && adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    /**
     * Null until the first session.
     */
    public static synchronized String getAdid() {
        return adid;
    }

    /**
     * No Google Play services here: the advertising id is null.
     */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead listener) {
        // The listener runs at once on the calling thread, while Adjust reads the id in a
        // background task and calls back afterwards.
        listener.onGoogleAdIdRead(null);
    }
}
