/*
 * Deprecated settings sync: it fetches short user data from the server and, on success, queues
 * local updates of the mail-check profile and the mailbox theme for the same login. The server
 * command is queued in the constructor, and the follow-up database commands are added in
 * onExecuteCommand only after an OK response.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.UpdateMailCheckProfileCommand;
import ru.pelraro.data.cmd.database.UpdateMailboxThemeCmd;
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
public class MailCheckSettingsSyncCmd extends DependentStatusCmd {
    public MailCheckSettingsSyncCmd(Context context, MailboxContext mailboxContext) {
        super(context, UserShortCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));

        // The account info is built from the login that the superclass already resolved from the
        // mailbox context.
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(context));
        addCommand(new UserShortCommand(context, new ServerCommandEmailParams(accountInfo, getFolderState())));
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(cmd, selector);
        // Other commands and any non-OK status pass through unchanged, so a failed fetch leaves
        // the profile and theme untouched.
        if (cmd instanceof UserShortCommand && NetworkCommand.statusOK(result)) {
            // An OK result from UserShortCommand carries UserData, which supplies the values for
            // both queued updates.
            UserShortCommand.UserData userData = (UserShortCommand.UserData) ((CommandStatus.OK) result).getData();
            addCommand(new UpdateMailCheckProfileCommand(getContext(), getLogin(), userData.getMailCheckProfile()));
            addCommand(new UpdateMailboxThemeCmd(getContext(), getLogin(), userData.getTheme()));
        }
        return result;
    }
}
