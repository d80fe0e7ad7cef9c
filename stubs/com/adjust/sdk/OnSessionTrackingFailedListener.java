/*
 * Stand-in for the Adjust SDK (attribution and event tracking; no Adjust servers here): session failure callback.
 */
package com.adjust.sdk;

public interface OnSessionTrackingFailedListener {
    void onFinishedSessionTrackingFailed(AdjustSessionFailure failureResponseData);
}
