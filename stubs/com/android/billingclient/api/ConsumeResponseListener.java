/*
 * Stand-in for the Play Billing Library 1.x ConsumeResponseListener: the result of consumeAsync.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken);
}
