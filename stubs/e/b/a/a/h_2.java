/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the purchase-history listener.
 */
package e.b.a.a;

import java.util.List;

public interface h_2 {
    void a(d result, List<g_2> records);
}
