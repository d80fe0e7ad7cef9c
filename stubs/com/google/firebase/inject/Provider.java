/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * a component provider.
 */
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
