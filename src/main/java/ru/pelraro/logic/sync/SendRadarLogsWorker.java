/*
 * Runs as a WorkManager job once the base class has finished waiting for the app's dependencies.
 * It hands the data manager's sync-status future to awaitResult, which turns the outcome into
 * success, retry or failure. The nested command runs UploadRadarEventsCmd against the radar event
 * store and reduces its outcome to a CommandStatus.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.util.concurrent.ExecutionException;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.analytics.logger.radar.RadarEventStoreImpl;
import ru.pelraro.util.analytics.logger.radar.UploadRadarEventsCmd;

/**
 * Uploads the radar events collected on the device; scheduled at start with a network
 * constraint when radar is on.
 */
public class SendRadarLogsWorker extends SafeDependenciesWorker {

    /**
     * Resolved only inside doSafeWork, so the DataManager is first obtained after the dependency
     * wait, not when WorkManager builds the worker.
     */
    private final Provider<DataManager> dataManagerProvider;

    public SendRadarLogsWorker(@NonNull Context appContext, @NonNull WorkerParameters params,
                               Provider<DataManager> dataManagerProvider,
                               Provider<MailAppAnalytics> analyticsProvider,
                               SafetyDependenciesProvider safetyDependenciesProvider) {
        super(appContext, params, analyticsProvider, safetyDependenciesProvider);
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        // In awaitResult, CommandStatus.OK gives success, any other value gives retry, and an
        // ExecutionException gives failure.
        return awaitResult(dataManagerProvider.get().getSyncStatus());
    }

    /**
     * Runs UploadRadarEventsCmd on the stored events and gives its status.
     */
    public static class UploadRadarEventsJobCmd extends Command<Context, CommandStatus<?>> {

        public UploadRadarEventsJobCmd(Context context) {
            super(context.getApplicationContext());
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            try {
                Object status = new UploadRadarEventsCmd(getParams(), RadarEventStoreImpl.getInstance(getParams()))
                        .execute(selector).getOrThrow();
                // A result that is not a CommandStatus, null included, becomes a plain ERROR.
                return status instanceof CommandStatus ? (CommandStatus<?>) status : new CommandStatus.ERROR<>();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the exception cleared, so callers up the thread
                // still see it; the upload is then reported as CANCELLED.
                Thread.currentThread().interrupt();
                return new CommandStatus.CANCELLED<>();
            } catch (ExecutionException e) {
                return new CommandStatus.ERROR<>(e);
            }
        }
    }
}
