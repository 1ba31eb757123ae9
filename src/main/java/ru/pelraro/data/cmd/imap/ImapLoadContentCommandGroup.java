/*
 * Loads the full body of one cached message through IMAP. After the store connects, the group
 * queues a single ImapLoadMessageContentCommand for that message, and that command's result
 * becomes the group's result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class ImapLoadContentCommandGroup extends ImapCommandGroup {
    private final MailMessage message;

    public ImapLoadContentCommandGroup(Context context, MailboxContext mailboxContext, MailMessage message) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.message = message;
    }

    @Override
    protected void onStoreConnected(IMAPStore store) {
        super.onStoreConnected(store);
        addCommand(new ImapLoadMessageContentCommand(getContext(), store, new ImapLoadMessageContentCommand.Params(message)));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(cmd, executorSelector);
        // Results of any other command in the group are returned to the caller but do not set the
        // group result.
        if (cmd instanceof ImapLoadMessageContentCommand) {
            setResult(result);
        }
        return result;
    }
}
