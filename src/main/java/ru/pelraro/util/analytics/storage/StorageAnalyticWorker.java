/*
 * Background work that runs once the base worker's safety handling lets doSafeWork proceed. It
 * takes a DataManager from its provider, starts getDownloadStatus and waits for that to finish,
 * and awaitResult turns the outcome into the worker's Result.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;

/**
 * Sends the storage analytics (sizes of the app's data) through the data manager, which runs
 * StorageAnalyticsCommandV3.
 */
public class StorageAnalyticWorker extends SafeDependenciesWorker {

    /**
     * A provider rather than an instance, so the DataManager is obtained only when the work
     * actually runs.
     */
    private final Provider<DataManager> dataManagerProvider;

    public StorageAnalyticWorker(@NonNull Context context, @NonNull WorkerParameters params,
                                 Provider<DataManager> dataManagerProvider,
                                 Provider<MailAppAnalytics> analyticsProvider,
                                 SafetyDependenciesProvider safetyDependenciesProvider) {
        super(context, params, analyticsProvider, safetyDependenciesProvider);
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        // Blocks the worker thread until the data manager's command completes. Its outcome becomes
        // the work's success or failure.
        return awaitResult(dataManagerProvider.get().getDownloadStatus());
    }
}
