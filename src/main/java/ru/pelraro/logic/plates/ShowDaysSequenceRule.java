/*
 * Decides whether a plate shows from the app's usage-day counter: the rule holds only when the
 * current day count is one the wrapped sequence contains, and it ignores plate events.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.logic.content.ShowDaysSequence;
import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.util.DaysOfUsageCounter;

/**
 * Shows only on the days of app use that the sequence holds.
 */
public class ShowDaysSequenceRule implements ShowRule {

    private final ShowDaysSequence showDaysSequence;

    public ShowDaysSequenceRule(ShowDaysSequence showDaysSequence) {
        this.showDaysSequence = showDaysSequence;
    }

    public ShowDaysSequence getShowDaysSequence() {
        return showDaysSequence;
    }

    @Override
    public boolean shouldShow(Context context) {
        // The counter is read on every call, so the answer moves with the days of use while the
        // rule keeps no state of its own.
        return showDaysSequence.isDayWithinSequence(DaysOfUsageCounter.getUsageCounter(context));
    }

    @Override
    public void onEvent(EventsAcceptor.Event event) {
    }

    @Override
    public String toString() {
        return "ShowDaysSequenceRule{" + showDaysSequence + '}';
    }
}
