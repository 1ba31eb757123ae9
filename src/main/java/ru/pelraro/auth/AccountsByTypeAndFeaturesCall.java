/*
 * Adapts AccountManager.getAccountsByTypeAndFeatures to LockingCall. LockingCall.call takes the
 * wrapper's read lock, startOperation starts the lookup with the stored arguments, and call then
 * blocks until the account array is delivered.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

import androidx.annotation.NonNull;

class AccountsByTypeAndFeaturesCall extends SynchronizedAccountManagerWrapper.LockingCall<Account[]> {
	/**
	 * startOperation reads these fields on a pool thread, so the caller must assign them before
	 * the call is submitted.
	 */
	String type;
	String[] features;
	AccountManagerCallback callback;
	Handler handler;
	SynchronizedAccountManagerWrapper wrapper;

	@NonNull
	@Override
	AccountManagerFuture<Account[]> startOperation() {
		return wrapper.getAccountManager().getAccountsByTypeAndFeatures(type, features, callback, handler);
	}

	/**
	 * A timeout of 0 means waiting without a limit; the call shares the wrapper's read lock.
	 */
	protected AccountsByTypeAndFeaturesCall(SynchronizedAccountManagerWrapper wrapper) {
		super(0, wrapper.readWriteLock.readLock());
		this.wrapper = wrapper;
	}
}
