package ru.pelraro.mailapp;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

/**
 * Hands the result of adding an account back to the splash screen that asked for it.
 */
class DelayedFolderReset implements AccountManagerCallback<Bundle> {

    private final SplashScreenActivity activity;

    DelayedFolderReset(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        SplashScreenActivity.forwardAddAccountResult(activity, future);
    }
}
