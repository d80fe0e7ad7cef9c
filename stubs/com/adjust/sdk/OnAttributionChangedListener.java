/*
 * Stand-in for the Adjust SDK (attribution and event tracking; no Adjust servers here): attribution callback.
 */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
