package ru.pelraro.logic.billing;

import android.app.Activity;

import java.util.List;

import ru.pelraro.logic.subscription.PurchaseInfo;
import ru.pelraro.logic.subscription.Subscription;

/**
 * The store's billing as the subscription logic uses it: the user's purchases, the subscriptions
 * on offer, and the purchase and change flows. Every answer comes through a listener.
 */
public interface BillingManager {

    void getPurchaseInfo(BillingListener<List<PurchaseInfo>> listener);

    void changeSubscription(Activity activity, String newSubscriptionId, String oldSubscriptionId,
                            BillingListener<Void> listener);

    void getSubscriptions(List<String> subscriptionIds, BillingListener<List<Subscription>> listener);

    void purchaseSubscription(Activity activity, String subscriptionId, BillingListener<Void> listener);

    /**
     * The answer of one billing request.
     */
    interface BillingListener<T> {
        void onSuccess(T result);

        void onError();
    }

    /**
     * Told how a purchase flow ended.
     */
    interface PurchasesListener {
        void onPurchasesReceived(List<PurchaseInfo> purchases);

        void onCanceled();

        void onError();
    }
}
