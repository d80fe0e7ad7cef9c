/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the billing results the client answers with.
 */
package e.b.a.a;

public class y {
    public static final d o = result(0, "");
    public static final d c = result(3, "Billing service unavailable on device.");
    public static final d i = result(-2, "Client does not support this feature.");
    public static final d p = result(-1, "Service connection is disconnected.");
    public static final d q = result(-3, "Timeout communicating with service.");
    public static final d d_4 = result(5, "Client is already connecting.");
    public static final d m = result(5, "SKU can't be null.");
    public static final d n = result(5, "SKU type can't be null.");
    public static final d k = result(5, "Invalid purchase token.");
    public static final d h = result(-2, "Client does not support extra params.");
    public static final d r = result(-2, "Client does not support subscriptions.");
    public static final d s = result(-2, "Client does not support subscriptions update.");
    public static final d b = result(-2, "Client does not support acknowledging purchases.");

    private static d result(int code, String message) {
        d.a builder = d.a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
