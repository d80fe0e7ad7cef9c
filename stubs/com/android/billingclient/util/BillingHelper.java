/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the billing library's logging and bundle helpers.
 */
package com.android.billingclient.util;

import android.os.Bundle;
import android.util.Log;

/**
 * A RESPONSE_CODE of a type other than Integer gives 0 here. The billing library returns 6 for it
 * and logs a warning under the tag.
 */
public class BillingHelper {
    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    /** The bundle's RESPONSE_CODE: 6 (error) without a bundle, 0 when it is missing. */
    public static int getResponseCodeFromBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        return code instanceof Integer ? (Integer) code : 0;
    }

    public static String getDebugMessageFromBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }
}
