/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the acknowledge listener.
 */
package e.b.a.a;

public interface b {
    void a(d result);
}
