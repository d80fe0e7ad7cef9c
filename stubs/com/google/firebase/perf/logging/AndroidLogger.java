/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the SDK's logger.
 */
package com.google.firebase.perf.logging;

public class AndroidLogger {
    private static AndroidLogger instance;

    public static synchronized AndroidLogger getInstance() {
        if (instance == null) {
            instance = new AndroidLogger();
        }
        return instance;
    }
}
