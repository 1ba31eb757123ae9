/*
 * Runs AccountManager.editProperties for an account type as a LockingCall. The request starts
 * under the wrapper's read lock, and call blocks until the authenticator returns its result
 * bundle.
 */
package ru.pelraro.auth;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

class EditPropertiesCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {
	/**
	 * These values are read only inside startOperation, so they must be assigned before the call
	 * runs.
	 */
	String accountType;
	Activity activity;
	AccountManagerCallback callback;
	Handler handler;
	SynchronizedAccountManagerWrapper wrapper;

	@NonNull
	@Override
	AccountManagerFuture<Bundle> startOperation() {
		return wrapper.getAccountManager().editProperties(accountType, activity, callback, handler);
	}

	/**
	 * A timeout of 0 means waiting without a limit; the call shares the wrapper's read lock.
	 */
	protected EditPropertiesCall(SynchronizedAccountManagerWrapper wrapper) {
		super(0, wrapper.readWriteLock.readLock());
		this.wrapper = wrapper;
	}
}
