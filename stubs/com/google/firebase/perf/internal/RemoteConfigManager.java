/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * where the remote-config component comes from.
 */
package com.google.firebase.perf.internal;

import e.d.c.m.a;
import e.d.c.s.k_2;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    public a<k_2> provider;

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void setFirebaseRemoteConfigProvider(a<k_2> provider) {
        this.provider = provider;
    }
}
