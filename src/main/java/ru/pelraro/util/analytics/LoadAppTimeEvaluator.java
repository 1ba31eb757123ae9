package ru.pelraro.util.analytics;

import ru.pelraro.analytics.TimerEvaluator;

/**
 * Puts the application's load time into a coarse bucket, in milliseconds with a 100 ms step.
 */
public class LoadAppTimeEvaluator extends TimerEvaluator {

    private static final int ACCURACY_MILLIS = 100;

    public LoadAppTimeEvaluator() {
        super(ACCURACY_MILLIS);
    }

    public String format(long millis) {
        return evaluate(millis);
    }
}
