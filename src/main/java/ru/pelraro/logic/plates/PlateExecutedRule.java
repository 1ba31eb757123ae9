package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.fragments.adapter.PlateStatePreference;
import ru.pelraro.ui.presentation.EventsAcceptor;

/**
 * Shows the plate until its action has been carried out, as PlateStatePreference records it for
 * the plate's id (an action marks it executed; a cancelled confirmation marks it not executed).
 */
public class PlateExecutedRule implements ShowRule {

    private final String plateId;

    public PlateExecutedRule(String plateId) {
        this.plateId = plateId;
    }

    @Override
    public boolean shouldShow(Context context) {
        return !new PlateStatePreference(context, plateId).isExecuted();
    }

    @Override
    public void onEvent(EventsAcceptor.Event event) {
    }

    @Override
    public String toString() {
        return "PlateExecutedRule{plateId=" + plateId + '}';
    }
}
