/*
 * execute builds one UPDATE on the representation table. configureUpdate from the subclass sets
 * the mark's columns, and the changes column gets the operation's bit. The WHERE keeps rows whose
 * thread is among the account's given ids, and then configureWhere adds its condition. The base
 * configureWhere limits rows to the params' folder, while an override with an empty body marks the
 * threads in every folder. Params are compared by value over all four fields.
 */
package ru.pelraro.data.cmd.database.threads.mark;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsDbCmd;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Marks threads of the account locally, in their representations: the subclass sets what the
 * mark changes, and the bit of the mark in the local changes is set, so that the change is sent
 * to the server later. The count is the number of representations changed.
 */
public abstract class MarkThreadsDbCmd extends BaseThreadsDbCmd<MarkThreadsDbCmd.Params> {

    public MarkThreadsDbCmd(Context context, Params params) {
        super(context, params);
    }

    /**
     * Sets the columns the mark changes.
     */
    protected abstract void configureUpdate(UpdateBuilder<MailThreadRepresentation, Integer> update) throws SQLException;

    /**
     * Which representations of the threads are marked: those in the folder of the params.
     */
    protected void configureWhere(Where<MailThreadRepresentation, Integer> where) throws SQLException {
        where.and().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, getParams().getFolderId());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> execute(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        Params params = getParams();
        UpdateBuilder<MailThreadRepresentation, Integer> update = dao.updateBuilder();
        configureUpdate(update);
        // The changes column is updated in the same statement as the mark, using an expression
        // over its own value and the operation's bit index. The mark and its record in changes are
        // therefore written together or not at all.
        update.updateColumnExpression("changes", singleBitExpression("changes", params.getOperation().getBitIndex(), true));
        Where<MailThreadRepresentation, Integer> where = update.where();
        where.in("mail_thread", threadsByIdsQuery(params.getAccount(), params.getThreadIds()).selectColumns("id"));
        configureWhere(where);
        // The count is per representation. When configureWhere adds no folder condition, one
        // thread shown in two folders counts as 2.
        return new AsyncDbHandler.CommonResponse<>(update.update());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    /**
     * equals compares the thread id list element by element and in order, so the same ids in
     * another order make different params. The operation is compared with ==.
     */
    public static class Params {
        private final String account;
        private final long folderId;
        private final List<String> threadIds;
        private final MarkOperation operation;

        public Params(String account, long folderId, List<String> threadIds, MarkOperation operation) {
            this.account = account;
            this.folderId = folderId;
            this.threadIds = threadIds;
            this.operation = operation;
        }

        public String getAccount() {
            return account;
        }

        public long getFolderId() {
            return folderId;
        }

        public List<String> getThreadIds() {
            return threadIds;
        }

        public MarkOperation getOperation() {
            return operation;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return folderId == params.folderId && Objects.equals(account, params.account)
                    && Objects.equals(threadIds, params.threadIds) && operation == params.operation;
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, folderId, threadIds, operation);
        }
    }
}
