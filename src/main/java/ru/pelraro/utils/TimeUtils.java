package ru.pelraro.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Comparisons of moments in milliseconds and calendar days in the device's time zone.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    public static boolean isAfter(long time, long other) {
        return time > other;
    }

    public static boolean isBefore(long time, long other) {
        return time < other;
    }

    public static boolean isSame(long time, long other) {
        return time == other;
    }

    public static boolean isSameDay(long first, long second) {
        return startOfDay(first) == startOfDay(second);
    }

    /**
     * Number of calendar days from the day of {@code from} to the day of {@code to}; a day that is
     * 23 or 25 hours long because of a clock change still counts as one.
     */
    public static long getDaysBetween(long from, long to) {
        return Math.round((startOfDay(to) - startOfDay(from)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * The database keeps dates as epoch milliseconds.
     */
    public static long toDbTime(long timeMillis) {
        return timeMillis;
    }

    private static long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The system clock.
     */
    public static class Time implements TimeProvider {

        public static Time create(Context context) {
            return new Time();
        }

        public static Time from(Context context) {
            return create(context);
        }

        @Override
        public long getCurrentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
