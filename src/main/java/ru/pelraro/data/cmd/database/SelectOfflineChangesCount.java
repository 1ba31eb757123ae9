/*
 * Counts one account's local changes that have not yet been sent, as the sum of four counts. These
 * are messages with a positive changes value, thread representations with a non-zero changes value
 * whose thread belongs to the account, all stored push filter actions, and pending sync actions
 * for the login. The account is the login from the server command params. The command is pinned to
 * the DATABASE executor, and any SQLException makes it report 0 instead of failing.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SelectChangedMailsCommand", logLevel = Level.V)
public class SelectOfflineChangesCount extends DatabaseCommandBase<ServerCommandBaseParams, MailMessage, Integer> {

	private final static Log log = Log.getLog(SelectOfflineChangesCount.class);

	public SelectOfflineChangesCount(Context context, ServerCommandBaseParams params) {
		super(context, MailMessage.class, params);
	}

	/**
	 * Builds a subquery that selects only the id column of the account's threads, for use inside
	 * an IN clause; it is not run on its own here.
	 */
	private QueryBuilder<MailThread, String> buildThreadIdQuery(String login) throws SQLException {
		Dao<MailThread, String> threadDao = getDao(MailThread.class);
		QueryBuilder<MailThread, String> threadsQueryBuilder = threadDao.queryBuilder();
		QueryBuilder<MailThread, String> threadsIdQueryBuilder = threadsQueryBuilder.selectColumns("id");
		threadsIdQueryBuilder.where().eq("account", login);
		return threadsIdQueryBuilder;
	}

	private int countChangedMessages(Dao<MailMessage, Integer> dao, String login) throws SQLException {
		QueryBuilder<MailMessage, Integer> countQueryBuilder = dao.queryBuilder();
		PreparedQuery<MailMessage> countPreparedQuery =
				countQueryBuilder.
						setCountOf(true).
						where().
						gt("changes", 0).and().
						eq("account", login).
						prepare();
		int offlineChangesCount = (int) dao.countOf(countPreparedQuery);
		return offlineChangesCount;
	}

	/**
	 * Representations are matched to the account through the thread id subquery, so only rows
	 * whose mail_thread is in that set count. Here any non-zero changes value counts, while
	 * messages need a value above 0, so a negative value counts for representations but not for
	 * messages.
	 */
	private int countChangedRepresentations(String login) throws SQLException {
		Dao<MailThreadRepresentation, String> representationDao = getDao(MailThreadRepresentation.class);
		return (int) representationDao.queryBuilder().where().
				ne("changes", 0).and().in(
						"mail_thread",
						buildThreadIdQuery(login)
				).countOf();
	}

	/**
	 * This count has no login filter, so push filter actions of every account go into the total.
	 */
	private int countPushFilterActions() throws SQLException {
		Dao<PushFilterActionEntity, Integer> actions = getDao(PushFilterActionEntity.class);
		return (int) actions.countOf();
	}

	private int countPendingSyncActions(String login) throws SQLException {
		Dao<PendingSyncAction, Integer> syncActionsDao = getDao(PendingSyncAction.class);
		QueryBuilder<PendingSyncAction, Integer> syncActionQB = syncActionsDao.queryBuilder();
		syncActionQB.where().eq("login", login);
		return (int) syncActionQB.countOf();
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) {
		try {
			String login = getParams().getLogin();
			// Each count is cast from long to int before adding. For example, 3 changed messages,
			// 1 representation, 0 filter actions and 2 sync actions give 6.
			int result =
					countChangedMessages(dao, login) +
							countChangedRepresentations(login) +
							countPushFilterActions() +
							countPendingSyncActions(login);
			return new AsyncDbHandler.CommonResponse<>(result);
		} catch (SQLException e) {
			e.printStackTrace();
			return new AsyncDbHandler.CommonResponse<>(0);
		}
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("DATABASE");
	}
}
