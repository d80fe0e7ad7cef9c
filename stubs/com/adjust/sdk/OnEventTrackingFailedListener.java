/*
 * Stand-in for the Adjust SDK (attribution and event tracking; no Adjust servers here): event failure callback.
 */
package com.adjust.sdk;

public interface OnEventTrackingFailedListener {
    void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData);
}
