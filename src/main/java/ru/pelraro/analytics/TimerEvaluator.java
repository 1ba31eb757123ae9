/*
 * Turns a duration into a coarse bucket label for analytics. The duration is divided by the
 * accuracy unit to get a tick count. Above 1000 ticks the result is the capped label "1000
 * units+". Otherwise ticks are rounded to steps of 1, 10 or 100, depending on magnitude, and
 * multiplied back by the unit.
 */
package ru.pelraro.analytics;

public class TimerEvaluator implements LogEvaluator<Long> {

    public static final String CLASS_NAME = "ru.pelraro.analytics.TimerEvaluator";
    private final int mAccuracy;

    public TimerEvaluator(String accuracy) {
        this(Integer.parseInt(accuracy));
    }

    public TimerEvaluator(int accuracy) {
        mAccuracy = accuracy;
    }

    // Above five intervals the value is rounded to a coarser step of five intervals
    private String roundForInterval(double tick, int interval) {
        int len = interval * 5;
        if (tick > len) {
            return roundTickWithAccuracy(tick, len);
        }
        return roundTickWithAccuracy(tick, interval);
    }

    private String roundTickWithAccuracy(double tick, int accuracy) {
        // The rounded tick count is scaled back to the caller's unit. With accuracy 100, a tick of
        // 23.45 rounds to 20, giving "2000".
        return String.valueOf(roundWithAccuracy(tick, accuracy) * mAccuracy);
    }

    private long roundWithAccuracy(double tick, int accuracy) {
        return (long) Math.round(tick / accuracy) * accuracy;
    }

    @Override
    public String evaluate(Long duration) {
        // Example with accuracy 100: a 7000 ms duration gives 70 ticks. That is above 10, and 70 >
        // 50, so it rounds to steps of 50: round(1.4) = 1, then 50 × 100 = "5000".
        double tick = (double) duration / mAccuracy;
        if (tick > 1000.0D) {
            // With accuracy 100, any duration over 100000 yields "100000+".
            return (String.valueOf(mAccuracy * 1000) + "+");
        } else if (tick > 100.0D) {
            return roundForInterval(tick, 100);
        } else if (tick > 10.0D) {
            return roundForInterval(tick, 10);
        }
        return roundForInterval(tick, 1);
    }

    @Override
    public boolean abort() {
        return false;
    }
}
