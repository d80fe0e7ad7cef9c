/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the consume time-out.
 */
package com.android.billingclient.api;

public class ConsumeTimeout implements Runnable {
    private final ConsumeResponseListener listener;

    public ConsumeTimeout(ConsumeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onConsumeResponse(BillingResults.SERVICE_TIMEOUT, null);
    }
}
