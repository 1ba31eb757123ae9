/*
 * Groups the pending-operation command and the remove-from-spam command, queued in that order.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;

public class SyncPendingOperationCmd extends CommandGroup {

    public SyncPendingOperationCmd(Context context, MailboxContext mailboxContext) {
        addCommand(new ExecutePendingOperationCmd(context, mailboxContext));
        addCommand(new RemoveFromSpamCmd(context, mailboxContext));
    }

    /**
     * Reports OK whatever its two sub-commands return.
     */
    @Override
    protected void onExecutionComplete() {
        super.onExecutionComplete();
        setResult(new CommandStatus.OK<>());
    }
}
