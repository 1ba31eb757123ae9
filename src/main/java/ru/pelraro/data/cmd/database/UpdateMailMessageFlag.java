/*
 * Applies a MarkOperation, such as setting or clearing unread or flagged, to chosen mail messages
 * of one account in the local database, and returns the counter changes this causes. buildDigest
 * selects the requested messages whose markable column still differs from the target value,
 * records an undo snapshot of them, and tallies counter deltas from those rows. It then sets the
 * operation's bit in the changes column, writes the new markable value through the same filter,
 * and lets a MetaThreadUpdater refresh threads last.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UpdateMailMessageFlag", logLevel = Level.V)
public class UpdateMailMessageFlag extends UpdateMailMessageBase<UpdateMailMessageFlag.Params> {

    private static final Log log = Log.getLog(UpdateMailMessageFlag.class);

    /**
     * Adapter that lets MetaThreadUpdater use this command's DAOs and its saveUndoInfo, so thread
     * rows it touches are recorded for undo the same way as message rows.
     */
    private class DbDaoProvider implements MetaThreadUpdater.DaoProvider {
        @Override
        public <T> Dao<T, Integer> getDao(Class<T> clz) {
            return UpdateMailMessageFlag.this.getDao(clz);
        }

        @Override
        public <V> void recordUndoSnapshot(final String daoName, final Class<V> clz, final QueryBuilder<V, ?> query) throws SQLException {
            final QueryBuilder<V, ?> queryBuilder = query;
            UpdateMailMessageFlag.this.saveUndoInfo(daoName, clz, queryBuilder);
        }
    }

    public static class Params extends ServerCommandBaseParams {

        /**
         * The ids are copied, so later edits to the caller's array cannot change these params or
         * their equals and hashCode.
         */
        public Params(@NotNull MarkOperation operation, @NotNull String[] mails, @NotNull AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            this.operation = operation;
            this.mails = Arrays.copyOf(mails, mails.length);
        }

        final MarkOperation operation;
        final String[] mails;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            // Ids are compared element by element in order, so the same ids in another order give
            // unequal params.
            return Arrays.equals(mails, params.mails) && operation == params.operation;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (operation != null ? operation.hashCode() : 0);
            result = 31 * result + (mails != null ? Arrays.hashCode(mails) : 0);
            return result;
        }
    }

    public UpdateMailMessageFlag(Context context, Params params) {
        super(context, params);
    }

    // Restricts the statement to the requested mails of this account whose markable field still differs from the target value
    private void applyMailFilter(StatementBuilder<MailMessage, Integer> updateBuilder) throws SQLException {
        String flag = getParams().operation.getMarkableFieldName(MailMessage.stub());
        updateBuilder.where()
                .in("_id", getParams().mails).and()
                .eq("account", getParams().getLogin()).and()
                .ne(flag, getParams().operation.getOperationResult());
    }

    /**
     * Each selected message moves its thread and folder counter by one; the filter drops messages
     * already at the target value, so no message is counted twice. Operations other than these
     * four leave the digest unchanged.
     */
    private void updateCounters(CountersChangesDigest counter, MailMessage mail) {
        switch (getParams().operation) {
            case UNREAD_UNSET:
                counter.getSecondaryCounter().decrement(mail.getMailThreadId(), mail.getFolderId());
                break;
            case UNREAD_SET:
                counter.getSecondaryCounter().increment(mail.getMailThreadId(), mail.getFolderId());
                break;
            case FLAG_UNSET:
                counter.getTertiaryCounter().decrement(mail.getMailThreadId(), mail.getFolderId());
                break;
            case FLAG_SET:
                counter.getTertiaryCounter().increment(mail.getMailThreadId(), mail.getFolderId());
                break;
        }
    }

    private int updateMarkableField(final Dao<MailMessage, Integer> mailMessageDao) throws SQLException {
        UpdateBuilder<MailMessage, Integer> updateStatement = mailMessageDao.updateBuilder();

        String flag = getParams().operation.getMarkableFieldName(MailMessage.stub());

        applyMailFilter(updateStatement);

        updateStatement.updateColumnValue(flag, getParams().operation.getOperationResult());
        return updateStatement.update();
    }

    private int updateChangesBit(final Dao<MailMessage, Integer> mailMessageDao) throws SQLException {
        UpdateBuilder<MailMessage, Integer> updateStatement = mailMessageDao.updateBuilder();

        applyMailFilter(updateStatement);

        // Only the operation's bit in the changes column is written, through an expression built
        // from its bit index, so the other bits of changes keep their values.
        updateStatement.updateColumnExpression("changes",
                BaseThreadsAndMailsDbCmd.singleBitExpression("changes", getParams().operation.getBitIndex(), true));
        log.d("updateStatement : " + updateStatement.prepareStatementString());
        return updateStatement.update();
    }

    @Override
    protected CountersChangesDigest buildDigest(final Dao<MailMessage, Integer> dao) throws SQLException {
        CountersChangesDigest counter = new CountersChangesDigest();

        QueryBuilder<MailMessage, Integer> queryBuilder = dao.queryBuilder();
        applyMailFilter(queryBuilder);

        // The snapshot is taken before either update, so undo can restore the old values.
        saveUndoInfo("mail_message", MailMessage.class, queryBuilder);

        MetaThreadUpdater threadUpdater = new MetaThreadUpdater(new DbDaoProvider(), getParams().getLogin(),
                getParams().getFolderState().getFolderId(), getContext());

        // Example: mails {3, 7} with UNREAD_SET where mail 7 is already unread; only mail 3 is
        // returned, and the secondary counter is incremented once for its thread and folder.
        for (MailMessage mail : queryBuilder.query()) {
            updateCounters(counter, mail);
        }

        // This must run before updateMarkableField: once the markable column holds the target
        // value, the shared filter matches none of these rows, and no changes bit would be set.
        updateChangesBit(dao);

        updateMarkableField(dao);

        // Runs after both writes, so the thread updater sees the messages' new values.
        threadUpdater.updateAll();

        return counter;
    }
}
