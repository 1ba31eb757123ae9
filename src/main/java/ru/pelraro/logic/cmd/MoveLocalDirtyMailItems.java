/*
 * Moves locally changed messages out of a folder. The constructor queues a database query for the
 * dirty message ids in that folder. When that query finishes with ids, onExecuteCommand appends a
 * MoveMailMessageCommand for them to the same group. The repository factory is taken once from
 * ReferenceTableStateKeeper and passed to every move command built here.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectDirtyIdsInFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

class MoveLocalDirtyMailItems extends CommandGroup {

    private final Context context;
    private final MailboxContext mailboxContext;
    private final ReferenceRepoFactory referenceRepoFactory;

    public MoveLocalDirtyMailItems(Context context, MailboxContext mailboxContext, long folderId) {
        super();
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.referenceRepoFactory = ReferenceTableStateKeeper.getInstance(context).getRepoFactory();
        addCommand(new SelectDirtyIdsInFolder<>(context, new SelectDirtyIdsInFolder.Params<>(mailboxContext, folderId, SelectDirtyIdsInFolder.IdType.messageIdType)));
    }

    private Command<?, ?> createMoveCommand(Context context, MailboxContext mailboxContext, String[] ids) {
        return new MoveMailMessageCommand(context, mailboxContext, referenceRepoFactory, -1L, 4, ids);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> acommand, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(acommand, selector);
        // Only a finished, uncancelled SelectDirtyIdsInFolder triggers a move; the move command
        // itself falls through and just returns its result.
        if (!acommand.isCancelled() && acommand instanceof SelectDirtyIdsInFolder) {
            if (result != null) {
                // Assumes the query's result is a CommonResponse whose extra is a String array; a
                // null or empty array adds no command.
                final String[] idsToDelete = (String[]) ((AsyncDbHandler.CommonResponse) result).getExtra();
                if (idsToDelete != null && idsToDelete.length > 0) {
                    addCommand(createMoveCommand(context, mailboxContext, idsToDelete));
                }
            }
        }
        return result;
    }
}
