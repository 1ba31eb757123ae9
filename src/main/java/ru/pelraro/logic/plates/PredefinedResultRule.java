package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;

/**
 * A rule whose answer is fixed when it is made (as the beta plate's "is this a standard build").
 */
public class PredefinedResultRule implements ShowRule {

    private final boolean result;

    public PredefinedResultRule(boolean result) {
        this.result = result;
    }

    @Override
    public boolean shouldShow(Context context) {
        return result;
    }

    @Override
    public void onEvent(EventsAcceptor.Event event) {
    }

    @Override
    public String toString() {
        return "PredefinedResultRule{result=" + result + '}';
    }
}
