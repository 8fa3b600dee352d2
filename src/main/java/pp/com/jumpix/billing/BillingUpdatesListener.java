/*
 * Callbacks through which the billing manager reports setup, consumption, purchase updates and
 * queries.
 */
package pp.com.jumpix.billing;

import com.android.billingclient.api.Purchase;

public interface BillingUpdatesListener {
    void onBillingClientSetupFinished();

    void onConsumeFinished(String token, int result);

    void onPurchasesUpdated();
    void onQueryPurchasesFinished(Purchase.PurchasesResult result);
}
