/*
 * Runs the activity-taking AccountManager.getAuthToken overload as a LockingCall. The token
 * request starts under the wrapper's read lock, and call blocks until the result bundle arrives or
 * the request fails.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

class ActivityAuthTokenCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {
	/**
	 * All of these fields are read only when startOperation runs, so they must be set before the
	 * call is handed to an executor.
	 */
	Account account;
	String authTokenType;
	Bundle options;
	Activity activity;
	AccountManagerCallback callback;
	Handler handler;
	SynchronizedAccountManagerWrapper wrapper;

	@NonNull
	@Override
	AccountManagerFuture<Bundle> startOperation() {
		return wrapper.getAccountManager().getAuthToken(account, authTokenType, options, activity, callback, handler);
	}

	/**
	 * A timeout of 0 means waiting without a limit; the call shares the wrapper's read lock.
	 */
	protected ActivityAuthTokenCall(SynchronizedAccountManagerWrapper wrapper) {
		super(0, wrapper.readWriteLock.readLock());
		this.wrapper = wrapper;
	}
}
