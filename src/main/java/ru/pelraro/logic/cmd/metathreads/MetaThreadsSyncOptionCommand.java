/*
 * Deprecated command that reads the meta threads option from the server and applies it locally.
 * The constructor adds a short user-info request built from the account info and folder state of
 * the mailbox context. When that request returns an OK status, a local sync command is added using
 * the server's flag, so the local value follows the server, not a value chosen here.
 */
package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;

import java.util.Collections;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.UserShortCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandEmailParams;

@Deprecated
public class MetaThreadsSyncOptionCommand extends DependentStatusCmd {

    public MetaThreadsSyncOptionCommand(Context context, MailboxContext mailboxContext) {
        super(context, UserShortCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));

        // Account info comes from CommonDataManager for this context, and the folder state comes
        // from the same mailbox context passed to the parent.
        addCommand(new UserShortCommand(context,
                new ServerCommandEmailParams(MailboxContextUtil.createAccountInfoForManager(mailboxContext, CommonDataManager.getInstance(context)),
                        MailboxContextUtil.toFolderState(mailboxContext))));
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector delegate) throws JSONException {
        T result = super.onExecuteCommand(command, delegate);
        if (command instanceof UserShortCommand && NetworkCommand.statusOK(command.getResult())) {
            // Assumes an OK result of this request is a CommandStatus carrying UserData; any other
            // result type fails at this cast.
            UserShortCommand.UserData data = ((CommandStatus<UserShortCommand.UserData>)command.getResult()).getData();
            // Passes the login and an empty list with the server's flag, in the same form as the
            // command that enables meta threads on the server.
            addCommand(new SyncLocalMetaThreadOptionCommand(getContext(),
                    new SyncLocalMetaThreadOptionCommand.Params(getLogin(), data.isMetaThreadsEnabled(), Collections.emptyList())));
        }
        return result;
    }
}
