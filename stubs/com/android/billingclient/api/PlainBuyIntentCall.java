/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the plain buy intent of older clients.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class PlainBuyIntentCall implements Callable<Bundle> {
    private final BuyIntentCall buyIntent;

    public PlainBuyIntentCall(BillingClientImpl client, String sku, String skuType) {
        buyIntent = new BuyIntentCall(client, 3, sku, skuType, null);
    }

    @Override
    public Bundle call() {
        return buyIntent.call();
    }
}
