/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the client's query calls.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * The library's class declares many more methods; only these three queries are here.
 */
public abstract class BillingClient {
    /** queryPurchases' answer: the purchases the store holds. */
    public static class PurchasesResult {
        public final List<Purchase> purchasesList;

        public PurchasesResult(List<Purchase> purchases) {
            purchasesList = purchases;
        }
    }

    /** The purchases of this type the store still holds. */
    public abstract PurchasesResult queryPurchases(String skuType);

    /** The purchase history of this type. */
    public abstract void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener);

    /** Details of the asked SKUs that the store sells. */
    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);
}
