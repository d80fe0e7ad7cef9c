/*
 * Stand-in for the Adjust SDK (attribution and event tracking; no Adjust servers here): device id callback.
 */
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
