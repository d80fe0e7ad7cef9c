/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the acknowledge time-out.
 */
package com.android.billingclient.api;

public class AcknowledgeTimeout implements Runnable {
    private final AcknowledgePurchaseResponseListener listener;

    public AcknowledgeTimeout(AcknowledgePurchaseResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledgePurchaseResponse(BillingResults.SERVICE_TIMEOUT);
    }
}
