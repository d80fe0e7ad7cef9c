/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the consume listener.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
