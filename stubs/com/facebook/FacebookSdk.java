/*
 * Stand-in for the Facebook SDK (no Facebook service or app on these machines): the SDK's initialisation.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        // This only stores the context. The Facebook SDK also loads the app id.
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
