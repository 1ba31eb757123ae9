package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;

/**
 * Loads ahead the smart replies of the account a push came for (the data manager's account
 * future), so the notification can offer them. The input data names the account under KEY_LOGIN.
 */
public class PushSmartRepliesPrefetchWorker extends SafeDependenciesWorker {

    public static final String KEY_LOGIN = "smart_replies_prefetch_login";

    private final Provider<DataManager> dataManagerProvider;

    public PushSmartRepliesPrefetchWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams,
                                          Provider<DataManager> dataManagerProvider,
                                          Provider<MailAppAnalytics> analyticsProvider,
                                          SafetyDependenciesProvider safety) {
        super(appContext, workerParams, analyticsProvider, safety);
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        String login = getInputData().getString(KEY_LOGIN);
        if (login == null) {
            return Result.failure();
        }
        return awaitResult(dataManagerProvider.get().getAccountFuture(login));
    }
}
