/*
 * Builds server-side load and save commands for helpers, bound to one mailbox. Each command is
 * wrapped in a SingleDependentStatusCmd together with the login and folder state taken from the
 * same MailboxContext. As with local storage, nothing runs until the returned command is executed.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;

import ru.pelraro.data.cmd.server.LoadHelpersFromServerCommand;
import ru.pelraro.data.cmd.server.SaveHelperOnServerCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.serverapi.SingleDependentStatusCmd;

public class ServerHelpersStorage {

    private Context context;

    public ServerHelpersStorage(Context context) {
        this.context = context;
    }

    /**
     * The folder state is taken from the mailbox context twice: once for the email params of the
     * inner command and once for the wrapper. The account info comes from the shared
     * CommonDataManager instance.
     */
    public Command<Void, Object> loadHelpers(MailboxContext mailboxContext) {
        return new SingleDependentStatusCmd(
                context,
                new LoadHelpersFromServerCommand(context, new ServerCommandEmailParams(MailboxContextUtil.createAccountInfoForManager(mailboxContext, CommonDataManager.getInstance(context)), MailboxContextUtil.toFolderState(mailboxContext))),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
    }

    /**
     * Works the same way as loadHelpers, but the inner command carries the update transaction. Its
     * params are built from the mailbox context and the data manager, not from precomputed email
     * params.
     */
    public Command<Void, Object> saveHelpers(MailboxContext mailboxContext, HelperUpdateTransaction update) {
        return new SingleDependentStatusCmd(
                context,
                new SaveHelperOnServerCommand(context, new SaveHelperOnServerCommand.Params(mailboxContext, CommonDataManager.getInstance(context), update)),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
    }
}
