package ru.pelraro.logic.plates;

import java.util.Calendar;

import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

/**
 * Counts one event of a plate within a period (a date span, the app version, a session or ever);
 * when the period is over the count starts again from zero.
 */
public abstract class Period {

    private static final String KEY_COUNT = "_period_count";

    protected final PeriodStorage storage;

    protected Period(PeriodStorage storage) {
        this.storage = storage;
    }

    public PeriodStorage getStorage() {
        return storage;
    }

    /**
     * Count of events in the period running now; 0 when it is over.
     */
    public int get() {
        if (isOver(currentTimeMillis())) {
            return 0;
        }
        return (int) storage.getLong(KEY_COUNT);
    }

    /**
     * Counts one event that happened at the given time, starting a new period first when the
     * current one is over by then.
     */
    public void countEvent(long timeMillis) {
        long count = storage.getLong(KEY_COUNT);
        if (isOver(timeMillis)) {
            start(timeMillis);
            count = 0;
        }
        storage.putLong(KEY_COUNT, count + 1);
    }

    protected long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Whether the stored period no longer covers the given time.
     */
    protected abstract boolean isOver(long timeMillis);

    /**
     * Records the start of a new period at the given time.
     */
    protected abstract void start(long timeMillis);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{count=" + storage.getLong(KEY_COUNT) + '}';
    }

    /**
     * Never over: counts for the whole life of the storage.
     */
    public static class EverPeriod extends Period {

        public EverPeriod(PeriodStorage storage) {
            super(storage);
        }

        @Override
        protected boolean isOver(long timeMillis) {
            return false;
        }

        @Override
        protected void start(long timeMillis) {
        }
    }

    /**
     * One app session: given an in-memory storage, which a new process starts empty.
     */
    public static class SessionPeriod extends EverPeriod {

        public SessionPeriod(PeriodStorage inMemoryStorage) {
            super(inMemoryStorage);
        }
    }

    /**
     * Over when the app version differs from the one the period started in.
     */
    public static class VersionPeriod extends Period {

        private static final String KEY_VERSION = "_period_version";

        public VersionPeriod(PeriodStorage storage) {
            super(storage);
        }

        @Override
        protected boolean isOver(long timeMillis) {
            return storage.getLong(KEY_VERSION) != storage.getAppVersion();
        }

        @Override
        protected void start(long timeMillis) {
            storage.putLong(KEY_VERSION, storage.getAppVersion());
        }
    }

    /**
     * A span of months and days from the first event counted; over once that span has passed.
     */
    public static class DatePeriod extends Period {

        private static final String KEY_START = "_period_start";

        private final int months;
        private final int days;
        private final TimeProvider timeProvider;

        public DatePeriod(PeriodStorage storage, int months, int days) {
            this(storage, months, days, new TimeUtils.Time());
        }

        /**
         * A span of the given number of days.
         */
        public DatePeriod(PeriodStorage storage, int days, TimeProvider timeProvider) {
            this(storage, 0, days, timeProvider);
        }

        private DatePeriod(PeriodStorage storage, int months, int days, TimeProvider timeProvider) {
            super(storage);
            this.months = months;
            this.days = days;
            this.timeProvider = timeProvider;
        }

        @Override
        protected long currentTimeMillis() {
            return timeProvider.getCurrentTimeMillis();
        }

        @Override
        protected boolean isOver(long timeMillis) {
            long startMillis = storage.getLong(KEY_START);
            if (startMillis == 0L || timeMillis < startMillis) {
                return true;
            }
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(startMillis);
            end.add(Calendar.MONTH, months);
            end.add(Calendar.DAY_OF_MONTH, days);
            return timeMillis >= end.getTimeInMillis();
        }

        @Override
        protected void start(long timeMillis) {
            storage.putLong(KEY_START, timeMillis);
        }

        @Override
        public String toString() {
            return "DatePeriod{months=" + months + ", days=" + days + ", " + super.toString() + '}';
        }
    }
}
