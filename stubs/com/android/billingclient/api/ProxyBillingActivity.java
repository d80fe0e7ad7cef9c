/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the activity that hosts the store's purchase screen.
 */
package com.android.billingclient.api;

import android.app.Activity;

/**
 * Empty here, while the library's activity launches the store's buy intent and returns its result.
 */
public class ProxyBillingActivity extends Activity {
}
