/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the purchase flow's parameters.
 */
package com.android.billingclient.api;

import e.b.a.a.j_2;

public class BillingFlowParams {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public j_2 g;
    public boolean h;
}
