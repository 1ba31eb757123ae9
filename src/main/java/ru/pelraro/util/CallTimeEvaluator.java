package ru.pelraro.util;

import ru.pelraro.analytics.TimerEvaluator;

/**
 * Puts the time from the application's start to a call (an entered screen, for one) into a coarse
 * bucket, in milliseconds with a 10 ms step.
 */
public class CallTimeEvaluator extends TimerEvaluator {

    private static final int ACCURACY_MILLIS = 10;

    public CallTimeEvaluator() {
        super(ACCURACY_MILLIS);
    }

    public String format(long millis) {
        return evaluate(millis);
    }
}
