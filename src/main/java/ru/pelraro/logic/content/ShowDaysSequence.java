package ru.pelraro.logic.content;

/**
 * The days of app use (as DaysOfUsageCounter counts them) on which something is shown.
 */
public interface ShowDaysSequence {

    /**
     * Position of the day in the sequence, from 0; -1 when the day is not in it.
     */
    int getIndexWithinSequence(int appSessionDay);

    boolean isDayWithinSequence(int appSessionDay);
}
