/*
 * Runs the AccountManager.getAuthToken overload that takes a notifyOnAuthFailure flag as a
 * LockingCall. The request starts under the wrapper's read lock, and call blocks until the token
 * bundle arrives.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

class NotifyingAuthTokenCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {
	/**
	 * startOperation reads these fields when the task runs, so the caller must set them before the
	 * call is submitted.
	 */
	Account account;
	String authTokenType;
	boolean notifyOnAuthFailure;
	AccountManagerCallback callback;
	Handler handler;
	SynchronizedAccountManagerWrapper wrapper;

	@NonNull
	@Override
	AccountManagerFuture<Bundle> startOperation() {
		return wrapper.getAccountManager().getAuthToken(account, authTokenType, notifyOnAuthFailure, callback, handler);
	}

	/**
	 * A timeout of 0 means waiting without a limit; a token request shares the wrapper's read lock.
	 */
	protected NotifyingAuthTokenCall(SynchronizedAccountManagerWrapper wrapper) {
		super(0, wrapper.readWriteLock.readLock());
		this.wrapper = wrapper;
	}
}
