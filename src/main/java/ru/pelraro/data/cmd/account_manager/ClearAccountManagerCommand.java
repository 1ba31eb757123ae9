/*
 * Command that removes one account from the system account manager, building it from the login in
 * its params and a fixed account type. It runs on the executor that the selector returns for the
 * "IPC" pool id and returns no value.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class ClearAccountManagerCommand extends Command<ClearAccountManagerCommand.Params, Void> {
	private static final Log LOG = Log.getLog(ClearAccountManagerCommand.class);
	public ClearAccountManagerCommand(Params params) {
		super(params);
	}

	@Override
	protected Void onExecute(ExecutorSelector executorSelector) {
		Account account = new Account(getParams().getLogin(), "com.my.mail");
		// The two trailing arguments are null and the return value of removeAccount is discarded,
		// so this command does not report whether the removal succeeded.
		Authenticator.getAccountManager(getParams().getContext()).removeAccount(account, null, null);
		return null;
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("IPC");
	}

	/**
	 * Carries the context used to reach the account manager and the login that names the account
	 * to remove.
	 */
	public static class Params {
		private final Context context;
		private final String login;

		public Params(Context context, String login) {
			this.context = context;
			this.login = login;
		}

		public Context getContext() {
			return context;
		}

		public String getLogin() {
			return login;
		}
	}
}
