/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the buy-intent call: RESPONSE_CODE 0 for a product the store sells, 4 (item unavailable) otherwise.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class BuyIntentCall implements Callable<Bundle> {
    private final String sku;

    public BuyIntentCall(BillingClientImpl client, int apiVersion, String sku, String skuType, Bundle extraParams) {
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", StandInPlayStore.sells(sku) ? 0 : 4);
        return bundle;
    }
}
