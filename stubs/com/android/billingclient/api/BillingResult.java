/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: a billing result: response code and debug message, with its builder.
 */
package com.android.billingclient.api;

public class BillingResult {
    public int responseCode;
    public String debugMessage;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public int responseCode;
        public String debugMessage = "";

        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            result.debugMessage = debugMessage;
            return result;
        }
    }

    @Override
    public String toString() {
        return "BillingResult{code=" + responseCode + ", message=" + debugMessage + "}";
    }
}
