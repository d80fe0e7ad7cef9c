/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: consume params: purchase token and developer payload.
 */
package com.android.billingclient.api;

public class ConsumeParams {
    public String purchaseToken;
    public String developerPayload;

    public ConsumeParams(Object unused) {
    }
}
