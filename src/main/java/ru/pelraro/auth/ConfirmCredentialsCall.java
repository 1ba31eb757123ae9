/*
 * Runs AccountManager.confirmCredentials as a LockingCall. The confirmation starts under the
 * wrapper's read lock, and call blocks until the result bundle comes back or the request fails or
 * is cancelled.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

class ConfirmCredentialsCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {
	/**
	 * These fields are passed unchanged to the platform call, so they must be assigned before the
	 * call is submitted.
	 */
	Account account;
	Bundle options;
	Activity activity;
	AccountManagerCallback callback;
	Handler handler;
	SynchronizedAccountManagerWrapper wrapper;

	@NonNull
	@Override
	AccountManagerFuture<Bundle> startOperation() {
		return wrapper.getAccountManager().confirmCredentials(account, options, activity, callback, handler);
	}

	/**
	 * A timeout of 0 means waiting without a limit; the call shares the wrapper's read lock.
	 */
	protected ConfirmCredentialsCall(SynchronizedAccountManagerWrapper wrapper) {
		super(0, wrapper.readWriteLock.readLock());
		this.wrapper = wrapper;
	}
}
