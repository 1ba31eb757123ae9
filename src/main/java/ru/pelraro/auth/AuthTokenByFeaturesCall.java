/*
 * Runs AccountManager.getAuthTokenByFeatures as a LockingCall, which can pick or add an account of
 * the type before fetching a token. The request starts under the wrapper's read lock, and call
 * blocks until the bundle arrives.
 */
package ru.pelraro.auth;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

class AuthTokenByFeaturesCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {
	/**
	 * startOperation reads these fields when the task runs on a pool thread, so all of them must
	 * be assigned before submission.
	 */
	String accountType;
	String authTokenType;
	String[] features;
	Activity activity;
	Bundle loginOptions;
	Bundle authTokenOptions;
	AccountManagerCallback callback;
	Handler handler;
	SynchronizedAccountManagerWrapper wrapper;

	@NonNull
	@Override
	AccountManagerFuture<Bundle> startOperation() {
		return wrapper.getAccountManager().getAuthTokenByFeatures(accountType, authTokenType, features, activity, loginOptions, authTokenOptions, callback, handler);
	}

	/**
	 * A timeout of 0 means waiting without a limit; the call shares the wrapper's read lock.
	 */
	protected AuthTokenByFeaturesCall(SynchronizedAccountManagerWrapper wrapper) {
		super(0, wrapper.readWriteLock.readLock());
		this.wrapper = wrapper;
	}
}
