package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.internal.work.WorkRequest;

/**
 * Periodic polling for new mail where no push service delivers: syncs the polled folders of
 * every account through PollLocalPushesCommand.
 */
public class PollLocalPushesWorker extends SafeDependenciesWorker {

    public static final String UNIQUE_ID = "local_pushes_polling";

    private final Provider<DataManager> dataManager;

    public PollLocalPushesWorker(@NonNull Context context, @NonNull WorkerParameters params,
                                 Provider<DataManager> dataManager,
                                 Provider<MailAppAnalytics> analyticsProvider,
                                 SafetyDependenciesProvider safetyProvider) {
        super(context, params, analyticsProvider, safetyProvider);
        this.dataManager = dataManager;
    }

    /**
     * The polling of every account, every period seconds while a network is connected; it
     * replaces the polling asked before.
     */
    public static WorkRequest request(long periodSeconds) {
        return new WorkRequest.Builder<>(PollLocalPushesWorker.class, UNIQUE_ID)
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .setPeriod(periodSeconds)
                .build();
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        return awaitResult(dataManager.get().getBackgroundStatus());
    }
}
