/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * where the remote-config component comes from.
 */
package com.google.firebase.perf.internal;

import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    public Provider<RemoteConfigComponent> provider;

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void setFirebaseRemoteConfigProvider(Provider<RemoteConfigComponent> provider) {
        this.provider = provider;
    }
}
