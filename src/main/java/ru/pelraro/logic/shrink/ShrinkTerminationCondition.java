package ru.pelraro.logic.shrink;

/**
 * Asked between the steps of a shrink whether to go on; false stops it.
 */
public interface ShrinkTerminationCondition {

    boolean shouldContinue();
}
