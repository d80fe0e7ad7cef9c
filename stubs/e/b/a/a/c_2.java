/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the connection state listener.
 */
package e.b.a.a;

public interface c_2 {
    void a(d result);
}
