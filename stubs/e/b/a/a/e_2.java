/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: consume params: purchase token and developer payload.
 */
package e.b.a.a;

public class e_2 {
    public String a;
    public String b;

    public e_2(Object unused) {
    }
}
