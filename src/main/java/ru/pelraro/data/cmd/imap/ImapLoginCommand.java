/*
 * Connects an IMAP store with the account's credentials, creating the store from the IMAP session
 * factory when none was passed in, and reports a failed login as a no-auth status rather than an
 * error. executeInStore returns an already connected store unchanged and otherwise retries the
 * connection. An authentication failure marks the account unauthorized and stops at once, while a
 * successful connect clears that mark. onExecute turns LoginFailedException, thrown for an empty
 * password or rejected credentials, into NO_AUTH carrying the login, the password and an auth
 * command creator.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.text.TextUtils;

import com.sun.mail.imap.IMAPStore;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "ImapLoginCommand")
class ImapLoginCommand extends ImapCommand<ImapCredentials, IMAPStore> {

	private static final Log log = Log.getLog(ImapCommand.class);

	private final CredentialsResolveDelegate delegate;

	public ImapLoginCommand(ImapCredentials credentials, CredentialsResolveDelegate delegate) {
		super(credentials, null);
		this.delegate = delegate;
		log.v("Creating new login without store");
	}


	public ImapLoginCommand(ImapCredentials credentials, CredentialsResolveDelegate delegate, IMAPStore store) {
		super(credentials, store);
		this.delegate = delegate;
		log.v("Creating new login with store " + store);
	}

	/**
	 * Turns an interrupt during the retry pause into CancelledException, so interrupting the
	 * thread cancels the login.
	 */
	private void sleepOrCancel(int delayMs) throws CancelledException {
		try {
			Thread.sleep(delayMs);
		} catch (InterruptedException e) {
			throw new CancelledException();
		}
	}

	@Override
	protected IMAPStore executeInStore(IMAPStore store) throws MessagingException, CancelledException {
		// An empty or null password fails before any store is created or any connection is
		// attempted.
		if (TextUtils.isEmpty(getParams().getPassword())) {
			throw new LoginFailedException();
		}
		if (store == null) {
			log.v("Creating new store");
			store = (IMAPStore) SessionFactory.IMAP.create(getParams()).getStore(SessionFactory.IMAP.getTransportName(getParams()));
		} else {
			log.v("Trying to reconnect existing store");
		}
		String login = getParams().getLogin();
		int iteration = 0;
		// Up to 5 attempts, with 500 ms between them after non-auth failures. A store that is
		// already connected is returned as is.
		if (store.isConnected()) {
			return store;
		}
		while (!store.isConnected() && iteration < 5) {
			try {
				log.i("Trying to connect. Attempt #" + iteration);
				store.connect(getParams().getImapEndpoint().getHost(), getParams().getImapEndpoint().getPort(), login, getParams()
						.getPassword());
				delegate.clearUnauthorized(new Account(login, "com.my.mail"));
				return store;
			} catch (AuthenticationFailedException e) {
				log.e("Connection failed with auth error");
				delegate.markUnauthorized(new Account(login, "com.my.mail"));
				throw new LoginFailedException(e);
			} catch (MessagingException e) {
				//suppress and retry
				log.w("Connection failed with messaging error. Suppressing error and waiting.");
				sleepOrCancel(500);
			}
			iteration++;

		}
		// Reached only after five non-auth failures; this MessagingException propagates instead of
		// becoming NO_AUTH.
		throw new MessagingException("Could not login to " + getParams().getImapEndpoint().getHost());
	}

	@Override
	protected CommandStatus<? extends IMAPStore> onExecute(ExecutorSelector executor) {
		try {
			return super.onExecute(executor);
		} catch (LoginFailedException e) {
			NoAuthInfo info = new NoAuthInfo(getParams().getLogin(), new ImapAuthCommandCreator(), getParams().getPassword());
			return new NetworkCommandStatus.NO_AUTH<>(info);
		}
	}

	@Override
	protected boolean isSessionValid() {
		return true;
	}

	/**
	 * Unchecked, so it can leave executeInStore without a throws clause; onExecute catches it.
	 */
	private static class LoginFailedException extends RuntimeException {
		private static final long serialVersionUID = 2480605357299778145L;

		public LoginFailedException() {
		}

		public LoginFailedException(Exception e) {
			super(e.getMessage(), e);
		}
	}
}
