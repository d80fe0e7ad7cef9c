/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the buy-intent call: RESPONSE_CODE 0 for a product the store sells, 4 (item unavailable) otherwise.
 */
package e.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.StandInPlayStore;

import java.util.concurrent.Callable;

public class r implements Callable<Bundle> {
    private final String sku;

    public r(BillingClientImpl client, int apiVersion, String sku, String skuType, Bundle extraParams) {
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", StandInPlayStore.sells(sku) ? 0 : 4);
        return bundle;
    }
}
