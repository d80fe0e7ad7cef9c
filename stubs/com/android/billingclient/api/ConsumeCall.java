/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the consume call: the store forgets the purchase.
 */
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public class ConsumeCall implements Callable<Void> {
    private final BillingClientImpl client;
    private final ConsumeParams params;
    private final ConsumeResponseListener listener;

    public ConsumeCall(BillingClientImpl client, ConsumeParams params, ConsumeResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final BillingResult result = StandInPlayStore.consume(params.purchaseToken) ? BillingResults.OK : BillingResults.INVALID_PURCHASE_TOKEN;
        client.onMain(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, params.purchaseToken);
            }
        });
        return null;
    }
}
