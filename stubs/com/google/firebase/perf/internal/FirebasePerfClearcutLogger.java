/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the trace logger (nothing is sent).
 */
package com.google.firebase.perf.internal;

import e.d.c.n.f_2;

public class FirebasePerfClearcutLogger {
    private static FirebasePerfClearcutLogger instance;

    public f_2 d;

    public static synchronized FirebasePerfClearcutLogger getInstance() {
        if (instance == null) {
            instance = new FirebasePerfClearcutLogger();
        }
        return instance;
    }
}
