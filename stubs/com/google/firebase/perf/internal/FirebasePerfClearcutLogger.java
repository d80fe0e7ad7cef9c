/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the trace logger (nothing is sent).
 */
package com.google.firebase.perf.internal;

import com.google.firebase.installations.FirebaseInstallationsApi;

public class FirebasePerfClearcutLogger {
    private static FirebasePerfClearcutLogger instance;

    public FirebaseInstallationsApi firebaseInstallationsApi;

    public static synchronized FirebasePerfClearcutLogger getInstance() {
        if (instance == null) {
            instance = new FirebasePerfClearcutLogger();
        }
        return instance;
    }
}
