/*
 * Runs NotificationAnalyticsManager.updateNotificationsState as a command without parameters on
 * the default executor. The executor selector it receives is handed on, so the manager can run its
 * own database commands through it.
 */
package ru.pelraro.logic.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class NotificationAnalyticsCommand extends Command<Void, Void> {

    private final NotificationAnalyticsManager manager;

    public NotificationAnalyticsCommand(NotificationAnalyticsManager manager) {
        // The command takes no parameters, so null is passed as its params.
        super(null);
        this.manager = manager;
    }

    @Nullable
    @Override
    protected Void onExecute(ExecutorSelector executorSelector) {
        manager.updateNotificationsState(executorSelector);
        return null;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getDefaultExecutor();
    }
}
