/*
 * Rebuilds an intent from the work input and runs it as a command through the data manager,
 * waiting on the outcome to pick the work result. The nested command, when run, looks up the
 * RemoteExecution for the intent's action and runs it on the executor named DATABASE.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs a remote command (RemoteExecution) in the background: the input data holds the intent's
 * action under KEY_ACTION and its string extras under their own keys.
 */
public class RemoteExecutionWorker extends SafeDependenciesWorker {

    /**
     * Input key of the action; every other string entry becomes an intent extra of the same name.
     */
    public static final String KEY_ACTION = "remote_execution_action";

    private final Provider<DataManager> dataManagerProvider;

    public RemoteExecutionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams,
                                 Provider<DataManager> dataManagerProvider,
                                 Provider<MailAppAnalytics> analyticsProvider,
                                 SafetyDependenciesProvider provider) {
        super(context, workerParams, analyticsProvider, provider);
        // A Provider, so the data manager is fetched only inside doSafeWork, not when the worker
        // is built.
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        String action = getInputData().getString(KEY_ACTION);
        // Without an action no intent can be built, so the work fails instead of being retried.
        if (action == null) {
            return Result.failure();
        }
        Intent intent = new Intent(action);
        // Non-string values are skipped: input {KEY_ACTION: "a", "id": "7", "n": 3} gives intent
        // "a" with the single extra id=7.
        for (Map.Entry<String, Object> entry : getInputData().getKeyValueMap().entrySet()) {
            if (!KEY_ACTION.equals(entry.getKey()) && entry.getValue() instanceof String) {
                intent.putExtra(entry.getKey(), (String) entry.getValue());
            }
        }
        // awaitResult turns the asynchronous command outcome into this worker's Result.
        return awaitResult(dataManagerProvider.get().runIntentCommandAsync(intent));
    }

    /**
     * Runs the remote command the intent's action names; an action no command answers to fails.
     */
    public static class RemoteExecutionCommand extends Command<Intent, CommandStatus<?>> {

        private final Context context;

        public RemoteExecutionCommand(Context context, Intent intent) {
            super(intent);
            // Keeps the application context, so a command held after a screen closes does not keep
            // that screen alive.
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            RemoteExecution execution = RemoteExecution.getExecutionByAction(getParams().getAction());
            // An action with no matching execution yields ERROR without running anything.
            if (execution == null) {
                return new CommandStatus.ERROR<>();
            }
            execution.executeCommand(context, getParams());
            return new CommandStatus.OK<>();
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("DATABASE");
        }
    }
}
