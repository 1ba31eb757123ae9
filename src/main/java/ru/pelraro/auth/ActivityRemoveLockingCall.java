/*
 * Removes an account through the activity-taking AccountManager.removeAccount overload as a
 * RemoveLockingCall. The removal therefore runs under the wrapper's write lock, with the inherited
 * five-second wait and the remove-mark handling.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

class ActivityRemoveLockingCall extends SynchronizedAccountManagerWrapper.RemoveLockingCall<Bundle> {
	Account account;
	Activity activity;
	AccountManagerCallback callback;
	Handler handler;
	SynchronizedAccountManagerWrapper wrapper;

	@NonNull
	@Override
	AccountManagerFuture<Bundle> removeAccountFuture() {
		// The caller's callback is wrapped together with the wrapper in a
		// RefreshingCacheCallbackWrapper before the platform call receives it.
		return wrapper.getAccountManager().removeAccount(account, activity,
				new CachingAccountManagerWrapper.RefreshingCacheCallbackWrapper(callback, wrapper),
				handler);
	}

	/**
	 * The qualified superclass call binds the inner RemoveLockingCall to the given wrapper, whose
	 * write lock it then takes.
	 */
	protected ActivityRemoveLockingCall(SynchronizedAccountManagerWrapper outer) {
		outer.super((Account) null);
	}
}
