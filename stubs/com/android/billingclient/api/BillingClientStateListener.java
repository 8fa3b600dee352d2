/*
 * Stand-in for the Play Billing Library's BillingClientStateListener: connection set-up callbacks.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode);

    void onBillingServiceDisconnected();
}
