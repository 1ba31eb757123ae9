/*
 * Replays pending operations stored on the device by moving the listed senders' messages to trash
 * on the server, then clears those operations from the database. The constructor queues a database
 * select of the profile's pending operations. When that select returns, the operations are split
 * into newsletters-only and others, grouped by folder, and one move-to-trash command is queued per
 * folder in each group. Each successful move records its source folder, and once no commands
 * remain, one clear command is queued per recorded folder. The final status is OK whatever the
 * moves returned.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearPendingOperationDbCmd;
import ru.pelraro.data.cmd.database.SelectPendingOperationDbCmd;
import ru.pelraro.data.cmd.server.MoveAllMessageCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.PendingOperation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.utils.CollectionUtils;

public class ExecutePendingOperationCmd extends AuthorizedCommandImpl {

    /**
     * Source folders of moves that succeeded; handleMoveResult fills it and clearPendingOperations
     * reads it, so only folders whose move went through lose their pending operations.
     */
    private final List<Long> folderIdsToClear = new ArrayList<>();

    public ExecutePendingOperationCmd(Context context, MailboxContext mailboxContext) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getAuthorizationParams(mailboxContext));
        addCommand(new SelectPendingOperationDbCmd(context, mailboxContext.getProfile().getLogin()));
    }

    private void moveMessagesToTrash(Collection<PendingOperation> pendingOperations,
                                     boolean inNewslettersFolder) {
        // Example: operations (folder 5, sender a) and (folder 5, sender b) become one entry 5 ->
        // [a, b], so one move command covers both senders.
        Map<Long, List<String>> senders = groupSendersByFolder(pendingOperations);
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(getContext()));
        for (Map.Entry<Long, List<String>> entry : senders.entrySet()) {
            Long folderId = entry.getKey();
            List<String> from = entry.getValue();
            MoveAllMessageCommand.Params moveParams = new MoveAllMessageCommand.Params(folderId, MailBoxFolder.trashFolderId(),
                    accountInfo, getFolderState());
            moveParams.withFromList(from);
            // Only the newsletters-only group gets this restriction; the other group is moved with
            // the sender list alone.
            if (inNewslettersFolder) {
                moveParams.newslettersOnly();
            }
            addCommand(new MoveAllMessageCommand(getContext(), moveParams));
        }
    }

    private void clearPendingOperations() {
        // A folder present in both the newsletters group and the other group is recorded once per
        // successful move, so it can get two clear commands.
        for (Long folderId : folderIdsToClear) {
            long id = folderId;
            ClearPendingOperationDbCmd.Params clearParams = new ClearPendingOperationDbCmd.Params(getLogin(), id);
            addCommand(new ClearPendingOperationDbCmd(getContext(), clearParams));
        }
    }

    private <R> void handleMoveResult(MoveAllMessageCommand command, R result) {
        if (NetworkCommand.statusOK(result)) {
            folderIdsToClear.add(command.getParams().getFolderIdFrom());
        }
        // Checked after every move, so clearing starts only after the last queued move has
        // reported; a failed last move still clears the folders recorded before it.
        if (!hasMoreCommands()) {
            clearPendingOperations();
        }
    }

    private Map<Long, List<String>> groupSendersByFolder(Collection<PendingOperation> pendingOperations) {
        return CollectionUtils.groupBy(pendingOperations, new CollectionUtils.MapTransformer<PendingOperation, Long, String>() {
            @Override
            public Long getKey(PendingOperation item) {
                return item.getFolderId();
            }

            @Override
            public String getValue(PendingOperation item) {
                return item.getSender();
            }
        });
    }

    private Pair<Collection<PendingOperation>, Collection<PendingOperation>> partitionNewsletters(
            List<PendingOperation> pendingOperations) {
        // first: operations limited to newsletters, second: all the others
        return CollectionUtils.partition(pendingOperations, operation -> operation.isNewslettersOnly());
    }

    private void splitAndMoveOperations(List<PendingOperation> pendingOperations) {
        // Newsletters are handled first, so their moves are queued before those of the other
        // operations.
        Pair<Collection<PendingOperation>, Collection<PendingOperation>> pair = partitionNewsletters(pendingOperations);
        Collection<PendingOperation> newsletters = pair.first;
        Collection<PendingOperation> nonNewsletters = pair.second;
        moveMessagesToTrash(newsletters, true);
        moveMessagesToTrash(nonNewsletters, false);
    }

    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);

        // Any other result type from the select is ignored and nothing is moved; an empty item
        // list queues no moves, so handleMoveResult never runs and nothing is cleared.
        if (command instanceof SelectPendingOperationDbCmd && result instanceof AsyncDbHandler.CommonResponse) {
            splitAndMoveOperations(((AsyncDbHandler.CommonResponse<PendingOperation, Integer>) result).getItems());
        } else if (command instanceof MoveAllMessageCommand) {
            handleMoveResult((MoveAllMessageCommand) command, result);
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        super.onExecutionComplete();
        // Reports OK regardless of how the individual moves or clears ended.
        setResult(new CommandStatus.OK<>());
    }
}
