/*
 * Appends a MIME message to a server folder, but first checks whether the message is already
 * there. The check command is added before the parent's onStoreConnected runs, so it is queued
 * ahead of whatever the parent adds at that point. If the check reports that the message exists,
 * the remaining commands are dropped and the group ends OK. A non-OK check aborts the group with
 * that status. A folder that cannot be found also ends the group with OK instead of an error.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import javax.annotation.Nullable;
import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class ImapCheckedAppendMessageToFolderCommandGroup extends ImapAppendMessageToFolderCommandGroup {

    public ImapCheckedAppendMessageToFolderCommandGroup(Context context, MailboxContext mailboxContext,
                                                        long folderId,
                                                        MimeMessage message, Flags.Flag[] flags) {
        super(context, folderId, message, flags, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
    }

    @Override
    protected void onStoreConnected(IMAPStore store) {
        ImapCheckMessageInFolder.Params params =
                new ImapCheckMessageInFolder.Params(getMessage(), getFolderFullName());
        // The check looks for the message itself in the folder with the given full name, using the
        // store that has just connected.
        addCommand(new ImapCheckMessageInFolder(store, params));
        super.onStoreConnected(store);
    }

    @Override
    protected void notifyFolderNotFound(long folderId) {
        // A missing target folder is treated as nothing to do: queued commands are cleared and the
        // group succeeds without appending.
        removeAllCommands();
        setResult(new CommandStatus.OK<Void>());
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T res = super.onExecuteCommand(command, executorSelector);
        // The parent's handling has already run for every command, so this only adds the dedupe
        // decision for the check command.
        if (command instanceof ImapCheckMessageInFolder) {
            CommandStatus result = (CommandStatus) res;
            if (result instanceof CommandStatus.OK) {
                // An OK check carries a Boolean, which is unboxed here. False leaves the queue
                // alone, so the append goes ahead.
                boolean messageExists = (boolean) result.getData();
                if (messageExists) {
                    removeAllCommands();
                    setResult(new CommandStatus.OK<Void>());
                }
            } else {
                abortWithStatus(result);
            }
        }
        return res;
    }

}
