package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

/**
 * Holds the events listener the host activity hands to the mail view.
 */
public class AnalyticsProviderImpl implements AnalyticsProvider {

    @Nullable
    private AnalyticsEventListener eventListener;

    public void setEventListener(@Nullable AnalyticsEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Nullable
    @Override
    public AnalyticsEventListener getEventListener() {
        return eventListener;
    }
}
