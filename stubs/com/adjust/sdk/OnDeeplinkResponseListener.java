/*
 * Stand-in for the Adjust SDK (attribution and event tracking; no Adjust servers here): deferred deep link callback.
 */
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
