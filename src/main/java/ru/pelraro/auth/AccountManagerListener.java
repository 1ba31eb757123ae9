package ru.pelraro.auth;

import android.accounts.Account;
import android.os.Handler;

/**
 * Told when a user-data value of an account changes; registered per user-data key with
 * {@link AccountManagerWrapper#addUserDataListener}.
 */
public abstract class AccountManagerListener {

    protected final Handler handler;

    public AccountManagerListener(Handler handler) {
        this.handler = handler;
    }

    public abstract void onUserDataChanged(Account account, String key, String value);
}
