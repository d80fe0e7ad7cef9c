/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: holder of the purchases-updated receiver.
 */
package com.android.billingclient.api;

import android.content.Context;

public class BillingBroadcastManager {
    public final Context context;
    public final BillingBroadcastReceiver receiver;

    public BillingBroadcastManager(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        receiver = new BillingBroadcastReceiver(this, listener);
    }
}
