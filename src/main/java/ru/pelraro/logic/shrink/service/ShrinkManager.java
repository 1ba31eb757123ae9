package ru.pelraro.logic.shrink.service;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.Configuration;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.TimeProvider;

/**
 * Decides when the local mail cache is shrunk, and hands the shrink to WorkManager (ShrinkWorker).
 * At a start, when the configuration enables it and its period has passed since the last shrink,
 * the shrink is started if the hour lies within the configured hours, or once the configured
 * number of starts has fallen outside them; the other starts are counted as missed.
 */
public class ShrinkManager {

    private static final String UNIQUE_ID = "ShrinkWorkerUniqueId";

    private final WorkScheduler workScheduler;
    private final MailAppAnalytics analytics;
    private final ShrinkManagerStorage storage;
    private final Configuration.ShrinkConfig config;
    private final TimeProvider timeProvider;

    public ShrinkManager(WorkScheduler workScheduler, MailAppAnalytics analytics, ShrinkManagerStorage storage,
                         Configuration.ShrinkConfig config, TimeProvider timeProvider) {
        this.workScheduler = workScheduler;
        this.analytics = analytics;
        this.storage = storage;
        this.config = config;
        this.timeProvider = timeProvider;
    }

    public void scheduleShrink() {
        if (!config.isEnabled()) {
            return;
        }
        long now = timeProvider.getCurrentTimeMillis();
        if (now - storage.getLastShrinkTime() < TimeUnit.DAYS.toMillis(config.getTimePeriod())) {
            return;
        }
        int missedStarts = storage.getMissedStarts() + 1;
        if (isWithinHours(now) || missedStarts >= config.getMaxMissedStarts()) {
            storage.setMissedStarts(0);
            shrink();
        } else {
            storage.setMissedStarts(missedStarts);
        }
    }

    /**
     * Starts a shrink now, whatever the configuration says (the user asked for it).
     */
    public void shrink() {
        analytics.reportShrinkStart();
        workScheduler.enqueue(new WorkRequest.Builder<>(ShrinkWorker.class, UNIQUE_ID).build());
    }

    /**
     * The shrink started at this time ran through: the next one is due a period later.
     */
    public void onShrinkCompleted(long timeMillis) {
        storage.setLastShrinkTime(timeMillis);
        storage.setMissedStarts(0);
    }

    private boolean isWithinHours(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int start = config.getStartHour();
        int end = config.getEndHour();
        // A window that passes midnight (22 to 6) holds the hours after its start or before its end.
        return start <= end ? hour >= start && hour < end : hour >= start || hour < end;
    }
}
