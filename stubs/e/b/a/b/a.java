/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the billing library's logging and bundle helpers.
 */
package e.b.a.b;

import android.os.Bundle;
import android.util.Log;

public class a {
    public static void a(String tag, String message) {
        Log.v(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    /** The bundle's RESPONSE_CODE: 6 (error) without a bundle, 0 when it is missing. */
    public static int b(Bundle bundle, String tag) {
        if (bundle == null) {
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        return code instanceof Integer ? (Integer) code : 0;
    }

    public static String a(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }
}
