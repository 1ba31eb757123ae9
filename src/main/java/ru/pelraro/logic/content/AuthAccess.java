/*
 * Checks that the mailbox's current profile may be used and throws AuthAccessException on the
 * first failed check. The checks are, in order: a missing profile, a profile the account manager
 * reports as invalid, and an account whose user data marks it as unauthorized. In the last two
 * cases the exception carries the login, so handlers can tell which account failed.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

public class AuthAccess extends ContextualAccess {

	private AccountManagerWrapper accountManager;

	public AuthAccess(Context context, MailboxContext mailboxContext) {
		super(mailboxContext);
		accountManager = Authenticator.getAccountManagerWrapper(context);
	}

	public void checkAuthorized() throws AuthAccessException {
		MailboxProfile profile = getContext().getProfile();
		if(profile == null) {
			throw new AuthAccessException("profile is null");
		}
		if(!profile.isValid(accountManager)) {
			throw new AuthAccessException("profile invalid: login " + profile.getLogin(), profile.getLogin());
		}

		// The account is built with the app's account type so that the unauthorized flag is read
		// from the matching system account.
		Account account = new Account(profile.getLogin(), "com.my.mail");

        if ("value_unauthorized".equals(accountManager.getUserData(account, "key_unauthorized"))) {
            throw new AuthAccessException("profile " + profile.getLogin() + " is unauthorized", profile.getLogin());
        }

	}

	public static class AuthAccessException extends AccessibilityException {

		private static final long serialVersionUID = 5862038210848064675L;

        @Nullable
        private final String mLogin;

		/**
		 * Used when there is no profile, so getLogin returns null.
		 */
		public AuthAccessException(String detailMessage) {
			super(detailMessage);
			mLogin = null;
		}

        public AuthAccessException(String detailMessage, String login) {
            super(detailMessage);
            mLogin = login;
        }

        @Nullable
        public String getLogin() {
            return mLogin;
        }
    }

}
