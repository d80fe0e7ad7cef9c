/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: a billing result: response code and debug message, with its builder.
 */
package e.b.a.a;

public class d {
    public int a;
    public String b;

    public static a a() {
        return new a();
    }

    public static class a {
        public int a;
        public String b = "";

        public d a() {
            d result = new d();
            result.a = a;
            result.b = b;
            return result;
        }
    }

    @Override
    public String toString() {
        return "BillingResult{code=" + a + ", message=" + b + "}";
    }
}
