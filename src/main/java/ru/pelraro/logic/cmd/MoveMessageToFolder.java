/*
 * Moves the flagged messages of one folder through the mailbox transport and then clears their
 * flag. The constructor queues SelectMoveMailsCommand, which passes mask 4 to
 * SelectChangedMailsCommand and narrows the query to this folder's id. The inherited chunking base
 * receives two hooks: createMoveCommand builds the transport's move request for a set of ids, and
 * onMessagesMoved queues a SetMessagesFlagCommand that removes the same mask 4 from those ids.
 * Equality adds the folder to the base class's equality, so commands whose folders are unequal are
 * unequal.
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
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.serverapi.FolderState;

public class MoveMessageToFolder extends MoveMessageBaseChunkbyMessageId<Command<?, ? extends CommandStatus<?>>> {

    /**
     * Folder passed both to the selection, as an id, and to the transport move.
     */
    private final MailBoxFolder folder;

    public MoveMessageToFolder(Context context, MailboxContext mailboxContext, MailBoxFolder folder, boolean isPrefetchCmd) {
        super(context, mailboxContext, isPrefetchCmd);
        this.folder = folder;
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
        SelectMoveMailsCommand.Params params = new SelectMoveMailsCommand.Params(4, folder.getId(), accountInfo, getFolderState());
        addCommand(new SelectMoveMailsCommand(getContext(), params));
    }

    @Override
    protected void onMessagesMoved(String[] messages) {
        // Removes the mask value 4 that the selection was built with, for exactly the ids reported
        // as moved.
        addCommand(new SetMessagesFlagCommand(getContext(),
                SetMessagesFlagCommand.Params.removeFlag(4,
                        messages, getLogin())));
    }

    @Override
    protected Command<?, ? extends CommandStatus<?>> createMoveCommand(final String... ids) {
        // Delegates to the account's transport, so the request built depends on the mailbox
        // context.
        return getMailboxContext().getTransport().moveMessages(getContext(), getMailboxContext(), folder, ids);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        MoveMessageToFolder that = (MoveMessageToFolder) o;

        return folder.equals(that.folder);
    }

    @Override
    public int hashCode() {
        // Combines the base hash and the folder hash, consistent with equals comparing both.
        return super.hashCode() * 31
                + folder.hashCode();
    }

    /**
     * Select step of this group: the parent's query gains a folder-id condition.
     */
    static class SelectMoveMailsCommand extends SelectChangedMailsCommand {

        public static class Params extends SelectChangedMailsCommand.Params {
            private final long mFolder;

            public Params(int mask, long folder, @NotNull AccountInfo accountInfo,
                          @Nullable FolderState state) {
                super(accountInfo, state, mask);
                mFolder = folder;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                // Uses instanceof, unlike the outer class's getClass check, so subclass params can
                // compare equal.
                if (!(o instanceof Params)) {
                    return false;
                }
                if (!super.equals(o)) {
                    return false;
                }

                Params params = (Params) o;

                return mFolder == params.mFolder;
            }

            @Override
            public int hashCode() {
                // Folds the 64-bit id into an int by XORing its halves, as Long.hashCode does.
                return super.hashCode() * 31
                        + (int) (mFolder ^ (mFolder >>> 32));
            }
        }

        public SelectMoveMailsCommand(Context context, Params params) {
            super(context, params);
        }

        /**
         * Appends "mFolder = folder id" with AND to the conditions the parent builds, so only this
         * folder's messages are returned.
         */
        @Override
        protected void configureWhere(Where<MailMessage, Integer> where) throws SQLException {
            where.and().eq("mFolder", ((Params) getParams()).mFolder);
        }
    }
}
