/*
 * Moves messages into a spam folder. The constructor queues a database query limited to rows whose
 * mFolder equals the given folder id. The base class feeds the found ids to createMoveCommand,
 * which asks the mailbox transport for a markSpam command toward that folder, and onMessagesMoved
 * then queues a local flag update for the moved ids. The nested Params carries the folder id so
 * configureWhere can read it back.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.MoveMessageBaseChunkbyMessageId;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.serverapi.FolderState;

public class MarkSpamRequest extends MoveMessageBaseChunkbyMessageId<Command<?, ? extends CommandStatus<?>>> {

    /**
     * Used both as the query filter and as the move target, so both steps refer to the same
     * folder.
     */
    private final long spamFolderId;

    public MarkSpamRequest(Context context, MailboxContext contextCallback, long spamFolderId, boolean isPrefetchCmd) {
        super(context, contextCallback, isPrefetchCmd);
        this.spamFolderId = spamFolderId;
        final AccountInfo parameters = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
        addCommand(new SelectChangedMailsCommandFromSpam(getContext(),
                new SelectChangedMailsCommandFromSpam.Params(parameters, getFolderState(), spamFolderId)));
    }

    public MarkSpamRequest(Context context, MailboxContext mailboxContext, boolean isPrefetchCmd) {
        // Convenience constructor that falls back to the fixed folder id 950.
        this(context, mailboxContext, 950L, isPrefetchCmd);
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
        return getMailboxContext().getTransport().markSpam(getContext(), getMailboxContext(), spamFolderId, mails);
    }

    static class SelectChangedMailsCommandFromSpam extends SelectChangedMailsCommand {

        public SelectChangedMailsCommandFromSpam(Context context, SelectChangedMailsCommandFromSpam.Params params) {
            super(context, params);
        }

        @Override
        protected void configureWhere(Where<MailMessage, Integer> where) throws SQLException {
            // Relies on the command being built with SelectChangedMailsCommandFromSpam.Params,
            // which the constructor's parameter type ensures; any other Params type would make
            // this cast throw ClassCastException.
            final long spamFolder = ((Params) getParams()).getSpamFolder();
            where.and().eq("mFolder", spamFolder);
        }

        static class Params extends SelectChangedMailsCommand.Params {
            private final long mSpamFolderId;

            public Params(@NotNull AccountInfo accountInfo, @Nullable FolderState folderState) {
                // Uses the same default folder id as the outer class's short constructor.
                this(accountInfo, folderState, 950L);
            }

            public Params(@NotNull AccountInfo accountInfo, @Nullable FolderState folderState, long spamFolderId) {
                // Fixes the parent's third argument to 2 and stores the folder id alongside it.
                super(accountInfo, folderState, 2);
                mSpamFolderId = spamFolderId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof SelectChangedMailsCommandFromSpam.Params)) return false;
                // The parent's fields must match first; after that, two Params are equal only if
                // they carry the same folder id.
                if (!super.equals(o)) return false;

                Params params = (Params) o;

                if (mSpamFolderId != params.mSpamFolderId) return false;

                return true;
            }

            public long getSpamFolder() {
                return mSpamFolderId;
            }

            @Override
            public int hashCode() {
                int result = super.hashCode();
                // Folds the 64-bit id into an int by XOR-ing its high and low halves, the same mix
                // as Long.hashCode. This keeps hashCode consistent with equals.
                result = 31 * result + (int) (mSpamFolderId ^ (mSpamFolderId >>> 32));
                return result;
            }
        }
    }
}
