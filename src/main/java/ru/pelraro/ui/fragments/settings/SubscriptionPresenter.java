package ru.pelraro.ui.fragments.settings;

import ru.pelraro.logic.subscription.SubscriptionPeriod;

/**
 * The user's current subscription: what it is, until when it is paid, and the ways to another one
 * or to the store's subscription settings.
 */
public interface SubscriptionPresenter {

    void onShow();

    void openSubscriptionList();

    void openStore();

    interface View {
        void showPurchasedSubscription(ViewModel viewModel, boolean hasAvailableSubscriptions);

        /**
         * There is no purchased subscription: the ones on offer are shown instead.
         */
        void showSubscriptionList();

        void addSubscriptionList();

        void openStore();
    }

    interface ViewModel {
        String getTitle();

        String getPrice();

        SubscriptionPeriod getPeriod();

        /**
         * Milliseconds since the epoch until which the subscription is paid.
         */
        long getExpirationTime();
    }
}
