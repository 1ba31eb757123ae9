/*
 * Turns a stored folder mark change into a FolderMarkRequest for the account of the mailbox
 * context; the request is returned for the caller to run.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.data.cmd.server.sync.FolderMarkRequest;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;

public class SyncChangeFolderMarkFactory implements SyncActionsFactory<ChangeFolderMarkSyncInfo> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, ChangeFolderMarkSyncInfo info) {
        // The stored operation is not sent whole: it is split into its action and its mark, which
        // travel as two separate params before the local mark time.
        return new FolderMarkRequest(context, new FolderMarkRequest.Params(MailboxContextUtil.getLogin(mailboxContext),
                info.getFolderId(), info.getOperation().getAction(), info.getOperation().getMark(), info.getLocalMarkTime()));
    }
}
