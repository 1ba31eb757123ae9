package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

import androidx.annotation.NonNull;

/**
 * Renames an account to newName.
 */
class RenameAccountCall extends SynchronizedAccountManagerWrapper.LockingCall<Account> {
	Account account;
	String newName;
	AccountManagerCallback callback;
	Handler handler;
	SynchronizedAccountManagerWrapper wrapper;

	@NonNull
	@Override
	AccountManagerFuture<Account> startOperation() {
		return wrapper.getAccountManager().renameAccount(account, newName, callback, handler);
	}

	/**
	 * A timeout of 0 means waiting without a limit; a rename changes the account, so it holds the
	 * wrapper's write lock, as a removal does.
	 */
	protected RenameAccountCall(SynchronizedAccountManagerWrapper wrapper) {
		super(0, wrapper.readWriteLock.writeLock());
		this.wrapper = wrapper;
	}
}
