/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the client's query calls.
 */
package com.android.billingclient.api;

import e.b.a.a.h_2;
import e.b.a.a.k_2;
import e.b.a.a.l;

import java.util.List;

public abstract class BillingClient {

    /** queryPurchases' answer: the purchases the store holds (a). */
    public static class PurchasesResult {
        public final List<Purchase> a;

        public PurchasesResult(List<Purchase> purchases) {
            a = purchases;
        }
    }

    /** The purchases of this type the store still holds. */
    public abstract PurchasesResult a(String skuType);

    /** The purchase history of this type. */
    public abstract void a(String skuType, h_2 listener);

    /** Details of the asked SKUs that the store sells. */
    public abstract void a(k_2 params, l listener);
}
