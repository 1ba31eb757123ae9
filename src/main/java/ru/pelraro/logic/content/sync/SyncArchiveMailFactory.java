/*
 * Turns a stored archive change into an ArchiveMailRequest for the account whose login comes from
 * the mailbox context; the request is returned unsent, as a command for the caller to run.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo;
import ru.pelraro.data.cmd.server.sync.ArchiveMailRequest;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;

public class SyncArchiveMailFactory implements SyncActionsFactory<ArchiveSyncInfo> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, ArchiveSyncInfo info) {
        // The mail id, the thread flag, the source folder, the destination folder id and the move
        // time go into the params unchanged from the sync info.
        return new ArchiveMailRequest(context, new ArchiveMailRequest.Params(MailboxContextUtil.getLogin(mailboxContext),
                info.getMailId(), info.isThread(), info.getFolderFrom(), info.getFolderDestinationId(), info.getMoveTime()));
    }
}
