/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the purchase flow's parameters.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    public String developerId;
    public String accountId;
    public String oldSku;
    public String oldSkuPurchaseToken;
    public String obfuscatedProfileId;
    public int replaceSkusProrationMode;
    public SkuDetails skuDetails;
    public boolean vrPurchaseFlow;
}
