package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs a command the server sent to the app in a push: the input data hold the intent's action
 * under "action" and its string extras under their own keys.
 */
public class RemoteExecutionWorker extends SafeDependenciesWorker {

    private static final String KEY_ACTION = "action";

    private final Provider<DataManager> dataManagerProvider;

    public RemoteExecutionWorker(@NonNull Context context, @NonNull WorkerParameters params,
                                 Provider<DataManager> dataManagerProvider,
                                 Provider<MailAppAnalytics> analyticsProvider,
                                 SafetyDependenciesProvider safetyDependenciesProvider) {
        super(context, params, analyticsProvider, safetyDependenciesProvider);
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        Data input = getInputData();
        Intent intent = new Intent(input.getString(KEY_ACTION));
        for (Map.Entry<String, Object> entry : input.getKeyValueMap().entrySet()) {
            if (!KEY_ACTION.equals(entry.getKey()) && entry.getValue() instanceof String) {
                intent.putExtra(entry.getKey(), (String) entry.getValue());
            }
        }
        return awaitResult(dataManagerProvider.get().runIntentCommandAsync(intent));
    }

    /**
     * Runs the remote execution the intent's action names; an action the app does not know is an
     * error.
     */
    public static class RemoteExecutionCommand extends Command<Intent, CommandStatus<?>> {

        private final Context context;

        public RemoteExecutionCommand(Context context, Intent intent) {
            super(intent);
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            RemoteExecution execution = RemoteExecution.getExecutionByAction(getParams().getAction());
            if (execution == null) {
                return new CommandStatus.ERROR<>();
            }
            execution.executeCommand(context, getParams());
            return new CommandStatus.OK<>();
        }
    }
}
