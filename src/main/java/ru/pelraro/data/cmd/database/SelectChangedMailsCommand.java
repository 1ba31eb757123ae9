/*
 * Finds the mail messages of one account whose changes column shares at least one bit with a
 * bitmask built from the params. The where clause matches the account first, then lets subclasses
 * add conditions through configureWhere, then joins a raw bitwise test with and(). The matches are
 * wrapped in a Result that exposes them and their ids as unmodifiable lists. The work runs on the
 * "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "SelectChangedMailsCommand")
public class SelectChangedMailsCommand extends DatabaseCommandBase<SelectChangedMailsCommand.Params, MailMessage, Integer> {

    private static final Log log = Log.getLog(SelectChangedMailsCommand.class);

    public SelectChangedMailsCommand(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Builds the raw bit test. For example, bits 4 | 1 = 5 give "(changes & 5) != 0", which
     * matches any row with bit 1 or bit 4 set.
     */
    private String buildChangesSelection() {
        return String.format("(%s & %d) != 0", "changes", getParams().getBitmask().getBits());
    }

    /**
     * Hook for extra conditions. It runs after the account equality and before the bitmask test is
     * joined with and(). The base version adds nothing.
     */
    protected void configureWhere(Where<MailMessage, Integer> where) throws SQLException {}

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        List<MailMessage> allChangedMessages = new ArrayList<>();
        String changesSelection = buildChangesSelection();
        QueryBuilder<MailMessage, Integer> qb = dao.queryBuilder();
        Where<MailMessage, Integer> where = qb.where();
        where.eq("account", getParams().getLogin());
        configureWhere(where);
        where.and().raw(changesSelection);
        // All matches go into a fresh list, which the Result then wraps.
        allChangedMessages.addAll(qb.query());
        return new AsyncDbHandler.CommonResponse<>(new Result(allChangedMessages));
    }

    @NotNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    /**
     * Adds a changes bitmask to the account and folder state of the server params.
     */
    public static class Params extends ServerCommandBaseParams {

        private final ChangesBitmask mBitmask;

        public Params(@NotNull AccountInfo account, @Nullable FolderState folderState, int... bits) {
            super(account, folderState);
            // Every bit passed in is set to true in the bitmask.
            mBitmask = new ChangesBitmask.Builder().setBits(bits, true).build();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // The base params must also be equal, so the account and folder state count toward
            // equality as well as the bitmask.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return mBitmask.equals(params.mBitmask);
        }

        public ChangesBitmask getBitmask() {
            return mBitmask;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + mBitmask.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mBitmask=" + mBitmask +
                    '}';
        }
    }

    /**
     * Holds the matched messages and their ids.
     */
    public static class Result {

        private final List<MailMessage> messages;
        private final List<String> ids;

        public Result(List<MailMessage> messages) {
            // unmodifiableList wraps the given list without copying it, so later changes to that
            // list show through here.
            this.messages = Collections.unmodifiableList(messages);
            final List<String> list = new ArrayList<String>();
            // Ids keep the message order, one id for each message.
            for (MailMessage message : this.messages) {
                list.add(message.getId());
            }
            ids = Collections.unmodifiableList(list);

        }

        public List<String> getIds() {
            return ids;
        }

        public List<MailMessage> getMessages() {
            return messages;
        }

    }
}
