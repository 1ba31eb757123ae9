/*
 * Base query for choosing recent mail headers of an account, with the filter left to subclasses.
 * execute builds a subquery of the ids of the newest messages by "_id", capped at the params
 * limit. The main query is then the subclass filter AND id IN that subquery. The cap is applied
 * before filtering, so the result holds at most limit messages and often fewer. Results come back
 * as an unmodifiable list, and SQL and state errors come back as an exception response.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SelectMailHeadersCmd")
public abstract class SelectMailHeadersCmd extends DatabaseCommandBase<SelectMailHeadersCmd.Params, MailMessage, Integer> {

    private static final Log log = Log.getLog(SelectMailHeadersCmd.class);

    public SelectMailHeadersCmd(Context context, Params params) {
        super(context, MailMessage.class, params);
    }


    /**
     * Subclasses add conditions to the main where clause. execute then appends AND id IN the
     * preselection, so the filter must end in a complete condition.
     */
    protected abstract void applyFilter(Where<MailMessage, Integer> where) throws SQLException;

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> adapter) throws SQLException {
        List<MailMessage> result = new LinkedList<>();
        try {
            QueryBuilder<MailMessage, Integer> builder = adapter.queryBuilder();
            QueryBuilder<MailMessage, Integer> preselectQuery = adapter.queryBuilder();
            // The account condition exists only in this subquery, and the IN clause carries it to
            // the main query. With limit 20 and 100 messages for the account, the subquery keeps
            // the 20 with the highest "_id"; if 5 of those pass the filter, 5 rows are returned.
            preselectQuery.selectColumns("id")
                    .limit(getParams().getLimit())
                    .orderBy("_id", false).where()
                    .eq("account", getParams().getAccountName());
            Where<MailMessage, Integer> where = builder.where();
            applyFilter(where);
            where.and().in("id", preselectQuery);
            result.addAll(builder.query());
        } catch (SQLException | IllegalStateException e) {
			log.d(e.toString());
			// The partial list is discarded and the exception goes back in the response, so
			// callers check it instead of catching.
			return new AsyncDbHandler.CommonResponse<>(e);
        }
        // Callers get a read-only view of the rows.
        return new AsyncDbHandler.CommonResponse<>(Collections.unmodifiableList(result));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    public static class Result {

    }

    /**
     * Value object for the query. equals and hashCode compare accountName and limit, with two
     * nulls counted as equal, so Params with the same values are interchangeable.
     */
    public static class Params {
        private final String accountName;
        /**
         * Row cap applied to the preselection, before the filter.
         */
        private final Long limit;

        public Params(String accountName, Long limit) {
            this.accountName = accountName;
            this.limit = limit;
        }

        public String getAccountName() {
            return accountName;
        }

        public Long getLimit() {
            return limit;
        }

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof Params)) return false;
			Params params = (Params) o;
			return  (accountName != null ? accountName.equals(params.accountName) : params.accountName == null)
					&& (limit != null ? limit.equals(params.limit) : params.limit == null);
		}

		@Override
		public int hashCode() {
			int result = accountName != null ? accountName.hashCode() : 0;
			result = 31 * result + (limit != null ? limit.hashCode() : 0);
			return result;
		}
	}

}
