/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: acknowledge params: developer payload and purchase token.
 */
package e.b.a.a;

public class a {
    public String a;
    public String b;

    public a(Object unused) {
    }
}
