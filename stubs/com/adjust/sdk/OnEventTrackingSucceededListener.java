/*
 * Stand-in for the Adjust SDK (attribution and event tracking; no Adjust servers here): event success callback.
 */
package com.adjust.sdk;

public interface OnEventTrackingSucceededListener {
    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData);
}
