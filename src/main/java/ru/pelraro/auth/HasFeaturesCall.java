/*
 * Runs AccountManager.hasFeatures as a LockingCall. The check starts under the wrapper's read
 * lock, and call blocks until the Boolean answer arrives.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

import androidx.annotation.NonNull;

class HasFeaturesCall extends SynchronizedAccountManagerWrapper.LockingCall<Boolean> {
	/**
	 * startOperation reads these fields on the pool thread, so the caller must assign them before
	 * submitting.
	 */
	Account account;
	String[] features;
	AccountManagerCallback callback;
	Handler handler;
	SynchronizedAccountManagerWrapper wrapper;

	@NonNull
	@Override
	AccountManagerFuture<Boolean> startOperation() {
		return wrapper.getAccountManager().hasFeatures(account, features, callback, handler);
	}

	/**
	 * A timeout of 0 means waiting without a limit; the call shares the wrapper's read lock.
	 */
	protected HasFeaturesCall(SynchronizedAccountManagerWrapper wrapper) {
		super(0, wrapper.readWriteLock.readLock());
		this.wrapper = wrapper;
	}
}
