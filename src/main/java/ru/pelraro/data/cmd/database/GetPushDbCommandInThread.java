/*
 * Query command that selects push-notification rows in the local database for one thread of one
 * account. The account goes to the base class, and the thread id is kept in Params.
 * buildSpecificWhere adds a thread_id equality to the base profile condition, and the command runs
 * on the executor registered under DATABASE.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.NewMailPush;

public class GetPushDbCommandInThread<B extends StatementBuilder<NewMailPush, String>> extends PushDbCommandBase<GetPushDbCommandInThread.Params, B> {
	public GetPushDbCommandInThread(Context context, Params params, DatabaseRequestExecutor<NewMailPush, String, B> executor) {
		super(context, params, executor);
	}

	@Override
	protected Where<NewMailPush, String> buildSpecificWhere() throws SQLException {
		// The thread test is ANDed onto the condition from buildProfileWhere, so a row matches
		// only if both hold.
		return buildProfileWhere().and().eq("thread_id", getParams().threadId);
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("DATABASE");
	}

	public static class Params extends PushDbCommandBase.Params {
		/**
		 * Thread ids are strings here, unlike the long folder id of the folder variant.
		 */
		private final String threadId;

		public Params(String account, String threadId) {
			super(account);
			this.threadId = threadId;
		}
	}
}
