/*
 * Gates a helper plate by its stored record. shouldShow reads the helper at index from
 * HelpersStorage. An impression writes back through an update transaction that marks it shown and
 * sets its state to true.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.config.HelpersStorage;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.ui.presentation.EventsAcceptor;

public class HelperRule implements ShowRule {
    private final long showInterval;
    private final int maxShowCount;
    private final int index;
    private final HelpersStorage storage;

    public HelperRule(HelpersStorage storage, int index, long showInterval, int maxShowCount) {
        this.index = index;
        this.showInterval = showInterval;
        this.maxShowCount = maxShowCount;
        this.storage = storage;
    }

    private boolean isIntervalElapsed(Helper helper) {
        // Uses the system clock and a strict comparison: with a one-hour interval, exactly one
        // hour after getTime() is still too early.
        return System.currentTimeMillis() - helper.getTime() > showInterval;
    }

    private boolean hasRemainingShows(Helper helper) {
        return helper.getShowCount() < maxShowCount;
    }

    @Override
    public boolean shouldShow(Context context) {
        Helper helper = storage.getHelper(index);
        // A missing helper never shows, and a helper whose state is false shows regardless of
        // count and interval. Otherwise both the show limit and the elapsed interval must allow
        // it.
        return helper != null && (!helper.getState() || (hasRemainingShows(helper) && isIntervalElapsed(helper)));
    }

    @Override
    public void onEvent(EventsAcceptor.Event event) {
        if (event == EventsAcceptor.Event.IMPRESSION)
            storage.updateHelper(new HelperUpdateTransaction(index).markShown().setState(true));
    }
}
