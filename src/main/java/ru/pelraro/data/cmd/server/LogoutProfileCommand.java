/*
 * Builds a logout request for a mailbox profile from the auth token cached in the Android
 * AccountManager under that profile's login.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Log;

public class LogoutProfileCommand extends LogoutRequestCommand {
	private static final Log log = Log.getLog(LogoutProfileCommand.class);

	public LogoutProfileCommand(Context context, MailboxProfile profile) {
		super(context, getParams(context, profile));
	}

	/**
	 * peekAuthToken only reads a cached token without prompting and returns null when none is
	 * cached; the account and token type strings must match those the token was stored under.
	 */
	private static Params getParams(Context context, MailboxProfile profile) {
		return new Params(Authenticator.getAccountManager(context.getApplicationContext())
				.peekAuthToken(new Account(profile.getLogin(), "com.my.mail"), "ru.pelraro"));
	}
}
