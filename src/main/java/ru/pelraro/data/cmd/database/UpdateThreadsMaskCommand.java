/*
 * Rewrites the changes column of thread representations in one folder with an expression built
 * from the operation bit and state in Params. updateRepresentations builds a subquery that selects
 * the id column of MailThread rows whose _id is among the given ids within the account. It then
 * updates the MailThreadRepresentation rows in the folder whose mail_thread is in that subquery,
 * optionally only newsletters. The number of updated representation rows is returned in a
 * CommonResponse.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class UpdateThreadsMaskCommand extends DatabaseCommandBase<UpdateThreadsMaskCommand.Params, MailThread, Integer> {

    public UpdateThreadsMaskCommand(final Context context, final UpdateThreadsMaskCommand.Params params) {
        super(context, MailThread.class, params);
    }

    private String buildChangesExpression() {
        // The flag argument comes from Params.state, so callers choose the bit value passed to the
        // expression.
        return BaseThreadsAndMailsDbCmd.singleBitExpression("changes",
                getParams().getOperationBit(),
                getParams().getState());
    }

    private int updateRepresentations(final Dao<MailThread, Integer> dao) throws SQLException {
        // This query turns the caller's ids, matched on _id, into values of the id column, which
        // are then compared with mail_thread. It is embedded in the UPDATE as an IN subquery
        // rather than run on its own.
        final QueryBuilder<MailThread, Integer> internalQuery = dao.queryBuilder();
        internalQuery.selectColumns("id").where()
                .in("_id", getParams().getIds()).and()
                .eq("account", getParams().getAccount());
        // The UPDATE targets the representation table, not the MailThread table of the command's
        // own DAO. The dao argument only builds the subquery.
        final UpdateBuilder builder = getDao(MailThreadRepresentation.class).updateBuilder();
        final Where where = builder.where();
        where.eq("folder_id", getParams().getFolderId()).and()
                .in("mail_thread", internalQuery);
        if (getParams().getNewslettersOnly()) {
            where.and().eq("is_newsletter", true);
        }
        builder.updateColumnExpression("changes", buildChangesExpression());
        // The result counts representation rows, not ids, so a listed thread with no
        // representation in this folder adds nothing to it.
        return builder.update();
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThread, Integer> execute(final Dao<MailThread, Integer> dao) throws SQLException {
        int result = updateRepresentations(dao);
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    public static class Params {
        private final String account;
        private final int operationBit;
        private final List<String> ids;
        private final long folderId;
        private final boolean state;
        private final boolean newslettersOnly;

        public Params(final String account, final int operationBit, final String[] ids, final long folderId, boolean state, boolean newslettersOnly) {
            this.account = account;
            this.operationBit = operationBit;
            // Arrays.asList wraps the caller's array without copying it, so later writes to that
            // array show through getIds, equals and hashCode.
            this.ids = Arrays.asList(ids);
            this.folderId = folderId;
            this.state = state;
            this.newslettersOnly = newslettersOnly;
        }

        public String getAccount() {
            return account;
        }

        public long getFolderId() {
            return folderId;
        }

        public List<String> getIds() {
            return ids;
        }

        public int getOperationBit() {
            return operationBit;
        }

        public boolean getState() {
            return state;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            final Params params = (Params) o;
            return operationBit == params.operationBit
                    && folderId == params.folderId
                    && state == params.state
                    && newslettersOnly == params.newslettersOnly
                    && Objects.equals(account, params.account)
                    && Objects.equals(ids, params.ids);
        }

        public boolean getNewslettersOnly() {
            return newslettersOnly;
        }

        @Override
        public int hashCode() {
            // ids is a List, so Objects.hash and Objects.equals use its contents.
            return Objects.hash(account, operationBit, ids, folderId, state, newslettersOnly);
        }
    }
}
