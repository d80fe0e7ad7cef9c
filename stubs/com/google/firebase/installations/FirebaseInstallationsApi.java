/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the installations (platform info) API.
 */
package com.google.firebase.installations;

public interface FirebaseInstallationsApi {
}
