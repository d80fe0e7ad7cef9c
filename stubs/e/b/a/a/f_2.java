/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the consume listener.
 */
package e.b.a.a;

public interface f_2 {
    void a(d result, String purchaseToken);
}
