/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the connection state listener.
 */
package com.android.billingclient.api;

/**
 * The library's interface also has onBillingServiceDisconnected, which this one lacks.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);
}
