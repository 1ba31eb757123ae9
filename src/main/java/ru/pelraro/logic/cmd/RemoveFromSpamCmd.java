/*
 * Moves locally changed messages to trash folders on the server, then does the same for threads,
 * updating local masks after each. The steps form a chain driven by onExecuteCommand: select
 * changed mails, group them by resolved trash folder, and run one move per group. Then it marks
 * the moved ids in the local message mask, selects locally changed threads, removes those threads
 * on the server and updates the thread mask. Each step is queued only when the previous one gives
 * a usable result, so a non-OK move stops the chain before the mask updates. Whatever happens, the
 * command ends with an OK status.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SelectLocalChangedThreadsDbCmd;
import ru.pelraro.data.cmd.database.UpdateMessagesMaskCommand;
import ru.pelraro.data.cmd.database.UpdateThreadsMaskCommand;
import ru.pelraro.data.cmd.server.RemoveThreadCommand;
import ru.pelraro.data.cmd.server.ThreadPostBaseParams;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.utils.CollectionUtils;

public class RemoveFromSpamCmd extends AuthorizedCommandImpl {

    private final MailboxContext mailboxContext;
    // Move commands are run one at a time, one per target trash folder
    private final Queue<Command<?,?>> pendingCommands = new LinkedList<>();
    /**
     * Ids of every successfully moved message, gathered across all move groups for the single
     * message mask update.
     */
    private final List<String> movedIds = new ArrayList<>();

    public RemoveFromSpamCmd(Context context, MailboxContext mailboxContext) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.mailboxContext = mailboxContext;
        final AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
        final SelectChangedMailsCommand.Params params = new SelectChangedMailsCommand.Params(accountInfo, getFolderState(),
                3);
        addCommand(new SelectChangedMailsCommand(getContext(), params));
    }

    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executor) throws JSONException {
        R result = super.onExecuteCommand(command, executor);
        // A cancelled or null selection ends the chain here.
        if (command instanceof SelectChangedMailsCommand && result != null && !command.isCancelled()) {
            final AsyncDbHandler.CommonResponse<MailMessage, Integer> response = (AsyncDbHandler.CommonResponse<MailMessage, Integer>)result;
            handleChangedMails(response);
        } else if (command instanceof MoveOperation && result instanceof CommandStatus.OK) {
            // Ids are recorded only after an OK move; a non-OK move queues nothing further, so the
            // remaining groups and both mask updates never run.
            movedIds.addAll(Arrays.asList(((MoveOperation) command).getMessageIds()));
            if (!pendingCommands.isEmpty()) {
                addCommand(pendingCommands.poll());
            } else {
                // Runs once, after the last queued move succeeds.
                updateMessagesMask(CollectionUtils.toStringArray(movedIds));
            }
        } else if (command instanceof UpdateMessagesMaskCommand) {
            // Thread selection follows the message mask update whatever that update's result was.
            selectLocalChangedThreads();
        } else if (command instanceof SelectLocalChangedThreadsDbCmd && result != null && !command.isCancelled()) {
            handleChangedThreads((AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer>) result);
        } else if (command instanceof RemoveThreadCommand && result instanceof CommandStatus.OK) {
            updateThreadsMask((RemoveThreadCommand) command);
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        super.onExecutionComplete();
        // Set after the base completion regardless of how far the chain got.
        setResult(new CommandStatus.OK<>());
    }

    private void handleChangedMails(AsyncDbHandler.CommonResponse<MailMessage, Integer> response) {
        final SelectChangedMailsCommand.Result result = (SelectChangedMailsCommand.Result) response.getExtra();
        // An empty or missing selection queues no move, so the command completes with only the
        // selection run.
        if (result != null && !result.getIds().isEmpty()) {
            final Map<Long, List<String>> groups = new HashMap<>();
            for (MailMessage mailMessage : result.getMessages()) {
                // Resolves each message's folder together with the default trash id to a target
                // folder id. Messages that resolve to the same id share one move, so three
                // messages resolving to two ids give two moves.
                long key = FolderGrantsManager.resolveFolderId(mailMessage.getFolderId(),
                        MailBoxFolder.trashFolderId());

                if (!groups.containsKey(key)) {
                    groups.put(key, new ArrayList<>());
                }
                final List<String> ids = groups.get(key);
                if (ids != null) {
                    ids.add(mailMessage.getId());
                }
            }
            // HashMap iteration order decides the order of the moves.
            for (final Map.Entry<Long, List<String>> group : groups.entrySet()) {
                pendingCommands.offer(createMoveToTrashCommand(group.getKey(), group.getValue()));
            }
            // Starts only the first move; the rest are started one at a time from
            // onExecuteCommand.
            addCommand(pendingCommands.poll());
        }
    }

    private void handleChangedThreads(AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> response) {
        // A null item list queues nothing, ending the chain before the thread mask update.
        if (response.getItems() != null) {
            ru.pelraro.data.cmd.server.ThreadPostBaseParams.Builder builder =
                    new ru.pelraro.data.cmd.server.ThreadPostBaseParams.Builder();
            for (MailThreadRepresentation representation : response.getItems()) {
                // Every thread is targeted at the default trash folder id, while messages use ids
                // resolved per folder.
                builder.add(representation, MailBoxFolder.trashFolderId());
            }
            addCommand(new RemoveThreadCommand(context,
                    new ru.pelraro.data.cmd.server.ThreadPostBaseParams(mailboxContext, CommonDataManager.getInstance(getContext()), builder.build())));
        }
    }

    private void updateThreadsMask(RemoveThreadCommand command) {
        final UpdateThreadsMaskCommand.Params updateMaskParams = new UpdateThreadsMaskCommand
                .Params(getLogin(), 3, CollectionUtils.toStringArray(
                ((ThreadPostBaseParams) command.getParams()).getThreadIds()), 950L, false, false);
        addCommand(new UpdateThreadsMaskCommand(getContext(), updateMaskParams));
    }

    private void updateMessagesMask(String[] movedIds) {
        final UpdateMessagesMaskCommand.Params params =
                new UpdateMessagesMaskCommand.Params(getLogin(), 3, movedIds, false, false);
        addCommand(new UpdateMessagesMaskCommand(getContext(), params));
    }

    private void selectLocalChangedThreads() {
        final SelectLocalChangedThreadsDbCmd.Params params =
                new SelectLocalChangedThreadsDbCmd.Params(getLogin(), new ChangesBitmask.Builder(0).setBit(3, true).build());
        addCommand(new SelectLocalChangedThreadsDbCmd(getContext(), params));
    }

    private Command<?, ?> createMoveToTrashCommand(Long trashId, List<String> mailIds) {
        // The move target is built from the resolved id, that folder's grants and the localized
        // trash name.
        String grant = FolderGrantsManager.getFolderGrants(trashId);
        return mailboxContext.getTransport().moveMessages(getContext(), mailboxContext,
                new MailBoxFolder(getContext().getString(com.my.mail.R.string.trash_folder),
                trashId, grant), CollectionUtils.toStringArray(mailIds));
    }
}
