/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: SKU details, from their JSON.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String originalJson;
    public final JSONObject parsedJson;

    public SkuDetails(String json) throws JSONException {
        originalJson = json;
        parsedJson = new JSONObject(json);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    /** The package the SKU belongs to, if the details name one. */
    public String getSkuPackageName() {
        String packageName = parsedJson.optString("packageName");
        return packageName.isEmpty() ? null : packageName;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
