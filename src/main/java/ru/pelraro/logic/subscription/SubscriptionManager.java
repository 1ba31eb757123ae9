package ru.pelraro.logic.subscription;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The subscriptions that take the ads away: the one the user has, the ones on offer, and buying
 * one (the listener hears when the purchase went through).
 */
public interface SubscriptionManager {

    void subscribe(Activity activity, String productId, PurchaseUpdateListener listener);

    boolean hasSubscription();

    @Nullable
    PurchasedSubscription getPurchasedSubscription();

    /**
     * The subscriptions on offer, the purchased one left out.
     */
    List<Subscription> getSubscriptions();
}
