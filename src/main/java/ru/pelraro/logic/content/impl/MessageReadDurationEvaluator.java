package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.TimerEvaluator;

/**
 * Puts the time a mail was read into a coarse bucket of seconds (in milliseconds, as TimerEvaluator
 * reports them). A duration that is not positive was never measured, so it is not reported.
 */
public class MessageReadDurationEvaluator extends TimerEvaluator {

    private static final int ACCURACY_MILLIS = 1000;

    private boolean measured;

    public MessageReadDurationEvaluator() {
        super(ACCURACY_MILLIS);
    }

    @Override
    public String evaluate(Long duration) {
        measured = duration != null && duration > 0;
        return measured ? super.evaluate(duration) : null;
    }

    @Override
    public boolean abort() {
        return !measured;
    }
}
