/*
 * Work that runs on the dependency-safe worker base: doSafeWork takes a DataManager from the
 * provider at run time and passes the future of its getLastCommandStatus call to awaitResult,
 * whose outcome becomes the work's result.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;

/**
 * Checks that the push token the server has for the accounts is the current one, through the
 * data manager, which runs PushTokenCheckCommand.
 */
public class PushTokenCheckWorker extends SafeDependenciesWorker {

    /**
     * A provider, so the data manager is resolved when the work runs rather than when the worker
     * is built.
     */
    private final Provider<DataManager> dataManagerProvider;

    public PushTokenCheckWorker(@NonNull Context context, @NonNull WorkerParameters params,
                                Provider<DataManager> dataManagerProvider,
                                Provider<MailAppAnalytics> analyticsProvider,
                                SafetyDependenciesProvider safetyDependenciesProvider) {
        super(context, params, analyticsProvider, safetyDependenciesProvider);
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        return awaitResult(dataManagerProvider.get().getLastCommandStatus());
    }
}
