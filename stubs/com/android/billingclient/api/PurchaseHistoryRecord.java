/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: a purchase-history record: its JSON and signature.
 */
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    public final String originalJson;
    public final String signature;

    public PurchaseHistoryRecord(String json, String signature) {
        originalJson = json;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord. Json: " + originalJson;
    }
}
