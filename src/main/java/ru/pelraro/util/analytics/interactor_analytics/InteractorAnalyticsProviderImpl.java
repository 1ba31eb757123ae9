/*
 * Only keeps the context it is built with and adds no methods, as the interface it implements
 * declares none.
 */
package ru.pelraro.util.analytics.interactor_analytics;

import android.content.Context;

/**
 * Made by AuthViewModelModule.
 */
public class InteractorAnalyticsProviderImpl implements InteractorAnalyticsProvider {

    private final Context context;

    public InteractorAnalyticsProviderImpl(Context context) {
        this.context = context;
    }
}
