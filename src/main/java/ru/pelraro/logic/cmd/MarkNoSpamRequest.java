/*
 * Moves messages out of spam. The constructor queues a database query limited to rows whose
 * mFolder is 0, and the base class passes the found ids to createMoveCommand, which asks the
 * mailbox transport for a markNoSpam command. After a move, onMessagesMoved queues a local flag
 * update for the moved ids. The nested query class only adds the folder condition and logs its
 * result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.MoveMessageBaseChunkbyMessageId;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MarkNoSpamRequest")
public class MarkNoSpamRequest extends MoveMessageBaseChunkbyMessageId<Command<?, ? extends CommandStatus<?>>> {

    private static final Log log = Log.getLog(MarkNoSpamRequest.class);

    public MarkNoSpamRequest(Context context, MailboxContext contextCallback, boolean isPrefetchCmd) {
        super(context, contextCallback, isPrefetchCmd);

        final AccountInfo parameters = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
        // Queued first so the move commands have ids to work on.
        addCommand(new SelectChangedMailsCommandFromNoSpam(getContext(),
                new SelectChangedMailsCommand.Params(parameters, getFolderState(), 2)));
        log.d("MarkNoSpamRequest");
    }

    @Override
    protected void onMessagesMoved(String[] movedMessagesIds) {
        final SetMessagesFlagCommand.Params parameters = SetMessagesFlagCommand.Params.create(
                2,
                movedMessagesIds,
                getLogin());
        addCommand(new SetMessagesFlagCommand(getContext(), parameters));
    }

    @Override
    protected Command<?, ? extends CommandStatus<?>> createMoveCommand(String... mails) {
        return getMailboxContext().getTransport().markNoSpam(getContext(), getMailboxContext(), mails);
    }

    static class SelectChangedMailsCommandFromNoSpam extends SelectChangedMailsCommand {

        public SelectChangedMailsCommandFromNoSpam(Context context, Params params) {
            super(context, params);
        }

        @Override
        protected AsyncDbHandler.CommonResponse<MailMessage, Integer> onExecute(ExecutorSelector selector) {
            // Returns the parent's response unchanged; the override only adds a debug log line.
            AsyncDbHandler.CommonResponse<MailMessage, Integer> onExecute = super.onExecute(selector);
            log.d("SelectChangedMailsCommandFromNoSpam onExecute() " + onExecute);
            return onExecute;
        }

        /**
         * Appends an AND condition to the parent's where clause, narrowing the selection to rows
         * whose mFolder column equals 0.
         */
        @Override
        protected void configureWhere(Where<MailMessage, Integer> where) throws SQLException {
            where.and().eq("mFolder", 0L);
        }

    }
}
