/*
 * Shows a plate when a ConditionChecker built from the current context accepts the stored
 * conditions. A new checker is created on each call, and events are ignored.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import java.util.Collection;

import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.ConditionChecker;
import ru.pelraro.ui.presentation.EventsAcceptor;

public class ConditionRule implements ShowRule {
    private final Collection<Condition> conditions;

    public ConditionRule(Collection<Condition> conditions) {
        this.conditions = conditions;
    }

    @Override
    public boolean shouldShow(Context context) {
        return new ConditionChecker(context).check(conditions);
    }

    @Override
    public void onEvent(EventsAcceptor.Event event) {
        //do nothing
    }
}
