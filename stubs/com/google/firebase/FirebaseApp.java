/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the default app and its component container.
 */
package com.google.firebase;

import android.content.Context;

import com.google.firebase.perf.FirebasePerformance;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    public final Context applicationContext;
    public final ComponentRuntime componentRuntime = new ComponentRuntime();
    private boolean deleted;

    /** The app's components, looked up by type. */
    public static class ComponentRuntime {
        private final Map<Class<?>, Object> components = new HashMap<>();

        public synchronized <T> void register(Class<T> type, T component) {
            components.put(type, component);
        }

        public synchronized <T> T get(Class<T> type) {
            return type.cast(components.get(type));
        }
    }

    private FirebaseApp(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context);
            // The initialised app provides Performance among its components.
            defaultApp.componentRuntime.register(FirebasePerformance.class, new FirebasePerformance(defaultApp, null, null));
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    /**
     * Here this only sets the flag, so getInstance still returns this app; Firebase's delete also
     * removes the app, so getInstance throws afterwards.
     */
    public void delete() {
        deleted = true;
    }
}
