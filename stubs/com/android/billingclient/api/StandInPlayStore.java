/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the device's Play Store, which these machines lack. Nothing connects it but a
 * test's own call: connect() answers the client's service connection, and the test gives the
 * products the store sells and makes the user buy or cancel. Its state is static, like a device's.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInPlayStore {
    private static final Map<String, String> products = new LinkedHashMap<>();
    private static final List<Purchase> held = new ArrayList<>();
    private static final List<Purchase> history = new ArrayList<>();
    private static int nextOrder = 1;

    private StandInPlayStore() {
    }

    public static synchronized void reset() {
        products.clear();
        held.clear();
        history.clear();
    }

    /** The store answers the client's connection: the client is ready. */
    public static void connect(BillingClientImpl client) {
        client.serviceConnection.onServiceConnected(null, null);
    }

    /** The store sells this SKU, "inapp" or "subs". */
    public static synchronized void addProduct(String sku, String type) {
        products.put(sku, type);
    }

    public static synchronized boolean sells(String sku) {
        return products.containsKey(sku);
    }

    static synchronized SkuDetails details(String sku, String type) {
        if (!type.equals(products.get(sku))) {
            return null;
        }
        try {
            // The details JSON holds only productId and type, without the price and title that the
            // store's details carry.
            return new SkuDetails(new JSONObject().put("productId", sku).put("type", type).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A purchase the store holds for the user, not yet consumed or acknowledged. */
    public static synchronized Purchase hold(String sku, long purchaseTime) {
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA." + (nextOrder++))
                    .put("productId", sku)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", 0)
                    .put("purchaseTime", purchaseTime)
                    .put("acknowledged", false)
                    .toString();
            // This is a fixed string, not a signature that the store makes over this JSON.
            Purchase purchase = new Purchase(json, "standin-signature");
            held.add(purchase);
            history.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user completes the purchase flow: the client's listener gets the purchase. */
    public static Purchase buy(final BillingClientImpl client, String sku) {
        // The purchase completes without any purchase screen and without checking whether the
        // client is connected.
        final Purchase purchase = hold(sku, System.currentTimeMillis());
        final List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        client.onMain(new Runnable() {
            @Override
            public void run() {
                client.broadcastManager.receiver.listener.onPurchasesUpdated(BillingResults.OK, purchases);
            }
        });
        return purchase;
    }

    /** The user cancels the purchase flow. */
    public static void cancel(final BillingClientImpl client) {
        final BillingResult.Builder canceled = BillingResult.newBuilder();
        canceled.responseCode = 1;
        client.onMain(new Runnable() {
            @Override
            public void run() {
                client.broadcastManager.receiver.listener.onPurchasesUpdated(canceled.build(), null);
            }
        });
    }

    public static synchronized List<Purchase> held(String type) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : held) {
            if (type.equals(products.get(purchase.getSku()))) {
                result.add(purchase);
            }
        }
        return result;
    }

    static synchronized List<PurchaseHistoryRecord> history(String type) {
        List<PurchaseHistoryRecord> result = new ArrayList<>();
        for (Purchase purchase : history) {
            if (type.equals(products.get(purchase.getSku()))) {
                result.add(new PurchaseHistoryRecord(purchase.originalJson, purchase.signature));
            }
        }
        return result;
    }

    public static synchronized boolean consume(String token) {
        for (Purchase purchase : held) {
            if (purchase.getPurchaseToken().equals(token)) {
                held.remove(purchase);
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean acknowledge(String token) {
        for (int i = 0; i < held.size(); i++) {
            Purchase purchase = held.get(i);
            if (purchase.getPurchaseToken().equals(token)) {
                try {
                    held.set(i, new Purchase(new JSONObject(purchase.originalJson).put("acknowledged", true).toString(), purchase.signature));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }
}
