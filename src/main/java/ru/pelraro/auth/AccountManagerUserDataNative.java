/*
 * Goes to the platform AccountManager on every call, with no caching of its own.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * User data of accounts read from and written to the platform AccountManager.
 */
class AccountManagerUserDataNative {

    private final Context context;

    AccountManagerUserDataNative(Context context) {
        // Keeps only the application context, so this object never holds an activity alive.
        this.context = context.getApplicationContext();
    }

    String getUserData(Account account, String key) {
        // AccountManager.get is called anew for each read and each write.
        return AccountManager.get(context).getUserData(account, key);
    }

    void setUserData(Account account, String key, String value) {
        AccountManager.get(context).setUserData(account, key, value);
    }
}
