/*
 * Visitor that turns ActionType.doAction into the matching AdsTracker call: open() for regular
 * clicks, trackDeeplinkClick() for deep-link clicks, returning the tracker's result.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.ad.AdsTracker;

public class ActionTypeTrackingVisitor implements ActionType.Visitor<AdsTracker<?>> {

    private final AdsTracker<?> tracker;

    public ActionTypeTrackingVisitor(@NonNull AdsTracker<?> tracker) {
        this.tracker = tracker;
    }

    @Override
    public AdsTracker<?> open() {
        return tracker.open();
    }

    @Override
    public AdsTracker<?> openDeepLink() {
        return tracker.trackDeeplinkClick();
    }
}
