/*
 * Finds every per-folder record of one thread in two steps. The thread row is first looked up by
 * its id within the account. The representation table is then queried for every row that points at
 * the thread's generated key, with no folder filter. Params compare by value.
 */
package ru.pelraro.logic.repository.strategy.cache;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Loads the representations of one mail thread of an account: one for each folder the thread's
 * mails lie in.
 */
public class LoadThreadRepresentationsCmd extends DatabaseCommandBase<LoadThreadRepresentationsCmd.Params, MailThreadRepresentation, Integer> {

    public LoadThreadRepresentationsCmd(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> execute(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        Dao<MailThread, Integer> threadDao = getDao(MailThread.class);
        MailThread thread = threadDao.queryBuilder().where()
                .eq("_id", getParams().threadId).and()
                .eq(MailThread.COL_NAME_ACCOUNT, getParams().account)
                .queryForFirst();
        // An unknown thread, or a thread of another account, gives an empty list rather than null,
        // so callers can iterate the result without a check.
        if (thread == null) {
            return new AsyncDbHandler.CommonResponse<>(Collections.<MailThreadRepresentation>emptyList());
        }
        // The account is checked only on the thread. The representations are matched by the
        // thread's generated key alone, and that key is what ties them to this account's thread.
        List<MailThreadRepresentation> representations = dao.queryBuilder().where()
                .eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, thread.getGeneratedId())
                .query();
        return new AsyncDbHandler.CommonResponse<>(representations);
    }

    public static class Params {

        private final String account;
        private final String threadId;

        public Params(String account, String threadId) {
            this.account = account;
            this.threadId = threadId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            Params params = (Params) o;
            // Both fields are null-safe: two Params with null accounts and equal thread ids are
            // equal, and hashCode uses 0 for a null field so it agrees with equals.
            return (account != null ? account.equals(params.account) : params.account == null)
                    && (threadId != null ? threadId.equals(params.threadId) : params.threadId == null);
        }

        @Override
        public int hashCode() {
            int result = account != null ? account.hashCode() : 0;
            return 31 * result + (threadId != null ? threadId.hashCode() : 0);
        }
    }
}
