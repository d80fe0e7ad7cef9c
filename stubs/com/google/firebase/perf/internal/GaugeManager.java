/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the device gauges' collector (nothing is collected).
 */
package com.google.firebase.perf.internal;

import android.content.Context;

public class GaugeManager {
    private static GaugeManager instance;

    public Context context;

    public static synchronized GaugeManager getInstance() {
        if (instance == null) {
            instance = new GaugeManager();
        }
        return instance;
    }

    public void setApplicationContext(Context appContext) {
        context = appContext;
    }
}
