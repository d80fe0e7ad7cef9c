/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the plain buy intent of older clients.
 */
package e.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

public class t implements Callable<Bundle> {
    private final r buyIntent;

    public t(BillingClientImpl client, String sku, String skuType) {
        buyIntent = new r(client, 3, sku, skuType, null);
    }

    @Override
    public Bundle call() {
        return buyIntent.call();
    }
}
