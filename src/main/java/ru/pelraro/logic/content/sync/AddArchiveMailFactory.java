/*
 * Builds one command group of type ARCHIVE_MAIL. The group pairs a local move, chosen by the
 * thread flag in the params, with one ArchiveSyncInfo per id.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.sync.base.AddPendingSyncActionsCommandGroup;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo;
import ru.pelraro.logic.cmd.MoveMailMessageCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

/**
 * Moves the mails (or threads) into the archive folder locally, undoably, and queues one archive
 * action per mail for the server.
 */
public class AddArchiveMailFactory implements AddActionFactory<ArchiveMailParams> {

    @Override
    public Command<?, ?> create(Context context, MailboxContext mailboxContext, ArchiveMailParams params) {
        String login = MailboxContextUtil.getLogin(mailboxContext);
        ReferenceRepoFactory referenceRepoFactory = ReferenceTableStateKeeper.getInstance(context).getReferenceRepoFactory();
        // Threads move by id from folderFrom to folderDestination. Single mails move by id to
        // folderDestination, and MoveMailMessageCommand is not given the source folder.
        Command<?, ?> localMove = params.isThread()
                ? new MoveThreadsDbCmd(context, new MoveThreadsDbCmd.Params(login, params.getMailIds(),
                        params.getFolderFrom(), params.getFolderDestination()), referenceRepoFactory)
                : new MoveMailMessageCommand(context, mailboxContext, referenceRepoFactory, params.getFolderDestination(),
                        params.getMailIds().toArray(new String[0]));
        // One timestamp is taken for the whole batch, so every info from this call carries the
        // same move time.
        long moveTime = System.currentTimeMillis();
        List<ArchiveSyncInfo> infos = new ArrayList<>();
        // For example, ids [a, b] give two infos, each holding the thread flag, both folders and
        // moveTime. An empty id list gives a group with no infos.
        for (String mailId : params.getMailIds()) {
            infos.add(new ArchiveSyncInfo(login, mailId, params.isThread(), params.getFolderFrom(),
                    params.getFolderDestination(), moveTime));
        }
        return new AddPendingSyncActionsCommandGroup<ArchiveSyncInfo>(context, mailboxContext, SyncActionType.ARCHIVE_MAIL,
                localMove, infos) {
            @Override
            protected int getInfoId(ArchiveSyncInfo info) {
                // The group reads each stored info's id through this hook.
                return info.getId();
            }
        };
    }
}
