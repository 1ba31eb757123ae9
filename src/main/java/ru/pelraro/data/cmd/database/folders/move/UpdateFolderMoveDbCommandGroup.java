/*
 * Runs a folder move as two database commands in order, inside one cache batch. Construction
 * queues only the thread move command; when it succeeds, its undo info is kept and a message and
 * folder move command is queued from the same params. Undo info from both commands is gathered in
 * one container, and the group's result is a response carrying the combined holder. If the thread
 * move fails, all queued commands are dropped and only the error is returned.
 */
package ru.pelraro.data.cmd.database.folders.move;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.folders.UndoHolderContainer;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

public class UpdateFolderMoveDbCommandGroup extends CommandGroup {
    private final Context context;
    private final UpdateFolderMoveParams params;
    private final UndoHolderContainer undoHolder;
    private final DoubledObjectCache cache;

    public UpdateFolderMoveDbCommandGroup(Context context, MailboxContext mailboxContext, UpdateFolderMoveParams params) {
        this.undoHolder = new UndoHolderContainer(context);
        this.context = context;
        this.params = params;
        this.cache = CommonDataManager.getInstance(context).getDoubledObjectCache();
        addCommand(new UpdateFolderThreadsMoveDbCmd(context, mailboxContext, params.getFolderInfos(), params.getFolderDestinationId()));
    }

    @Nullable
    @Override
    protected Object onExecute(ExecutorSelector executorSelector) throws JSONException {
        try {
            // Because endBatch is in the finally block, the batch ends even when a command throws.
            cache.startBatch();
            return super.onExecute(executorSelector);
        } finally {
            cache.endBatch();
        }
    }

    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executorSelector) throws JSONException {
        R result = super.onExecuteCommand(command, executorSelector);
        // Only these two command types get special handling; the result of any other command
        // passes through unchanged.
        if (command instanceof UpdateFolderThreadsMoveDbCmd) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            if (response != null && response.hasException()) {
                // Dropping the queue means the second command is never added or run. The error
                // response carries no undo info because nothing has been saved yet.
                removeAllCommands();
                AsyncDbHandler.CommonResponse errorResponse = new AsyncDbHandler.CommonResponse(response.getException());
                setResult(errorResponse);
                return (R) errorResponse;
            }
            // This undo info is saved before the second command runs, so a later failure can still
            // return it.
            undoHolder.saveUndoInfo(response);
            // The factory is read only at this point, after the thread move has finished.
            ReferenceRepoFactory factory = ReferenceTableStateKeeper.getInstance(context).getReferenceRepoFactory();
            UpdateFolderMoveDbCmd cmd = new UpdateFolderMoveDbCmd(context, params, factory);
            addCommand(cmd);
        } else if (command instanceof UpdateFolderMoveDbCmd) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            if (response != null && response.hasException()) {
                // The thread move already took effect, so its undo info goes with the error.
                AsyncDbHandler.CommonResponse errorResponse = new AsyncDbHandler.CommonResponse(null, 0, null, null,
                        response.getException(), undoHolder.getUndoHolder());
                setResult(errorResponse);
                return (R) errorResponse;
            }
            undoHolder.saveUndoInfo(response);
            // Replaces the second command's own response with one that holds the undo info of both
            // commands.
            result = (R) new AsyncDbHandler.CommonResponse(undoHolder.getUndoHolder());
            setResult(result);
        }
        return result;
    }
}
