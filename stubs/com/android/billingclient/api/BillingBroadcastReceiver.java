/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the purchases-updated broadcast receiver.
 */
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BillingBroadcastReceiver extends BroadcastReceiver {
    public final PurchasesUpdatedListener listener;
    public boolean registered;
    public final BillingBroadcastManager manager;

    public BillingBroadcastReceiver(BillingBroadcastManager manager, PurchasesUpdatedListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    /**
     * Empty here, while the library's receiver passes the intent's result and purchases to the
     * listener.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
