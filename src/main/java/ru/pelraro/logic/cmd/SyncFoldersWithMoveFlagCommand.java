package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.DependentStatusCmd;

/**
 * Sends the server the moves made locally: the account's folders are loaded, and for each one the
 * mails flagged as moved there are moved on the server (MoveMessageToFolder), which then clears
 * their flag.
 */
public class SyncFoldersWithMoveFlagCommand extends DependentStatusCmd {

    private final MailboxContext mailboxContext;
    private final boolean isPrefetchCmd;

    public SyncFoldersWithMoveFlagCommand(Context context, MailboxContext mailboxContext, boolean isPrefetchCmd) {
        super(context, MoveMessageToFolder.class, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        this.mailboxContext = mailboxContext;
        this.isPrefetchCmd = isPrefetchCmd;
        addCommand(new LoadFolders(context, getLogin()));
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof LoadFolders && DatabaseCommandBase.statusOK(result)) {
            List<MailBoxFolder> folders = ((AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>) result).getItems();
            if (folders != null) {
                for (MailBoxFolder folder : folders) {
                    addCommand(new MoveMessageToFolder(getContext(), mailboxContext, folder, isPrefetchCmd));
                }
            }
        }
        return result;
    }

    /**
     * A folder with no mails moved there runs nothing (NOT_EXECUTED): that drops none of the
     * folders after it.
     */
    @Override
    public DependenceRule createDependenceRule() {
        DependenceRule rule = super.createDependenceRule();
        return (status, cmd) -> {
            if (!(status instanceof CommandStatus.NOT_EXECUTED)) {
                rule.applyRule(status, cmd);
            }
        };
    }
}
