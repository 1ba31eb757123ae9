/*
 * For each folder in the params, it selects the ids of the account's threads that have a
 * representation in that folder. It then runs a MoveThreadsDbCmd for those ids directly on the
 * same DAO, inside this execute. Each move's undo info goes into one UndoHolderContainer, and each
 * move's count is added to a running total. Folders are handled in the given order, and a folder
 * with no threads is skipped without creating a move.
 */
package ru.pelraro.data.cmd.database.folders.move;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsDbCmd;
import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.cmd.database.folders.UndoHolderContainer;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.util.ReferenceTableStateKeeper;

/**
 * The thread part of moving whole folders: every thread shown in a source folder is moved to the
 * destination folder the way a move of selected threads does it (MoveThreadsDbCmd, one source
 * folder at a time), and the undo info of all of them is gathered into one holder.
 */
public class UpdateFolderThreadsMoveDbCmd extends BaseThreadsDbCmd<List<FolderInfo>> {

    /**
     * Kept as the application context, because it is handed to every nested move and to the undo
     * container.
     */
    private final Context context;
    /**
     * The login is taken once from the mailbox context. It limits the thread query and goes into
     * each move's params.
     */
    private final String account;
    private final long destinationFolderId;

    public UpdateFolderThreadsMoveDbCmd(Context context, MailboxContext mailboxContext,
                                        List<FolderInfo> folderInfos, long destinationFolderId) {
        super(context, folderInfos);
        this.context = context.getApplicationContext();
        this.account = MailboxContextUtil.getLogin(mailboxContext);
        this.destinationFolderId = destinationFolderId;
    }

    /**
     * Reads only the mail_thread column of the folder's representations, keeping those whose
     * thread is in the account's thread subquery. Each id comes from the thread object the
     * representation refers to. The result is an empty list when the folder holds none of the
     * account's threads.
     */
    private List<String> selectThreadIds(Dao<MailThreadRepresentation, Integer> dao, long folderId) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> query = dao.queryBuilder();
        query.selectColumns("mail_thread")
                .where()
                .eq("folder_id", folderId)
                .and()
                .in("mail_thread", threadsOfAccountQuery(account));
        List<String> threadIds = new ArrayList<>();
        for (MailThreadRepresentation representation : query.query()) {
            threadIds.add(representation.getMailThread().getId());
        }
        return threadIds;
    }

    @NonNull
    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> execute(
            @NonNull Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        UndoHolderContainer undoHolder = new UndoHolderContainer(context);
        int changedRows = 0;
        for (FolderInfo folderInfo : getParams()) {
            List<String> threadIds = selectThreadIds(dao, folderInfo.getFolderId());
            if (threadIds.isEmpty()) {
                continue;
            }
            // The move is built with this folder as its source and executed in place with the
            // shared DAO, not queued as a separate command.
            MoveThreadsDbCmd move = new MoveThreadsDbCmd(context,
                    new MoveThreadsDbCmd.Params(account, threadIds, folderInfo.getFolderId(), destinationFolderId),
                    ReferenceTableStateKeeper.getInstance(context).getReferenceRepoFactory());
            AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> response = move.execute(dao);
            // Every folder's undo info is saved into the same container, so the holder returned at
            // the end covers all folders moved.
            undoHolder.saveUndoInfo(response);
            // For example, two folders whose moves report 3 and 2 give a final count of 5. A
            // skipped empty folder adds nothing.
            changedRows += response.getCount();
        }
        return new AsyncDbHandler.CommonResponse<>(changedRows, undoHolder.getUndoHolder());
    }
}
