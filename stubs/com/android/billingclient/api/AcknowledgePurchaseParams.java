/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: acknowledge params: developer payload and purchase token.
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    public String developerPayload;
    public String purchaseToken;

    public AcknowledgePurchaseParams(Object unused) {
    }
}
