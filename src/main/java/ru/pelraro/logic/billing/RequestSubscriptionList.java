/*
 * Use case that fetches SkuDetails for the requested subscription skus and reports them as
 * Subscription objects. execute only starts the asynchronous query, and the answer arrives in
 * handleSkuDetails. That method first caches the details in the shared MyTrackerPurchaseDelegate,
 * so later purchases of those skus can be tracked, then maps them for the listener.
 */
package ru.pelraro.logic.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PlayBillingManager")
class RequestSubscriptionList extends PlayBillingUseCase<List<Subscription>> {

    private static final Log LOG = Log.getLog(RequestSubscriptionList.class);

    @NonNull
    private final List<String> skuIds;
    @NonNull
    private final MyTrackerPurchaseDelegate myTrackerPurchaseDelegate;

    public RequestSubscriptionList(@NonNull BillingClient billingClient,
                                   BillingManager.BillingListener<List<Subscription>> listener,
                                   @NonNull List<String> skuIds,
                                   @NonNull MyTrackerPurchaseDelegate myTracker) {
        super(billingClient, listener);
        this.skuIds = skuIds;
        myTrackerPurchaseDelegate = myTracker;
    }

    @Override
    public void execute() {
        // All ids go into one SUBS query, so the listener is called once for the whole list.
        final SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuIds)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        getBillingClient().querySkuDetailsAsync(params,
                (billingResult, skuDetailsList) -> handleSkuDetails(billingResult, skuDetailsList));
    }

    private void handleSkuDetails(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        final int responseCode = billingResult.getResponseCode();
        LOG.d("Sku details was received (responseCode=" + responseCode + ", " +
                " skuDetailsList=" + skuDetailsList + ")");

        // A null list counts as failure even with an OK code; caching comes before notifySuccess,
        // so the cache is filled by the time the listener reacts.
        if (isSuccessCode(responseCode) && skuDetailsList != null) {
            myTrackerPurchaseDelegate.cacheSkuDetails(skuDetailsList);
            notifySuccess(new PlaySubscriptionMapper().toSubscriptions(skuDetailsList));
        } else {
            notifyError();
        }
    }
}
