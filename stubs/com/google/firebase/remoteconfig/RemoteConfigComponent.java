/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the remote-config component.
 */
package com.google.firebase.remoteconfig;

public interface RemoteConfigComponent {
}
