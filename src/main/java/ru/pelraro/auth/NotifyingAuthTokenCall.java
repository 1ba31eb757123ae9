package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

/**
 * Requests an auth token without an Activity; notifyOnAuthFailure decides whether a failure is
 * raised as a notification.
 */
class NotifyingAuthTokenCall extends SynchronizedAccountManagerWrapper.LockingCall<Bundle> {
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
	 * A timeout of 0 means waiting without a limit; the lock passed is null.
	 */
	protected NotifyingAuthTokenCall() {
		super(0, null);
	}
}
