/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: a purchase-history record: its JSON and signature.
 */
package e.b.a.a;

public class g_2 {
    public final String a;
    public final String b;

    public g_2(String json, String signature) {
        a = json;
        b = signature;
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord. Json: " + a;
    }
}
