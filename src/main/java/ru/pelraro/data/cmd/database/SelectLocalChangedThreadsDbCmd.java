/*
 * Selects the thread representations of threads in one account whose changes column shares at
 * least one bit with the given bitmask. The thread restriction comes from threadsOfAccountQuery in
 * BaseThreadsDbCmd, and the bit test is a raw comparison on the changes column.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;

/**
 * Returns list (MailThreadRepresentation objects) of mail thread representation records of the account
 * whose changes match the given bitmask
 */
public class SelectLocalChangedThreadsDbCmd extends BaseThreadsDbCmd<SelectLocalChangedThreadsDbCmd.Params> {

    /**
     * Account id and changes bitmask. Equality needs both to match.
     */
    public static class Params {

        private final ChangesBitmask bitmask;
        private final String accountId;

        public Params(String accountId, ChangesBitmask bitmask) {
            this.accountId = accountId;
            this.bitmask = bitmask;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            return !(!bitmask.equals(params.bitmask) || !accountId.equals(params.accountId));

        }

        @Override
        public int hashCode() {
            // The bitmask adds its raw bits to the hash. For example, an account hash h and bits 3
            // give 31 * h + 3.
            int result = accountId.hashCode();
            result = 31 * result + bitmask.getBits();
            return result;
        }
    }

    public SelectLocalChangedThreadsDbCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> execute(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        int bitmask = getParams().bitmask.getBits();
        // With bits 3, the raw comparison reads like "changes & 3 <> 0", so a row with changes 2
        // matches and a row with changes 4 does not.
        List<MailThreadRepresentation> reprs =
                dao
                        .queryBuilder()
                        .where()
                        .in("mail_thread", threadsOfAccountQuery(getParams().accountId))
                        .and()
                        .rawComparison("changes", String.format(" & %d <> ", bitmask), 0)
                        .query();
        return new AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer>(reprs);

    }
}
