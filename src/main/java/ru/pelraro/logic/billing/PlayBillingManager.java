/*
 * Play Billing implementation of BillingManager that owns one BillingClient and receives its
 * purchase updates. Reads of purchase info and of the subscription list are wrapped as use cases
 * and handed to BillingUseCaseExecutor, so they wait for a connection. Purchases and subscription
 * changes first query the sku's details, then build BillingFlowParams and run a LaunchBillingFlow
 * through the executor. The result of the flow comes back in onPurchasesUpdated, which tracks
 * purchases through the shared MyTrackerPurchaseDelegate and then notifies the listeners. The
 * delegate's sku cache is filled by getSubscriptions.
 */
package ru.pelraro.logic.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PlayBillingManager")
public class PlayBillingManager implements BillingManager, PurchasesUpdatedListener {

    private static final Log LOG = Log.getLog(PlayBillingManager.class);

    private final Context context;
    private final BillingClient billingClient;
    private final List<PurchasesListener> listeners;
    private final BillingUseCaseExecutor useCaseExecutor;
    private final MyTrackerPurchaseDelegate myTrackerPurchaseDelegate;

    public PlayBillingManager(Context context) {
        this.context = context;
        this.listeners = new ArrayList<>();
        // setListener(this) routes every purchase update from this client to onPurchasesUpdated,
        // and enablePendingPurchases is set on the same builder.
        this.billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        this.useCaseExecutor = new BillingUseCaseExecutor(billingClient);
        this.myTrackerPurchaseDelegate = new MyTrackerPurchaseDelegate(context);
    }

    /**
     * Queries a single subscription sku; this query goes directly to billingClient, and only the
     * launch that follows goes through useCaseExecutor.
     */
    private void querySubscriptionDetails(String newSubscriptionId, final SkuDetailsResponseListener listener) {
        final List<String> skuList = new ArrayList<>();
        skuList.add(newSubscriptionId);
        final SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, listener);
    }

    private void launchUpdateFlow(String oldSubscriptionId,
                                  BillingListener<Void> listener,
                                  Activity activity,
                                  @SuppressWarnings("unused") BillingResult billingResult,
                                  List<SkuDetails> skuDetailsList) {
        // An empty or missing details list returns without launching anything or calling the
        // listener.
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            return;
        }

        // Only the first details entry is used, matching the single sku queried; oldSubscriptionId
        // is handed over as the old purchase token, and DEFERRED proration lets the replacement
        // take effect when the old plan expires.
        final BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsList.get(0))
                .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(oldSubscriptionId)
                        .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.DEFERRED)
                        .build())
                .build();
        useCaseExecutor.execute(new LaunchBillingFlow(billingClient, listener, params, activity));
    }

    private void launchPurchaseFlow(BillingListener<Void> listener,
                                    Activity activity,
                                    @SuppressWarnings("unused") BillingResult billingResult,
                                    List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            return;
        }

        // Plain purchase: only the sku details are set, with no update parameters.
        final BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsList.get(0))
                .build();
        useCaseExecutor.execute(new LaunchBillingFlow(billingClient, listener, params, activity));
    }

    @Override
    public void getPurchaseInfo(BillingListener<List<PurchaseInfo>> listener) {
        useCaseExecutor.execute(new RequestPurchaseInfo(billingClient, listener));
    }

    @Override
    public void changeSubscription(Activity activity, String newSubscriptionId, String oldSubscriptionId,
                                   BillingListener<Void> listener) {
        // The lambda keeps activity, listener and the old id until the asynchronous details query
        // answers.
        final SkuDetailsResponseListener skuDetailsResponseListener =
                (billingResult, skuDetailsList) ->
                        launchUpdateFlow(oldSubscriptionId, listener, activity, billingResult, skuDetailsList);
        querySubscriptionDetails(newSubscriptionId, skuDetailsResponseListener);
    }

    @Override
    public void getSubscriptions(List<String> subscriptionIds, BillingListener<List<Subscription>> listener) {
        // Passing the delegate lets RequestSubscriptionList cache the returned details for later
        // purchase tracking.
        useCaseExecutor.execute(new RequestSubscriptionList(billingClient, listener, subscriptionIds, myTrackerPurchaseDelegate));
    }

    @Override
    public void purchaseSubscription(Activity activity, String subscriptionId, BillingListener<Void> listener) {
        final SkuDetailsResponseListener skuDetailsResponseListener =
                (billingResult, skuDetailsList) ->
                        launchPurchaseFlow(listener, activity, billingResult, skuDetailsList);
        querySubscriptionDetails(subscriptionId, skuDetailsResponseListener);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        final int responseCode = billingResult.getResponseCode();
        LOG.d("Purchases info was updated (responseCode=" + responseCode + ", purchases=" + purchases + ")");
        // OK with a null list falls through to the error branch; OK with purchases gives
        // onPurchasesReceived with one PurchaseInfo per sku, USER_CANCELED gives onCanceled, and
        // any other code gives onError.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Tracking runs for every purchase in the update before any listener is told.
            myTrackerPurchaseDelegate.trackPurchases(purchases);
            final List<PurchaseInfo> purchaseInfo = new PlaySubscriptionMapper().toPurchaseInfo(purchases);
            for (PurchasesListener listener : listeners) {
                listener.onPurchasesReceived(purchaseInfo);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            for (PurchasesListener listener : listeners) {
                listener.onCanceled();
            }
        } else {
            for (PurchasesListener listener : listeners) {
                listener.onError();
            }
        }
    }
}
