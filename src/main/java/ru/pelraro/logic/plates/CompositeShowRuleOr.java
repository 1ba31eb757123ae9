/*
 * A show rule that is true when at least one child rule returns true.
 */
package ru.pelraro.logic.plates;

public class CompositeShowRuleOr extends CompositeShowRule {
    public CompositeShowRuleOr(ShowRule... rules) {
        super(rules);
    }

    @Override
    protected boolean combine(boolean result, boolean shouldShow) {
        return result | shouldShow;
    }
}
