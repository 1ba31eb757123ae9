/*
 * Extends a mass operation over mail messages so that, when a change-selection database query
 * succeeds, the messages it returns are processed in chunks. Each command passes through
 * onExecuteCommand, which first lets the parent run it and then inspects the result. The result is
 * returned unchanged in every case, so chunking is a side effect on the way back.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.MassOperationCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MoveMessageToFolder", logLevel = Level.V)
public abstract class MoveMessageBaseChunkbyMessage<T extends Command<?, ? extends CommandStatus<?>>> extends MassOperationCmd<MailMessage, T> {

    private static final Log log = Log.getLog(MoveMessageBaseChunkbyMessage.class);

    public MoveMessageBaseChunkbyMessage(Context context, MailboxContext mailboxContext, boolean isPrefetchCmd) {
        super(context, mailboxContext, isPrefetchCmd);
    }


    @Override
    @CheckForNull
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // Only a SelectChangedMailsCommand with an OK status triggers chunking; any other
        // command's result goes back just as the parent produced it.
        if (command instanceof SelectChangedMailsCommand && DatabaseCommandBase.statusOK(result)) {
            // The cast relies on an OK result from that command being an
            // AsyncDbHandler.CommonResponse whose extra carries the selected messages.
            SelectChangedMailsCommand.Result extra = (SelectChangedMailsCommand.Result) ((AsyncDbHandler.CommonResponse) result).getExtra();
            // An empty or absent message list is skipped, so executeInChunks never gets an empty
            // array.
            if (extra != null && extra.getMessages().size() > 0) {
                // The list is turned into an array because executeInChunks is called with an
                // array.
                executeInChunks(extra.getMessages().toArray(new MailMessage[0]));
            }
        }
        return result;
    }


}
