/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the buy intent that replaces an old SKU (never asked for here).
 */
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class ReplaceSkuBuyIntentCall implements Callable<Bundle> {
    private final BuyIntentCall buyIntent;

    public ReplaceSkuBuyIntentCall(BillingClientImpl client, BillingFlowParams params, String sku) {
        buyIntent = new BuyIntentCall(client, 6, sku, null, null);
    }

    @Override
    public Bundle call() {
        return buyIntent.call();
    }
}
