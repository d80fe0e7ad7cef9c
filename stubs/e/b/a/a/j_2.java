/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: SKU details, from their JSON.
 */
package e.b.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class j_2 {
    public final String a;
    public final JSONObject b;

    public j_2(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    /** The SKU. */
    public String a() {
        return b.optString("productId");
    }

    /** The package the SKU belongs to, if the details name one. */
    public String b() {
        String packageName = b.optString("packageName");
        return packageName.isEmpty() ? null : packageName;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
