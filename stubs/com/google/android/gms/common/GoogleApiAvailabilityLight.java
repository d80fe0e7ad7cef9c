/*
 * Stand-in for Google Play services' availability check (no Play services on these machines).
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailabilityLight {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * SUCCESS when the Play services package is installed on the device, else SERVICE_MISSING.
     */
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        try {
            // minApkVersion is ignored here. Play services also checks the version, enabled state
            // and signature.
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
