package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * Stops the periodic local-push checks of every account of the app (the polling work).
 */
public class CancelSyncLocalPushesCommand extends Command<Context, CommandStatus<?>> {

    static final String LOCAL_PUSHES_AUTHORITY = "com.my.mail.local_pushes";

    public CancelSyncLocalPushesCommand(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Locator.locate(getParams(), WorkScheduler.class).cancel(PollLocalPushesWorker.UNIQUE_ID);
        return new CommandStatus.OK<>();
    }
}
