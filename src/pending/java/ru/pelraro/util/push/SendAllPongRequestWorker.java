package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.util.concurrent.ExecutionException;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.cmd.SendPongCommandGroup;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends the pong requests (receipts of pushes) still waiting on the device, through the data
 * manager, which runs SendPongRequestCommand.
 */
public class SendAllPongRequestWorker extends SafeDependenciesWorker {

    private final Provider<DataManager> dataManagerProvider;

    public SendAllPongRequestWorker(@NonNull Context context, @NonNull WorkerParameters params,
                                    Provider<DataManager> dataManagerProvider,
                                    Provider<MailAppAnalytics> analyticsProvider,
                                    Provider<ConfigurationRepository> configurationRepositoryProvider,
                                    SafetyDependenciesProvider safetyDependenciesProvider) {
        super(context, params, analyticsProvider, safetyDependenciesProvider);
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        return awaitResult(dataManagerProvider.get().getPendingSync());
    }

    /**
     * Runs SendPongCommandGroup over the stored pong URLs and tells whether it went through.
     */
    public static class SendPongRequestCommand extends Command<Context, CommandStatus<?>> {

        public SendPongRequestCommand(Context context) {
            super(context.getApplicationContext());
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            try {
                new SendPongCommandGroup(getParams()).execute(selector).getOrThrow();
                return new CommandStatus.OK<>();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new CommandStatus.CANCELLED<>();
            } catch (ExecutionException e) {
                return new CommandStatus.ERROR<>(e);
            }
        }
    }
}
