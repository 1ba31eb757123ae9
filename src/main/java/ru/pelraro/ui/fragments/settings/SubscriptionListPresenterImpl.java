/*
 * Loads the subscriptions on offer from the SubscriptionManager found through Locator, wraps each
 * one for the view, and keeps that list so a position chosen in the view maps back to a
 * subscription id. onShow has to run before purchase, because until then the kept list is empty
 * and purchase ignores every position. Once the manager reports the purchase updated, the view is
 * switched to the current subscription.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.subscription.PurchaseUpdateListener;
import ru.pelraro.logic.subscription.Subscription;
import ru.pelraro.logic.subscription.SubscriptionManager;
import ru.pelraro.logic.subscription.SubscriptionPeriod;
import ru.pelraro.utils.Locator;

public class SubscriptionListPresenterImpl implements SubscriptionListPresenter {

    private final Context context;
    private final View view;
    /**
     * The subscriptions as last shown, in the order of the list.
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    public SubscriptionListPresenterImpl(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The manager is looked up through Locator with the stored context on each call; no reference
     * to it is kept.
     */
    private SubscriptionManager getManager() {
        return Locator.locate(context, SubscriptionManager.class);
    }

    @Override
    public void onShow() {
        // Replaces the kept list, so later positions refer to this latest list; the view models
        // are built in the same order, so index i of both lists is the same subscription.
        subscriptions = getManager().getSubscriptions();
        List<ViewModel> viewModels = new ArrayList<>();
        for (Subscription subscription : subscriptions) {
            viewModels.add(new SubscriptionViewModel(subscription));
        }
        view.showSubscriptions(viewModels);
    }

    @Override
    public void purchase(Activity activity, int position) {
        // Out-of-range positions are dropped without a word. With three subscriptions, position 3
        // or -1 returns before the manager is called, and so does any position before onShow has
        // filled the list.
        if (position < 0 || position >= subscriptions.size()) {
            return;
        }
        getManager().subscribe(activity, subscriptions.get(position).getId(), new PurchaseUpdateListener() {
            @Override
            public void onPurchaseUpdated() {
                // The only reaction to the update is the switch to the current subscription; the
                // kept list is not reloaded.
                view.showSubscriptionFragment();
            }
        });
    }

    /**
     * Each getter reads through to the wrapped Subscription when it is called, not when the view
     * model is built.
     */
    private static class SubscriptionViewModel implements ViewModel {

        private final Subscription subscription;

        SubscriptionViewModel(Subscription subscription) {
            this.subscription = subscription;
        }

        @Override
        public String getTitle() {
            return subscription.getTitle();
        }

        @Override
        public String getPrice() {
            return subscription.getPrice();
        }

        @Override
        public SubscriptionPeriod getPeriod() {
            return subscription.getPeriod();
        }
    }
}
