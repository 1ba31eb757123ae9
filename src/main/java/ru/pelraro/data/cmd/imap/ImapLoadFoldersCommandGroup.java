/*
 * Loads the folder list for the mailbox's login. Once the IMAP store connects, the group queues
 * one ImapLoadFoldersCommand with the base group's provider info and the DEFAULT strategy, so
 * counters are always read. That command's result becomes the group's result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class ImapLoadFoldersCommandGroup extends ImapCommandGroup {
    private final String login;
    private final ImapLoadFoldersCommand.RequestStrategy strategy;

    public ImapLoadFoldersCommandGroup(Context context, MailboxContext mailboxContext) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        // The login is read from the profile to serve as the folder command's account; the base
        // constructor gets it separately through MailboxContextUtil.
        login = mailboxContext.getProfile().getLogin();
        strategy = ImapLoadFoldersCommand.RequestStrategy.DEFAULT;
    }

    @Override
    protected void onStoreConnected(IMAPStore store) {
        super.onStoreConnected(store);
        addCommand(new ImapLoadFoldersCommand(getContext(), getProviderInfo(), login, store, strategy));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(cmd, executorSelector);
        if (cmd instanceof ImapLoadFoldersCommand) {
            setResult(result);
        }
        return result;
    }
}
