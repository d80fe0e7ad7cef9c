/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the acknowledge call: the store marks the purchase acknowledged.
 */
package e.b.a.a;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.StandInPlayStore;

import java.util.concurrent.Callable;

public class n0 implements Callable<Void> {
    private final BillingClientImpl client;
    private final a params;
    private final b listener;

    public n0(BillingClientImpl client, a params, b listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final d result = StandInPlayStore.acknowledge(params.b) ? y.o : y.k;
        client.onMain(new Runnable() {
            @Override
            public void run() {
                listener.a(result);
            }
        });
        return null;
    }
}
