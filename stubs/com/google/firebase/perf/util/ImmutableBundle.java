/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the app's manifest meta-data, read only.
 */
package com.google.firebase.perf.util;

import android.os.Bundle;

public class ImmutableBundle {
    private final Bundle bundle;

    public ImmutableBundle(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    /** The boolean under key, or null when there is none. */
    public Boolean getBoolean(String key) {
        return bundle.containsKey(key) ? bundle.getBoolean(key) : null;
    }
}
