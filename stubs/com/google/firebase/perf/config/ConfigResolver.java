/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the collection flags from the manifest.
 */
package com.google.firebase.perf.config;

import android.content.Context;

import com.google.firebase.perf.util.ImmutableBundle;

public class ConfigResolver {
    private static ConfigResolver instance;

    public ImmutableBundle metadataBundle;
    public Context context;

    public static synchronized ConfigResolver getInstance() {
        if (instance == null) {
            instance = new ConfigResolver();
        }
        return instance;
    }

    public void setApplicationContext(Context appContext) {
        context = appContext;
    }

    /** false when collection is deactivated; else the enabled flag; null when neither is set. */
    public Boolean getIsPerformanceCollectionEnabled() {
        if (metadataBundle == null) {
            return null;
        }
        if (Boolean.TRUE.equals(metadataBundle.getBoolean("firebase_performance_collection_deactivated"))) {
            return false;
        }
        return metadataBundle.getBoolean("firebase_performance_collection_enabled");
    }
}
