package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;

/**
 * Periodic polling for new mail where no push service delivers: syncs the polled folders of
 * every account through PollLocalPushesCommand.
 */
public class PollLocalPushesWorker extends SafeDependenciesWorker {

    private final Provider<DataManager> dataManager;

    public PollLocalPushesWorker(@NonNull Context context, @NonNull WorkerParameters params,
                                 Provider<DataManager> dataManager,
                                 Provider<MailAppAnalytics> analyticsProvider,
                                 SafetyDependenciesProvider safetyProvider) {
        super(context, params, analyticsProvider, safetyProvider);
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        return awaitResult(dataManager.get().getBackgroundStatus());
    }
}
