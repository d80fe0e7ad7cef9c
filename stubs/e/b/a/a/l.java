/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the SKU-details listener.
 */
package e.b.a.a;

import java.util.List;

public interface l {
    void a(d result, List<j_2> details);
}
