/*
 * Logs into a folder through the mailbox's transport and, when the login succeeds, queues a
 * DropLastModifiedCommand for that folder's id. The constructor queues the transport's login
 * command. The follow-up runs only when that command is a FolderLoginCommandImpl with an OK
 * status. The drop's response must report a count of exactly one, or this command's result becomes
 * an error.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DropLastModifiedCommand;
import ru.pelraro.data.cmd.server.FolderLoginCommandImpl;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;

public class FolderLoginCmd extends DependentStatusCmd {
    private final FolderLogin folderLogin;

    public FolderLoginCmd(Context context, MailboxContext mailboxContext, @NotNull FolderLogin folderLogin) {
        super(context, new Class[]{FolderLoginCommandImpl.class}, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getAuthorizationParams(mailboxContext));
        this.folderLogin = folderLogin;
        addCommand(mailboxContext.getTransport().loginFolder(context, mailboxContext, folderLogin));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // The follow-up depends on the command's class, so a transport that returns a different
        // login command type never triggers the drop.
        if (command instanceof FolderLoginCommandImpl && NetworkCommand.statusOK(result)) {
            addCommand(new DropLastModifiedCommand(
                    getContext(),
                    new AccountAndIDParams<>(folderLogin.getFolderId(), getLogin())
            ));
        } else if (command instanceof DropLastModifiedCommand && result != null) {
            // A count of 0, or of 2 or more, sets ERROR; a null response skips the check entirely.
            if (((AsyncDbHandler.CommonResponse) result).getCount() != 1) {
                setResult(new CommandStatus.ERROR<>());
            }
        }
        return result;
    }
}
