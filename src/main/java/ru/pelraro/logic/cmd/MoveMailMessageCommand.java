/*
 * Moves mail messages as one authorized command group and turns each database step's outcome into
 * a status that carries the collected undo data. The constructor queues, in order, an optional
 * existence check of the folder, the UpdateMailMessageMove step, and an update of the folder's
 * last message id from the smallest message id. onExecuteCommand inspects each child result. A
 * missing folder cancels the rest of the group. Each successful database response has its undo
 * entries copied into one persistent holder, which is reported as the OK result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.cmd.database.PersistentUndoHolder;
import ru.pelraro.data.cmd.database.TableUndoInfo;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.data.cmd.database.UpdateFolderLastMessageId;
import ru.pelraro.data.cmd.database.UpdateMailMessageMove;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "UpdateMoveFlag")
public class MoveMailMessageCommand extends AuthorizedCommandImpl {

    private static final Log LOG = Log.getLog(MoveMailMessageCommand.class);
    /**
     * Persistent undo store shared by all steps of this group. Each successful database response
     * appends its entries here, so the final OK status holds undo data from the whole move.
     */
    private final UndoHolder undoHolder;
    /**
     * Folder id, also reported in ERROR_FOLDER_NOT_EXIST; -1 skips the folder existence check.
     */
    private final long folderId;

    public MoveMailMessageCommand(Context context, MailboxContext mailboxContext, long folderId, String[] messages, UpdateMailMessageMove cmd) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        undoHolder = new PersistentUndoHolder(context);
        this.folderId = folderId;
        // With -1 no LoadFolderDirect is queued, so the folder-not-found branch in
        // onExecuteCommand cannot be taken.
        if (folderId != -1) {
            addCommand(new LoadFolderDirect(context, new AccountAndIdParams<Long>(folderId, mailboxContext.getProfile().getLogin())));
        }
        addCommand(cmd);
        // Sorts the passed array in place as strings, so the order is lexicographic: for {"9",
        // "10"} the minimum taken below is "10". messages must be non-empty, or messages[0]
        // throws.
        Arrays.sort(messages);
        String minId = messages[0];
        addCommand(new UpdateFolderLastMessageId(context, new UpdateFolderLastMessageId.Params(folderId, minId, false, MailboxContextUtil.getLogin(mailboxContext))));
    }

    /**
     * Builds the move step with bitIndex passed through to UpdateMailMessageMove.Params, then
     * delegates to the main constructor.
     */
    public MoveMailMessageCommand(Context context, MailboxContext mailboxContext, ReferenceRepoFactory refRepoFactory, long folderId, int bitIndex, String[] messages) {
        this(context, mailboxContext, folderId, messages,
                new UpdateMailMessageMove(context,
                        new UpdateMailMessageMove.Params(folderId,
                                bitIndex, messages, MailboxContextUtil.createAccountInfoForManager(mailboxContext, CommonDataManager.getInstance(context)), MailboxContextUtil.toFolderState(mailboxContext)), refRepoFactory));
    }
    /**
     * Same as the constructor above, but builds the move step without a bitIndex.
     */
    public MoveMailMessageCommand(Context context, MailboxContext mailboxContext, ReferenceRepoFactory refRepoFactory, long folderId, String[] messages) {
        this(context, mailboxContext, folderId, messages,
                new UpdateMailMessageMove(context,
                        new UpdateMailMessageMove.Params(folderId, messages, MailboxContextUtil.createAccountInfoForManager(mailboxContext, CommonDataManager.getInstance(context)), MailboxContextUtil.toFolderState(mailboxContext)), refRepoFactory));
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector tExecutorSelector) throws JSONException {
        Object r = super.onExecuteCommand(command, tExecutorSelector);
        // A LoadFolderDirect response with no extra is treated as the folder not existing.
        if (command instanceof LoadFolderDirect && r instanceof AsyncDbHandler.CommonResponse
                && ((AsyncDbHandler.CommonResponse) r).getExtra() == null) {
            // Drops the queued move and last-id update, so nothing is written for a folder that is
            // not there.
            removeAllCommands();
            setResult(new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(folderId));
        } else if (r instanceof AsyncDbHandler.CommonResponse) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) r;
            // For any other database response, OK copies its undo entries; any other status
            // becomes ERROR carrying the response's exception.
            if (DatabaseCommandBase.statusOK(response)) {
                UndoHolder undo = response.getUndoHolder();
                if (undo != null) {
                    // The iterator is closed in finally, so it is released even if copying or
                    // flushing throws.
                    UndoHolder.CloseableIterator iterator = undo.openIterator(true);
                    try {
                        while (iterator.hasNext()) {
                            undoHolder.addUndoInfo((TableUndoInfo) iterator.next());
                        }
                        // Persists the accumulated entries once per response, after all of them
                        // are added.
                        undoHolder.flush();
                    } finally {
                        iterator.close();
                    }
                }
                // The returned value becomes the status holding the collected undo info
                r = new CommandStatus.OK<>(undoHolder);
                setResult(r);
            } else {
                // The ERROR replaces the database response as both the group result and the value
                // returned to the caller.
                CommandStatus.ERROR error = new CommandStatus.ERROR<>(response.getException());
                setResult(error);
                r = error;
            }
        }
        // Results that are not a CommonResponse pass through unchanged.
        return (T) r;
    }
}
