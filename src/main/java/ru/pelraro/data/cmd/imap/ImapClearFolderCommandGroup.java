/*
 * Empties a mailbox folder on the server, given its local folder id. The constructor puts a
 * database load at the front of the queue, so the folder record is read before the connection
 * steps that the superclass queued. onExecuteCommand keeps the loaded record, and onStoreConnected
 * uses its full name to queue the clear command. If the load fails, the group aborts with a
 * folder-not-exist error that carries the id. Otherwise the clear command's status becomes the
 * group's result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.MailCommandStatus;

class ImapClearFolderCommandGroup extends ImapCommandGroup {

    /**
     * This holds the loaded folder record and is read in onStoreConnected. It stays null when the
     * load fails, but in that case the abort has already cleared the queue.
     */
    private MailBoxFolder folder;

    public ImapClearFolderCommandGroup(Context context, MailboxContext mailboxContext, long folderId) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        AccountAndIdParams params = new AccountAndIdParams<>(folderId, mailboxContext.getProfile().getLogin());
        // Adding at the front makes the load run before the provider-selection command added by
        // the superclass constructor.
        addCommandAtFront(new LoadFolderDirect(context, params));
    }

    @Override
    protected void onStoreConnected(IMAPStore store) {
        super.onStoreConnected(store);
        // The clear command is added after the parent's hook runs, so it follows anything the
        // parent queues there.
        addCommand(new ImapClearFolderCommand(folder.getFullName(), store));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T res = super.onExecuteCommand(command, executorSelector);
        if (command instanceof LoadFolderDirect) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) res;
            // A null response, an exception, or a missing extra all count as a failure to find the
            // folder.
            if (res != null && !response.hasException() && response.getExtra() != null) {
                folder = (MailBoxFolder) response.getExtra();
            } else {
                // The id comes back from the load command's own params, so the error names the
                // folder that was requested.
                long id = ((LoadFolderDirect) command).getParams().getId().longValue();
                abortWithStatus(new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(id));
            }
        } else if (command instanceof ImapClearFolderCommand) {
            // The group reports exactly what the clear command returned.
            setResult(res);
        }
        return res;
    }
}
