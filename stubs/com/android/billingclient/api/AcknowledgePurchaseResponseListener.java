/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the acknowledge listener.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
