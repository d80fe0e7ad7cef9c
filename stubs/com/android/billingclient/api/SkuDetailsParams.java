/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: SKU-details params: type and SKUs.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    public String skuType;
    public String b;
    public List<String> skusList;
}
