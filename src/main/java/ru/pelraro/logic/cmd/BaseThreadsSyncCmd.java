/*
 * Base for mass operations over mail threads that were changed locally. The constructor queues a
 * database query that selects the account's changed threads matching the given bitmask. Subclasses
 * read the same bitmask and context through the getters.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SelectLocalChangedThreadsDbCmd;
import ru.pelraro.data.cmd.server.MarkThreadCommand;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

public abstract class BaseThreadsSyncCmd<T extends Command<?, ? extends CommandStatus<?>>> extends MassOperationCmd<MailThreadRepresentation, T> {

    private final Context context;

    private final ChangesBitmask queryBitmask;

    public BaseThreadsSyncCmd(Context context, MailboxContext mailboxContext, final ChangesBitmask queryBitmask) {
        super(context, mailboxContext, false);
        this.context = context;
        this.queryBitmask = queryBitmask;
        // getLogin() is read here, after the superclass constructor has run.
        SelectLocalChangedThreadsDbCmd localChangedMailsCmd = new SelectLocalChangedThreadsDbCmd(context,
                new SelectLocalChangedThreadsDbCmd.Params(getLogin(), queryBitmask));
        addCommand(localChangedMailsCmd);
    }

    protected boolean isMarkThreadCommand(Command<?, ?> command) {
        // isAssignableFrom also matches subclasses of MarkThreadCommand, not only the exact class.
        return MarkThreadCommand.class.isAssignableFrom(command.getClass());
    }

    protected Context getAppContext() {
        return context;
    }

    protected ChangesBitmask getQueryBitmask() {
        return queryBitmask;
    }
}
