/*
 * Background work that awaits the command returned by the data manager's getSearchStatus and
 * reports how it went. On success, the start time goes to ShrinkManager.onShrinkCompleted, which
 * stores it and clears the missed starts, and analytics hears of the success. Any other result is
 * reported as a failure with its text, and each result is returned to WorkManager unchanged.
 */
package ru.pelraro.logic.shrink.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;
import ru.pelraro.utils.TimeProvider;

/**
 * Runs the shrink of the local mail cache (the data manager's shrink command) and tells the
 * shrink manager and analytics how it went.
 */
public class ShrinkWorker extends SafeDependenciesWorker {

    private final Provider<DataManager> dataManager;
    private final Provider<MailAppAnalytics> analytics;
    private final Provider<ShrinkManager> shrinkManager;
    private final Provider<TimeProvider> timeProvider;

    public ShrinkWorker(@NonNull Context context, @NonNull WorkerParameters params, Provider<DataManager> dataManager,
                        Provider<MailAppAnalytics> analytics, Provider<ShrinkManager> shrinkManager,
                        Provider<TimeProvider> timeProvider, SafetyDependenciesProvider safetyDependenciesProvider) {
        super(context, params, analytics, safetyDependenciesProvider);
        this.dataManager = dataManager;
        this.analytics = analytics;
        this.shrinkManager = shrinkManager;
        this.timeProvider = timeProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        // Read before the work runs, so the next period is counted from when this run began, not
        // from when it ended.
        long startedAt = timeProvider.get().getCurrentTimeMillis();
        Result result = awaitResult(dataManager.get().getSearchStatus());
        if (result instanceof Result.Success) {
            shrinkManager.get().onShrinkCompleted(startedAt);
            analytics.get().reportShrinkSuccess();
        } else {
            // The last shrink time stays as it was, so ShrinkManager.scheduleShrink still finds
            // the period passed and may start another shrink at a later start.
            analytics.get().reportShrinkFail(result.toString());
        }
        return result;
    }
}
