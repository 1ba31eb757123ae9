package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

/**
 * Gives the listener that lets the mail view's once-per-mail events through; null while the host
 * has not set one.
 */
public interface AnalyticsProvider {

    @Nullable
    AnalyticsEventListener getEventListener();
}
