/*
 * Moves folders under a destination in the database, records a sync action for each moved folder
 * and gathers undo data along the way. When the database move group returns a CommonResponse, its
 * undo data is saved and a pending reference command is queued for each folder. Each reference
 * insert appends a CHANGE_MAIL_FOLDER_MOVE sync action, and each stored action then gets an
 * undo-status update whose response is also saved. The update that finishes with an empty queue
 * appends one sync request. When that request finishes, the group's result becomes OK carrying the
 * collected undo holder.
 */
package ru.pelraro.data.cmd.database.sync.folders.move;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.List;

import javax.annotation.CheckForNull;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.InsertSyncActionToDb;
import ru.pelraro.data.cmd.database.UpdateUndoStatusPendingSyncCommand;
import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.cmd.database.folders.UndoHolderContainer;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveDbCommandGroup;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand;
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ChangeFolderMoveCommandGroup extends CommandGroup {

    private final Context context;
    private final List<FolderInfo> folders;
    private final long destinationId;
    private final MailboxContext mailboxContext;
    /**
     * Gathers undo data from the database move result and from every undo-status update; its
     * holder becomes the group's final OK payload.
     */
    private final UndoHolderContainer undoHolder;

    public ChangeFolderMoveCommandGroup(Context context, MailboxContext mailboxContext, UpdateFolderMoveParams params) {
        this.context = context;
        folders = params.getFolderInfos();
        this.mailboxContext = mailboxContext;
        this.destinationId = params.getFolderDestinationId();
        undoHolder = new UndoHolderContainer(context);
        setResult(new CommandStatus.NOT_EXECUTED());
        // Only the database move group is queued up front; every later step is appended as results
        // arrive.
        addCommand(new UpdateFolderMoveDbCommandGroup(context, mailboxContext, params));
    }

    @Override
    @SuppressWarnings("unchecked")
    @CheckForNull
    @Nullable
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        // Requires a CommonResponse rather than just a non-null result; any other result queues no
        // sync work and no final OK.
        if (command instanceof UpdateFolderMoveDbCommandGroup && result instanceof AsyncDbHandler.CommonResponse) {
            undoHolder.saveUndoInfo(((AsyncDbHandler.CommonResponse) result));
            // One pending reference command is queued per folder, all before any runs, each with
            // that folder's id, the shared destination and its time.
            for (int i = 0; i < folders.size(); i++) {
                ChangeFolderMoveSyncInfo info = new ChangeFolderMoveSyncInfo(mailboxContext.getProfile().getLogin(), folders.get(i).getFolderId(),
                        destinationId, folders.get(i).getTime());
                addCommand(PendingReferenceCmdFactory.create(context, info));
            }
        } else if (command instanceof InsertSyncReferenceInfoCommand && result != null) {
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) result;
            ChangeFolderMoveSyncInfo info = (ChangeFolderMoveSyncInfo) commonResponse.getItem();
            // Unlike the other action inserts, this one passes an extra true argument to the
            // params; the stored row's id is narrowed with intValue.
            addCommand(new InsertSyncActionToDb(context, new InsertSyncActionToDb.Params(SyncActionType.CHANGE_MAIL_FOLDER_MOVE, info.getId().intValue(), mailboxContext.getProfile().getLogin(), true)));
        } else if (command instanceof InsertSyncActionToDb && result != null) {
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) result;
            // Each stored PendingSyncAction gets its undo status updated before any sync is
            // requested.
            addCommand(new UpdateUndoStatusPendingSyncCommand(context, (PendingSyncAction) commonResponse.getItem()));
        } else if (command instanceof  UpdateUndoStatusPendingSyncCommand && result != null) {
            undoHolder.saveUndoInfo((AsyncDbHandler.CommonResponse) result);
            // With folders A and B the queue runs refA, refB, actA, actB, updA, updB; updB
            // finishes with nothing left, so it alone adds the request.
            if (!hasMoreCommands()) {
                Account account = new Account(mailboxContext.getProfile().getLogin(),"com.my.mail");
                addCommand(new RequestSyncCommand(context, new RequestSyncCommand.Params(account, "com.my.mailbox.content", new Bundle())));
            }
        } else if (command instanceof RequestSyncCommand) {
            // Whatever the sync request returned, null included, is replaced by OK carrying the
            // undo holder, both as the returned value and as the group's result.
            result = (R) new CommandStatus.OK<>(undoHolder.getUndoHolder());
            setResult(result);
        }
        // For every other step, the inner command's result is returned unchanged.
        return result;
    }
}
