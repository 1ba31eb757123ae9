/*
 * Counts the stored messages of one account in one folder, taking the folder from the params' id
 * and the account from its account, and runs on the database executor.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class MessagesCountInFolderCommand
	extends DatabaseCommandBase<AccountAndIDParams, MailMessage, Integer> {

	public MessagesCountInFolderCommand(Context context, AccountAndIDParams params) {
		super(context, MailMessage.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
		// Both conditions must match, so the same folder id under another account is not counted.
		// countOf yields a long, which is narrowed to int for the response.
		int count = (int) dao.countOf(dao.queryBuilder().setCountOf(true).where()
						.eq("mFolder", getParams().getId()).and()
						.eq("account", getParams().getAccount()).prepare());
		return new AsyncDbHandler.CommonResponse<>(count);
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("DATABASE");
	}
}
