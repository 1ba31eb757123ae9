/*
 * Keeps the list of offered subscriptions and the single current purchase, both filled
 * asynchronously through BillingManager callbacks. refreshPurchases runs loadPurchaseInfo, then
 * loadSubscriptionDetails for the purchased ids, then processPurchases, which hands the first
 * match to updatePurchasedSubscription. updatePurchasedSubscription stores the purchase, persists
 * the has-subscription flag in preferences and reloads folder data when the user goes between
 * subscribed and unsubscribed. subscribe starts a purchase, or a change when one already exists,
 * and queues the caller's listener in purchaseListeners only after the billing call succeeds;
 * BillingPurchaseListener later processes the new purchases, notifies every queued listener and
 * empties the queue.
 */
package ru.pelraro.logic.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.billing.BillingManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SubscriptionManagerImpl")
public class SubscriptionManagerImpl implements SubscriptionManager {

    private static final Log log = Log.getLog(SubscriptionManagerImpl.class);
    private Context context;
    private SharedPreferences preferences;
    private BillingManager billingManager;
    /**
     * Filled in place by loadAvailableSubscriptions; BillingPurchaseListener matches incoming
     * purchases against whatever this list holds at that moment.
     */
    private List<Subscription> subscriptions;
    /**
     * Null means no known purchase; set only through updatePurchasedSubscription.
     */
    private PurchasedSubscription purchasedSubscription;
    /**
     * Listeners waiting for a purchase result; added by SubscribeActionListener and emptied once
     * notified.
     */
    private List<PurchaseUpdateListener> purchaseListeners;

    @Override
    public void subscribe(Activity activity, String productId, PurchaseUpdateListener listener) {
        final SubscribeActionListener subscribeActionListener =
                new SubscribeActionListener(purchaseListeners, listener);
        // With no current purchase a plain purchase starts; otherwise the current subscription id
        // is passed so billing replaces it instead of adding a second one.
        if (purchasedSubscription == null) {
            billingManager.purchaseSubscription(activity, productId, subscribeActionListener);
        } else {
            billingManager.changeSubscription(activity, productId, purchasedSubscription.getId(), subscribeActionListener);
        }
    }

    @Override
    public boolean hasSubscription() {
        // The preference keeps the answer true after a restart until purchases are loaded again;
        // updatePurchasedSubscription rewrites it each time the purchase state changes.
        return purchasedSubscription != null || preferences.getBoolean("has_ads_subscription", false);
    }

    @Nullable
    @Override
    public PurchasedSubscription getPurchasedSubscription() {
        return purchasedSubscription;
    }

    @Override
    public List<Subscription> getSubscriptions() {
        // Returns a fresh list, so callers cannot change the internal one; once something is
        // purchased, that offer is left out.
        if (purchasedSubscription == null) {
            return new ArrayList<>(subscriptions);
        } else {
            return getUnpurchasedSubscriptions();
        }
    }

    public void refreshAvailableSubscriptions(final List<String> productIds) {
        loadAvailableSubscriptions(productIds);
    }

    public void refreshPurchases() {
        loadPurchaseInfo();
    }

    /**
     * TextUtils.equals treats two null ids as equal, so an offer without an id matches a purchase
     * without one.
     */
    private void addMatchingPurchase(List<PurchasedSubscription> list, Subscription subscription, PurchaseInfo purchaseInfo) {
        if (TextUtils.equals(subscription.getId(), purchaseInfo.getId())) {
            PurchasedSubscription sub = new PurchasedSubscription.Builder()
                    .copySubscription(subscription)
                    .setPurchaseTime(purchaseInfo.getPurchaseTime())
                    .build();
            list.add(sub);
        }
    }

    /**
     * Tries every subscription against every purchase, so the result follows the order of
     * subscriptions and repeats an entry if either list holds the same id twice.
     */
    private List<PurchasedSubscription> findPurchasedSubscriptions(
            List<Subscription> subscriptions,
            List<PurchaseInfo> purchasesInfo) {
        ArrayList<PurchasedSubscription> result = new ArrayList<>();
        for (Subscription subscription : subscriptions) {
            for (PurchaseInfo purchaseInfo : purchasesInfo) {
                addMatchingPurchase(result, subscription, purchaseInfo);
            }
        }
        return result;
    }

    private List<String> extractPurchaseIds(List<PurchaseInfo> purchases) {
        List<String> ids = new ArrayList<>();
        for (PurchaseInfo purchase : purchases) {
            ids.add(purchase.getId());
        }
        return ids;
    }

