/*
 * Syncs local read and flag changes of messages to the server. The constructor queues a database
 * query for changed mails. For each batch, createCommand turns the mails' pending changes into a
 * per-operation map of ids and wraps it in a MarkMessageCommand. addMailsCommand then queues,
 * after that server command, one SetMessagesFlagCommand per bit index, built from the same map.
 * operationMarks is the state shared between createCommand and addMailsCommand, so createCommand
 * must run for a batch before the bit grouping does.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.MarkMessageCommand;
import ru.pelraro.data.cmd.server.MoveMessageBaseChunkbyMessage;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "MarkMailsCmd")
public class MarkMailsCmd extends MoveMessageBaseChunkbyMessage<MarkMessageCommand> {

    private static final Log log = Log.getLog(MarkMailsCmd.class);
    /**
     * Keyed by operation, then by a Long key, to lists of message ids. It is replaced on each
     * createCommand call, so it only holds the latest batch.
     */
    private Map<MarkOperation, Map<Long, List<String>>> operationMarks;

    public MarkMailsCmd(Context context, MailboxContext contextCallback, boolean isPrefetchCmd) {
        super(context, contextCallback, isPrefetchCmd);
        operationMarks = null;
        final AccountInfo parameters = new AccountInfo(getLogin(), CommonDataManager.getInstance(getContext()));
        // Queued in the constructor so it comes before any mark or flag commands added later.
        addCommand(new SelectChangedMailsCommand(getContext(),
                new SelectChangedMailsCommand.Params(parameters, getFolderState(), 0, 1)));
    }

    private void addSetFlagsCommand(int mark, List<String> ids) {
        // A null or empty list queues nothing, so a bit index with no ids produces no database
        // command.
        if (ids != null && !ids.isEmpty()) {
            final SetMessagesFlagCommand.Params parameters = SetMessagesFlagCommand.Params.create(mark,
                    ids.toArray(new String[ids.size()]), getLogin());
            addCommand(new SetMessagesFlagCommand(getContext(), parameters));
        }
    }

    private void collectMessageIds(List<String> ids, Map<Long, List<String>> value) {
        for (Map.Entry<Long, List<String>> entry : value.entrySet()) {
            List<String> messageIds = entry.getValue();
            if (messageIds != null && !messageIds.isEmpty()) {
                ids.addAll(messageIds);
            }
        }
    }

    /**
     * Merges the ids of operations that share a bit index: UNREAD_SET and UNREAD_UNSET both map to
     * 0, FLAG_SET and FLAG_UNSET to 1. For example, {UNREAD_SET:{k:[a,b]}, UNREAD_UNSET:{k:[c]},
     * FLAG_SET:{k:[d]}} gives {0:[a,b,c], 1:[d]}. Throws NullPointerException while operationMarks
     * is still null.
     */
    private Map<Integer, List<String>> groupIdsByBitIndex() {
        Map<Integer, List<String>> sortedIdsMap = new HashMap<>();
        for (Map.Entry<MarkOperation, Map<Long, List<String>>> entry : operationMarks.entrySet()) {
            List<String> sortedIds;
            int mark = entry.getKey().getBitIndex();
            sortedIds = sortedIdsMap.get(mark);
            if (sortedIds == null) {
                sortedIds = new ArrayList<>();
                sortedIdsMap.put(mark, sortedIds);
            }
            collectMessageIds(sortedIds, entry.getValue());
        }
        return sortedIdsMap;
    }

    protected boolean isMarkCommand(Command<?, ?> c) {
        // True for MarkMessageCommand and for any subclass of it, not only the exact class.
        return MarkMessageCommand.class.isAssignableFrom(c.getClass());
    }

    @Override
    protected void addMailsCommand(MailMessage... mails) {
        super.addMailsCommand(mails);

        // Iterates a HashMap, so the order of the flag commands for bits 0 and 1 is not fixed.
        for (Map.Entry<Integer, List<String>> entry : groupIdsByBitIndex().entrySet()) {
            addSetFlagsCommand(entry.getKey(), entry.getValue());
        }
    }

    @Override
    protected MarkMessageCommand createCommand(MailMessage... mails) {
        log.v("id=" + Arrays.toString(mails));
        MarkMessageCommand.Params.Builder builder = MarkMessageCommand.Params.getBuilder();
        for (MailMessage mail : mails) {
            // Each mail's changes accumulate in one builder, so a single server command covers the
            // whole batch.
            builder.applyMessageChanges(mail);
        }
        operationMarks = builder.build();
        final AccountInfo parameters = new AccountInfo(getLogin(), CommonDataManager.getInstance(getContext()));
        return new MarkMessageCommand(getContext(), new MarkMessageCommand.Params(operationMarks, parameters, getFolderState()));
    }
}
