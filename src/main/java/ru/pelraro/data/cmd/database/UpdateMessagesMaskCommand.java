/*
 * Rewrites the changes column of a batch of stored mail messages with an expression for one bit.
 * execute runs a single UPDATE through updateMessageMasks. The UPDATE is limited to the given
 * message ids within one account and, if requested, to newsletters only. The number of affected
 * rows is wrapped in a CommonResponse. Params carries the account, the bit and the ids, and two
 * Params with the same values compare as equal.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;

public class UpdateMessagesMaskCommand extends DatabaseCommandBase<UpdateMessagesMaskCommand.Params, MailMessage, Integer> {

    public UpdateMessagesMaskCommand(Context context, UpdateMessagesMaskCommand.Params params) {
        super(context, MailMessage.class, params);
    }

    private String buildChangesExpression() {
        // The expression is built from the column name and the operation bit, and the flag
        // argument is passed as the constant true.
        return BaseThreadsAndMailsDbCmd.singleBitExpression("changes", getParams().getOperationBit(), true);
    }

    private int updateMessageMasks(final Dao<MailMessage, Integer> dao) throws SQLException {
        UpdateBuilder<MailMessage, Integer> builder = dao.updateBuilder();
        Where<MailMessage, Integer> where = builder.where();
        where.in("_id", getParams().ids).and().eq("account", getParams().getAccount());
        if (getParams().getNewslettersOnly()) {
            where.and().eq("is_newsletter", true);
        }
        // The new value is an SQL expression that the database evaluates for each matched row, not
        // a constant bound in advance.
        builder.updateColumnExpression("changes", buildChangesExpression());
        // update returns the number of rows it changed, and execute passes that number on as the
        // response value.
        return builder.update();
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        int result = updateMessageMasks(dao);
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    public static class Params {
        private final String account;
        private final int operationBit;
        private final String[] ids;
        private final boolean state;
        private final boolean newslettersOnly;

        public Params(String account, int operationBit, String[] ids, boolean state, boolean newslettersOnly) {
            this.account = account;
            this.operationBit = operationBit;
            // The array is copied, so later writes to the caller's array do not change the ids
            // used in the query or in equals and hashCode.
            this.ids = ids.clone();
            this.state = state;
            this.newslettersOnly = newslettersOnly;
        }

        public String getAccount() {
            return account;
        }

        public int getOperationBit() {
            return operationBit;
        }

        public boolean getNewslettersOnly() {
            return newslettersOnly;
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
                    && state == params.state
                    && newslettersOnly == params.newslettersOnly
                    && Objects.equals(account, params.account)
                    && Arrays.equals(ids, params.ids);
        }

        @Override
        public int hashCode() {
            // Arrays.hashCode hashes the ids by content to match Arrays.equals in equals. Passing
            // the array to Objects.hash would hash it by identity.
            return Objects.hash(account, operationBit, state, newslettersOnly) * 31 + Arrays.hashCode(ids);
        }
    }
}
