/*
 * Stand-in for Firebase Instance ID's result.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
