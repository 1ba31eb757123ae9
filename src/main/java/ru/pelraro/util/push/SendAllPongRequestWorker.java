/*
 * Two paths for answering pings: the worker itself only waits on the data manager's pending sync,
 * while the nested SendPongRequestCommand does the sending by running SendPongCommandGroup. The
 * command is public and static, so it can also be run outside this worker, as SendPongWorker does
 * with the request arbiter.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.cmd.SendPongCommandGroup;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.serverapi.AuthInterceptor;

/**
 * Answers the pings the push servers sent: sends every stored pong, through the data manager's
 * pending sync.
 */
public class SendAllPongRequestWorker extends SafeDependenciesWorker {

    private final Provider<DataManager> dataManagerProvider;

    public SendAllPongRequestWorker(@NonNull Context context, @NonNull WorkerParameters parameters,
                                    Provider<DataManager> dataManagerProvider,
                                    Provider<MailAppAnalytics> analyticsProvider,
                                    Provider<ConfigurationRepository> configurationRepositoryProvider,
                                    SafetyDependenciesProvider provider) {
        super(context, parameters, analyticsProvider, provider);
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        // The data manager is fetched from the provider at run time; the work's result is whatever
        // awaitResult makes of the pending-sync future.
        return awaitResult(dataManagerProvider.get().getPendingSync());
    }

    /**
     * Drains the stored pong urls (SendPongCommandGroup) and reports the run as done.
     */
    public static class SendPongRequestCommand extends CompositeCommand<CommandStatus<?>> {

        private final Context context;

        public SendPongRequestCommand(Context context) {
            // Keeps only the application context, so no shorter-lived context passed in is held by
            // the command.
            this.context = context.getApplicationContext();
        }

        @NonNull
        @Override
        protected CommandStatus<?> execute() throws AuthInterceptor.AuthError {
            executeCommand(new SendPongCommandGroup(context));
            // OK is returned once the group has run; the group's own status is not checked, so
            // only an AuthError thrown out of execute changes the outcome.
            return new CommandStatus.OK<>();
        }
    }
}
