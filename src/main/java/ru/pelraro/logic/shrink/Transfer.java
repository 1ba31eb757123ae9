package ru.pelraro.logic.shrink;

/**
 * Copies the data worth keeping from one database helper into another, checking the condition
 * between steps so a shrink can be stopped.
 */
public interface Transfer<R, H> {

    R transfer(H source, H target, ShrinkTerminationCondition terminationCondition);
}
