/*
 * Combines several rules into one. shouldShow folds the children's answers from left to right with
 * the subclass's combine, and onEvent passes every event to each child in order.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;

abstract class CompositeShowRule implements ShowRule {

    protected ShowRule[] rules;

    CompositeShowRule(ShowRule... rules) {
        this.rules = rules;
    }

    @Override
    public boolean shouldShow(Context context) {
        // Needs at least one rule, since an empty array fails here. Every child's shouldShow runs
        // even after the result is settled, because it is called before combine.
        boolean result = rules[0].shouldShow(context);
        for (int i = 1; i < rules.length; i++) {
            boolean shouldShow = rules[i].shouldShow(context);
            result = combine(result, shouldShow);
        }
        return result;
    }

    @Override
    public void onEvent(EventsAcceptor.Event event) {
        for (ShowRule rule : rules) {
            rule.onEvent(event);
        }
    }

    protected abstract boolean combine(boolean result, boolean shouldShow);
}
