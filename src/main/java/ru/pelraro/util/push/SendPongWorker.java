package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;
import ru.pelraro.utils.Locator;

/**
 * Answers the pings the push servers sent by sending the stored pongs itself, at once
 * (SendAllPongRequestWorker.SendPongRequestCommand), rather than through the data manager's
 * pending sync as SendAllPongRequestWorker does.
 */
public class SendPongWorker extends SafeDependenciesWorker {

    /**
     * The data manager and the configuration the generated factory hands over are not needed:
     * the pongs go out through the request arbiter.
     */
    public SendPongWorker(@NonNull Context context, @NonNull WorkerParameters parameters,
                          Provider<DataManager> dataManagerProvider,
                          Provider<MailAppAnalytics> analyticsProvider,
                          ConfigurationRepository configurationRepository,
                          SafetyDependenciesProvider provider) {
        super(context, parameters, analyticsProvider, provider);
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        Context context = getApplicationContext();
        RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        return awaitResult(new SendAllPongRequestWorker.SendPongRequestCommand(context).execute(arbiter));
    }
}
