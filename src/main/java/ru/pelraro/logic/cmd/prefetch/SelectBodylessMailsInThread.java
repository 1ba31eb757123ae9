/*
 * Narrows the thread message select to rows whose has_content is false, joined with and() after
 * the parent's account and thread filter; rows where has_content is NULL do not match.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.data.entities.MailMessage;

/**
 * The messages of one thread whose body is not loaded yet.
 */
public class SelectBodylessMailsInThread extends SelectMessagesInThreadDbCmd {

	public SelectBodylessMailsInThread(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected void addAccountAndThreadFilter(Where<MailMessage, String> where) throws SQLException {
		super.addAccountAndThreadFilter(where);
		where.and().eq("has_content", Boolean.FALSE);
	}
}
