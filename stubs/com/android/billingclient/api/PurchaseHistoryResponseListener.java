/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the purchase-history listener.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records);
}
