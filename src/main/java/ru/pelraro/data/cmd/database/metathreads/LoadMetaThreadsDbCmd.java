/*
 * Loads the meta threads of one account that have a nonzero messages_count. They are ordered
 * newest first by the larger of their server and local last message ids. The query is built and
 * run inside execute, and the resulting list is wrapped in a CommonResponse.
 */
package ru.pelraro.data.cmd.database.metathreads;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MetaThread;

public class LoadMetaThreadsDbCmd extends DatabaseCommandBase<LoadMetaThreadsDbCmd.Params, MetaThread, Integer> {

    protected LoadMetaThreadsDbCmd() {
        super(null, null, null);
    }

    /**
     * Sorts on the greater of the two last-message-id columns, descending. For example, server 120
     * and local 125 sort as 125. When the two are equal, the ELSE branch returns the local value,
     * which is the same number.
     */
    private String buildOrderByExpression() {
        return String.format("CASE WHEN `%1$s` > `%2$s` THEN `%1$s` ELSE `%2$s` END DESC",
                "server_last_message_id", "local_last_message_id");
    }

    private List<MetaThread> queryMetaThreads(Dao<MetaThread, Integer> dao) throws SQLException {
        QueryBuilder<MetaThread, Integer> qb = dao.queryBuilder();
        qb.orderByRaw(buildOrderByExpression());
        // Rows whose messages_count is 0 are left out, so meta threads with no messages never
        // reach the caller.
        qb.where().eq("account", getParams().getAccount())
                .and().ne("messages_count", 0);
        return dao.query(qb.prepare());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MetaThread, Integer> execute(Dao<MetaThread, Integer> dao) throws SQLException {
        List<MetaThread> metaThreads = queryMetaThreads(dao);
        return new AsyncDbHandler.CommonResponse<>(metaThreads);
    }

    public static class Params {
        private String account;

        public String getAccount() {
            return account;
        }

        /**
         * Two Params are equal when both accounts are null or the account strings are equal.
         * hashCode follows the same rule and returns 0 for a null account.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;

            Params params = (Params) o;

            return account != null ? account.equals(params.account) : params.account == null;
        }

        @Override
        public int hashCode() {
            return account != null ? account.hashCode() : 0;
        }
    }

}
