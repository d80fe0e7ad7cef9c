/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the buy intent that replaces an old SKU (never asked for here).
 */
package e.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;

import java.util.concurrent.Callable;

public class q implements Callable<Bundle> {
    private final r buyIntent;

    public q(BillingClientImpl client, BillingFlowParams params, String sku) {
        buyIntent = new r(client, 6, sku, null, null);
    }

    @Override
    public Bundle call() {
        return buyIntent.call();
    }
}
