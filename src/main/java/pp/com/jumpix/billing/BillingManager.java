package pp.com.jumpix.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.HashSet;
import java.util.List;

/**
 * Wraps a BillingClient for a single in-app product and receives purchase updates itself.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    private final BillingClient mBillingClient;
    private int mBillingClientResponseCode;
    private boolean mIsServiceConnected;
    private HashSet<String> mTokensToBeConsumed;

    private final Activity mActivity;
    private final  BillingUpdatesListener mBillingUpdatesListener;

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // Registering this object as the listener before connecting sends the result of every
        // purchase flow to onPurchasesUpdated below.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                updatesListener.onBillingClientSetupFinished();
                // Notifying the listener that billing client is ready
                Log.d(TAG, "run: onBillingClientSetupFinished()");
            }
        });
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {

        if ( resultCode == BillingClient.BillingResponse.OK) {
            Log.d(TAG, "onPurchasesUpdated: ok");
            // Only an OK result is forwarded, and the purchase list is not passed on. The listener
            // must query purchases itself to see what was bought.
            mBillingUpdatesListener.onPurchasesUpdated();
        } else if (resultCode == BillingClient.BillingResponse.USER_CANCELED) {
            // The user cancelled the purchase flow; nothing to do
        } else {
            Log.d(TAG, "onPurchasesUpdated: other" + resultCode);
        }
    }

    /**
     * Start a purchase flow
     */
    public void initiatePurchaseFlow() {
        // One fixed INAPP product. setOldSkus(null) means the purchase replaces no earlier
        // product.
        final String ProductId = "pp.com.jumpix.removeads";
        final String billingType = BillingClient.SkuType.INAPP;
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSku(ProductId).setType(billingType).setOldSkus(null)
                        .build();
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        };


        executeServiceRequest(purchaseFlowRequest);
    }


    /**
     * Start a startServiceConnection to Google Play Billing Library
     *
     * @param executeOnSuccess action to be executed on successful connection
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                // On any non-OK response, executeOnSuccess is never run and the connected flag
                // keeps its old value, so a pending request is dropped.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    // The billing client is ready. You can query purchases here.
                    Log.d(TAG, "onBillingSetupFinished response ok: ");
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                mBillingClientResponseCode = billingResponseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {

                // Clearing the flag makes the next executeServiceRequest reconnect before running
                // its request.
                mIsServiceConnected = false;
                Log.d(TAG, "onBillingServiceDisconnected: ");
            }
        });
    }


    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                int responseCode = purchasesResult.getResponseCode();
                 // A failed query is only logged. The listener gets no callback, so callers cannot
                 // tell failure from a slow reply.
                 if (responseCode != BillingClient.BillingResponse.OK) {
                     Log.d(TAG, "queryPurchases() error");
                     return;
                }
                     mBillingUpdatesListener.onQueryPurchasesFinished(purchasesResult);
            }
        };

        executeServiceRequest(queryToExecute);
    }


    private void handlePurchase(Purchase purchase) {
        Log.d(TAG, "Got a verified purchase: ");
    }


    /**
     * Consume the product asynchronously. When done, the {@link BillingUpdatesListener#onConsumeFinished}
     * method will be called.
     *
     * @param purchaseToken token of the purchase to consume
     */
    public void consumeAsync(final String purchaseToken) {
        // If we've already scheduled to consume this token - no action is needed
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            // Tokens are never removed from the set, so repeating a token does nothing for the
            // life of this instance.
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                // The token here is the one reported back by the library, which shadows the method
                // parameter.
                mBillingUpdatesListener.onConsumeFinished(purchaseToken, responseCode);
            }
        };

        // Creating a runnable from the request to use it inside our connection retry policy below
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                // Consume the purchase async
                mBillingClient.consumeAsync(purchaseToken, onConsumeListener);
            }
        };

        executeServiceRequest(consumeRequest);
    }


    /**
     * Runs an action after successful connection end-to-end flow.
     * Will retry it once if the service was disconnected.
     *
     * @param runnable action to run
     */
    private void executeServiceRequest(Runnable runnable) {
        // When connected, the request runs at once on the caller's thread. Otherwise it runs only
        // if the new connection reports OK.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }



}
