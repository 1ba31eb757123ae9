/*
 * Adds a mail filter on the server after the steps inherited from CheckFilterExistingCmd, and
 * records why the add failed. The constructor builds account and folder data from the mailbox
 * context and queues an AddFilterCommand. onExecuteCommand then inspects that command's status and
 * sets one of two flags that callers read after execution.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.AddFilterCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class AddFilterCmd extends CheckFilterExistingCmd {

    /**
     * Set only when the add request returns an error whose data is the string "over_limit"; starts
     * false and is never reset.
     */
    private boolean overLimit;
    /**
     * Set only for an error whose data is the string "exists"; like overLimit, it stays true once
     * set.
     */
    private boolean exists;

    public boolean isExists() {
        return exists;
    }

    public boolean isOverLimit() {
        return overLimit;
    }

    public AddFilterCmd(final Context context, final MailboxContext mailboxContext, final FilterParameters params) {
        super(context, mailboxContext, params);
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        AccountInfo accountInfo = MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager);
        FolderState folderState = MailboxContextUtil.toFolderState(mailboxContext);

        // Queued after the superclass constructor has run, so it comes after any commands that
        // constructor added.
        AddFilterCommand addCmd = new AddFilterCommand(context, new AddFilterCommand.Params(accountInfo, folderState, params));
        addCommand(addCmd);
    }

    @CheckForNull
    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        // The superclass runs the command first; the result is returned unchanged whatever the
        // flag checks below find.
        final T result = super.onExecuteCommand(command, executorSelector);

        if (command instanceof AddFilterCommand) {
            // Assumes the add command's result is a CommandStatus; the cast fails for any other
            // type.
            processRequestStatus((CommandStatus<?>) result);
            if (result instanceof CommandStatus.ERROR) {
                CommandStatus.ERROR<?> commandStatus = (CommandStatus.ERROR<?>) result;
                // Non-string error data, or any other string, leaves both flags false.
                if (commandStatus.getData() instanceof String) {
                    String dataString = (String) commandStatus.getData();
                    if (dataString.equals("over_limit")) {
                        overLimit = true;
                    } else if (dataString.equals("exists")) {
                        exists = true;
                    }
                }
            }
        }
        return result;
    }
}
