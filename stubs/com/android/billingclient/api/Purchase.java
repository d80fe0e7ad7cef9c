/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: a purchase, from its JSON and signature.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    /** The order id. */
    public String a() {
        return c.optString("orderId");
    }

    /** The purchase token. */
    public String b() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    /** The SKU. */
    public String c() {
        return c.optString("productId");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }
}
