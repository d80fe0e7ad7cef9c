/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the SKU-details listener.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}
