/*
 * A show rule that is true only when every child rule returns true.
 */
package ru.pelraro.logic.plates;

public class CompositeShowRuleAnd extends CompositeShowRule {
    public CompositeShowRuleAnd(ShowRule... rules) {
        super(rules);
    }

    @Override
    protected boolean combine(boolean result, boolean shouldShow) {
        return result & shouldShow;
    }
}
