/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: SKU-details params: type and SKUs.
 */
package e.b.a.a;

import java.util.List;

public class k_2 {
    public String a;
    public String b;
    public List<String> c;
}
