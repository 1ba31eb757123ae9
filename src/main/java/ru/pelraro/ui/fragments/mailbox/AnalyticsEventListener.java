package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Sends each mail view event at most once for the same mail (entity), and remembers which mail
 * an event was last sent for.
 */
public interface AnalyticsEventListener extends Serializable {

    boolean isEventHappened(AnalyticEventId id, String entityId);

    void onAnalyticsEvent(AnalyticEventId id, AnalyticEvent event, @Nullable String entityId);

    void resetAnalyticsEventState(AnalyticEventId eventId, String entityId);
}
