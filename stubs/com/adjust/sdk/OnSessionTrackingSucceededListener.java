/*
 * Stand-in for the Adjust SDK (attribution and event tracking; no Adjust servers here): session success callback.
 */
package com.adjust.sdk;

public interface OnSessionTrackingSucceededListener {
    void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData);
}
