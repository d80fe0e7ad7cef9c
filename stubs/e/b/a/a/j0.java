/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the consume call: the store forgets the purchase.
 */
package e.b.a.a;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.StandInPlayStore;

import java.util.concurrent.Callable;

public class j0 implements Callable<Void> {
    private final BillingClientImpl client;
    private final e_2 params;
    private final f_2 listener;

    public j0(BillingClientImpl client, e_2 params, f_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final d result = StandInPlayStore.consume(params.a) ? y.o : y.k;
        client.onMain(new Runnable() {
            @Override
            public void run() {
                listener.a(result, params.a);
            }
        });
        return null;
    }
}
