package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Loads the folders of the mailbox the way its transport does (the mail service's API or IMAP).
 * The group's result is the result of the transport's command, so that the auth handling of the
 * caller sees its status. The service's request stores the folders itself; IMAP's hands them over
 * as a FolderContainer, stored here.
 */
public class FoldersLoader extends CommandGroup {

    private final Context context;
    private final String login;

    public FoldersLoader(Context context, MailboxContext mailboxContext) {
        this.context = context;
        login = MailboxContextUtil.getLogin(mailboxContext);
        addCommand(mailboxContext.getTransport().loadFolders(context, mailboxContext));
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        setResult(result);
        if (result instanceof CommandStatus.OK && ((CommandStatus<?>) result).getData() instanceof FolderContainer) {
            CommonDataManager.getInstance(context).getFoldersManager()
                    .updateFolders(((FolderContainer) ((CommandStatus<?>) result).getData()).getFolders(), login);
        }
        return result;
    }
}