    /**
     * Requires purchasedSubscription to be non-null; getSubscriptions calls it only in that case.
     */
    private List<Subscription> getUnpurchasedSubscriptions() {
        List<Subscription> result = new ArrayList<>();
        for (Subscription subscription : subscriptions) {
            if (!TextUtils.equals(subscription.getId(), purchasedSubscription.getId())) {
                result.add(subscription);
            }
        }

        return result;
    }

    private void loadAvailableSubscriptions(final List<String> productIds) {
        billingManager.getSubscriptions(productIds, new BillingManager.BillingListener<List<Subscription>>() {
            @Override
            public void onSuccess(List<Subscription> result) {
                // The old list is replaced only on success; on error the previous offers stay.
                subscriptions.clear();
                subscriptions.addAll(result);
            }

            @Override
            public void onError() {
                log.e("Unable to retrieve available subscriptions details");
            }
        });
    }

    private void loadSubscriptionDetails(final List<PurchaseInfo> purchases) {
        // Only the purchased ids are looked up, so the details list holds just the bought
        // products.
        billingManager.getSubscriptions(extractPurchaseIds(purchases), new BillingManager.BillingListener<List<Subscription>>() {
            @Override
            public void onSuccess(List<Subscription> subs) {
                processPurchases(subs, purchases);
            }

            @Override
            public void onError() {
                log.e("Unable to retrieve purchased subscriptions details");
            }
        });
    }

    private void loadPurchaseInfo() {
        billingManager.getPurchaseInfo(new BillingManager.BillingListener<List<PurchaseInfo>>() {
            @Override
            public void onSuccess(final List<PurchaseInfo> result) {
                // An empty purchase list means no active subscription, so the stored purchase is
                // cleared without a second billing call.
                if (!result.isEmpty()) {
                    loadSubscriptionDetails(result);
                } else {
                    updatePurchasedSubscription(null);
                }
            }

            @Override
            public void onError() {
                log.e("Unable to retrieve purchase info");
            }
        });
    }

    private void updatePurchasedSubscription(@Nullable PurchasedSubscription subscription) {
        // XOR is true only when exactly one side is null: null to a purchase gives true, a
        // purchase to another purchase gives false, null to null gives false.
        final boolean needDataReload = (purchasedSubscription == null) ^ (subscription == null);
        purchasedSubscription = subscription;
        // apply() writes the flag asynchronously; the in-memory field above is already updated for
        // callers.
        preferences.edit()
                .putBoolean("has_ads_subscription", subscription != null)
                .apply();

        // Folder data is reloaded only when the subscribed state flips, not when one purchase
        // replaces another.
        if (needDataReload) {
            CommonDataManager.getInstance(context).refreshFolderData();
        }
    }

    private void processPurchases(List<Subscription> subscriptions, List<PurchaseInfo> purchases) {
        List<PurchasedSubscription> purchasedSubs = findPurchasedSubscriptions(subscriptions, purchases);
        // The first match in subscription order becomes the current purchase; extra matches are
        // only logged.
        if (purchasedSubs.size() > 0) {
            updatePurchasedSubscription(purchasedSubs.get(0));
            if (purchasedSubs.size() > 1) {
                log.e("User has more than one purchased subscription");
            }
        } else {
            updatePurchasedSubscription(null);
        }
    }

    /**
     * Receives purchase updates from the billing flow and completes the subscribe calls queued in
     * purchaseListeners.
     */
    private class BillingPurchaseListener implements BillingManager.PurchasesListener {

        SubscriptionManagerImpl manager;

        @Override
        public void onPurchasesReceived(List<PurchaseInfo> purchases) {
            // Matches against the currently loaded offers, so a purchase whose id is not in that
            // list clears the current purchase.
            manager.processPurchases(manager.subscriptions, purchases);

            for (PurchaseUpdateListener listener : manager.purchaseListeners) {
                listener.onPurchaseUpdated();
            }
            // Clearing after notifying means each queued listener is called at most once per
            // purchase update.
            manager.purchaseListeners.clear();
        }

        @Override
        public void onCanceled() {
            log.i("User has closed the payment dialog");
        }

        @Override
        public void onError() {
            log.e("Error was occurred during payment process");
        }
    }

    /**
     * Static, so it holds the shared listener list directly; it only queues the caller's listener
     * once billing accepts the request.
     */
    private static class SubscribeActionListener implements BillingManager.BillingListener<Void> {

        private final PurchaseUpdateListener listener;
        private final List<PurchaseUpdateListener> purchaseListeners;

        private SubscribeActionListener(List<PurchaseUpdateListener> listeners, PurchaseUpdateListener listener) {
            this.purchaseListeners = listeners;
            this.listener = listener;
        }

        @Override
        public void onSuccess(Void item) {
            purchaseListeners.add(listener);
        }

        @Override
        public void onError() {
            log.e("Unable to execute subscribe action");
        }
    }
}
