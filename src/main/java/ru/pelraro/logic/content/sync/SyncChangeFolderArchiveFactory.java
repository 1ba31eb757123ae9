/*
 * Turns a stored folder archive change into a FolderMoveRequest for the account of the mailbox
 * context; it builds exactly what SyncChangeFolderMoveFactory builds, and the archive folder comes
 * only from the destination id in the sync info.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.data.cmd.server.sync.FolderMoveRequest;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Archiving a folder is sent as its move into the archive folder.
 */
public class SyncChangeFolderArchiveFactory implements SyncActionsFactory<ChangeFolderMoveSyncInfo> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, ChangeFolderMoveSyncInfo info) {
        // The local move time is sent along with the folder id and destination id.
        return new FolderMoveRequest(context, new FolderMoveRequest.Params(MailboxContextUtil.getLogin(mailboxContext),
                info.getFolderId(), info.getFolderDestinationId(), info.getLocalMoveTime()));
    }
}
