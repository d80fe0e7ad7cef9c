/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the purchases-updated listener.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
