/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the billing results the client answers with.
 */
package com.android.billingclient.api;

public class BillingResults {
    public static final BillingResult OK = result(0, "");
    public static final BillingResult BILLING_UNAVAILABLE = result(3, "Billing service unavailable on device.");
    public static final BillingResult FEATURE_NOT_SUPPORTED = result(-2, "Client does not support this feature.");
    public static final BillingResult SERVICE_DISCONNECTED = result(-1, "Service connection is disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = result(-3, "Timeout communicating with service.");
    public static final BillingResult CLIENT_CONNECTING = result(5, "Client is already connecting.");
    public static final BillingResult NULL_SKU = result(5, "SKU can't be null.");
    public static final BillingResult NULL_SKU_TYPE = result(5, "SKU type can't be null.");
    public static final BillingResult INVALID_PURCHASE_TOKEN = result(5, "Invalid purchase token.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = result(-2, "Client does not support extra params.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = result(-2, "Client does not support subscriptions.");
    public static final BillingResult SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED = result(-2, "Client does not support subscriptions update.");
    public static final BillingResult ACKNOWLEDGE_NOT_SUPPORTED = result(-2, "Client does not support acknowledging purchases.");

    private static BillingResult result(int code, String message) {
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.responseCode = code;
        builder.debugMessage = message;
        return builder.build();
    }
}
