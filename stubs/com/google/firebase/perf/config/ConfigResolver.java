/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the collection flags from the manifest.
 */
package com.google.firebase.perf.config;

import android.content.Context;

import e.d.c.q.j.d;

public class ConfigResolver {
    private static ConfigResolver instance;

    public d a_5;
    public Context context;

    public static synchronized ConfigResolver getInstance() {
        if (instance == null) {
            instance = new ConfigResolver();
        }
        return instance;
    }

    public void a(Context appContext) {
        context = appContext;
    }

    /** false when collection is deactivated; else the enabled flag; null when neither is set. */
    public Boolean b() {
        if (a_5 == null) {
            return null;
        }
        if (Boolean.TRUE.equals(a_5.a("firebase_performance_collection_deactivated"))) {
            return false;
        }
        return a_5.a("firebase_performance_collection_enabled");
    }
}
