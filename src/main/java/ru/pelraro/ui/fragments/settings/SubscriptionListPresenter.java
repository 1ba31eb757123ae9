package ru.pelraro.ui.fragments.settings;

import android.app.Activity;

import java.util.List;

import ru.pelraro.logic.subscription.SubscriptionPeriod;

/**
 * The subscriptions on offer; buying one leads back to the current subscription.
 */
public interface SubscriptionListPresenter {

    void onShow();

    /**
     * Buys the subscription at the position of the list shown.
     */
    void purchase(Activity activity, int position);

    interface View {
        void showSubscriptions(List<ViewModel> viewModels);

        void showSubscriptionFragment();
    }

    interface ViewModel {
        String getTitle();

        String getPrice();

        SubscriptionPeriod getPeriod();
    }
}
