/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the acknowledge call: the store marks the purchase acknowledged.
 */
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public class AcknowledgeCall implements Callable<Void> {
    private final BillingClientImpl client;
    private final AcknowledgePurchaseParams params;
    private final AcknowledgePurchaseResponseListener listener;

    public AcknowledgeCall(BillingClientImpl client, AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final BillingResult result = StandInPlayStore.acknowledge(params.purchaseToken) ? BillingResults.OK : BillingResults.INVALID_PURCHASE_TOKEN;
        client.onMain(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
        return null;
    }
}
