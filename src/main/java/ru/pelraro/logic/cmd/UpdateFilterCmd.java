/*
 * Updates a mail filter on the server as a sub-command of CheckFilterExistingCmd. When the update
 * returns OK and the command was not cancelled, it keeps the returned filter id and queues a
 * reload of the filters.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.UpdateFilterCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class UpdateFilterCmd extends CheckFilterExistingCmd {

    private final MailboxContext mailboxContext;
    /**
     * Filter id returned by a successful update; stays null until then.
     */
    private String okData;

    public UpdateFilterCmd(final Context context, final MailboxContext mailboxContext, final FilterParameters params, final String filterId) {
        super(context, mailboxContext, params, filterId);
        this.mailboxContext = mailboxContext;
        addCommand(new UpdateFilterCommand(context, new UpdateFilterCommand.Params(mailboxContext, CommonDataManager.getInstance(context), params, filterId)));
    }

    public String getOkData() {
        return okData;
    }

    @Override
    @Nullable
    @CheckForNull
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        // Every sub-command result passes through the base first. Only the update command's result
        // is inspected, and it is returned unchanged.
        T result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof UpdateFilterCommand) {
            processRequestStatus((CommandStatus<?>) result);
            if (result != null && NetworkCommand.statusOK(result) && !isCancelled()) {
                okData = ((UpdateFilterCommand) command).getOkData((CommandStatus.OK) result).getFilterId();
                // Queued only after a successful, uncancelled update, so the filter list is
                // reloaded only when the server accepted the change.
                addCommand(new FiltersLoader(context, mailboxContext));
            }
        }
        return result;
    }
}
