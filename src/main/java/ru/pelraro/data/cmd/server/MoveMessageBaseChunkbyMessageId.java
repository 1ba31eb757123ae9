package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.logic.cmd.MassOperationCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Base for mass operations on the ids of changed mails: the subclass queues a
 * {@link SelectChangedMailsCommand}; the ids it selects are sent in chunks through the command
 * {@link #createMoveCommand} makes, and each chunk the server took is handed to
 * {@link #onMessagesMoved}.
 */
@LogConfig(logTag = "MoveMessageByMessageId", logLevel = Level.V)
public abstract class MoveMessageBaseChunkbyMessageId<T extends Command<?, ? extends CommandStatus<?>>> extends MassOperationCmd<String, T> {

    private static final Log log = Log.getLog(MoveMessageBaseChunkbyMessageId.class);

    private final MailboxContext mailboxContext;
    private final Map<Command<?, ?>, String[]> chunkIds = new IdentityHashMap<>();

    public MoveMessageBaseChunkbyMessageId(Context context, MailboxContext mailboxContext, boolean isPrefetchCmd) {
        super(context, mailboxContext, isPrefetchCmd);
        this.mailboxContext = mailboxContext;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    /**
     * The command that sends one chunk of ids to the server.
     */
    protected abstract T createMoveCommand(String... ids);

    /**
     * What follows a chunk the server took, such as clearing the local change flag of its mails.
     */
    protected abstract void onMessagesMoved(String[] ids);

    @Override
    protected T createCommand(String... ids) {
        T command = createMoveCommand(ids);
        chunkIds.put(command, ids);
        return command;
    }

    @Override
    @Nullable
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof SelectChangedMailsCommand && DatabaseCommandBase.statusOK(result)) {
            SelectChangedMailsCommand.Result extra = (SelectChangedMailsCommand.Result) ((AsyncDbHandler.CommonResponse) result).getExtra();
            if (extra != null) {
                log.d("changed mails: " + extra.getIds().size());
                executeInChunks(extra.getIds().toArray(new String[0]));
            }
        } else if (chunkIds.containsKey(command) && NetworkCommand.statusOK(result)) {
            onMessagesMoved(chunkIds.remove(command));
        }
        return result;
    }
}
