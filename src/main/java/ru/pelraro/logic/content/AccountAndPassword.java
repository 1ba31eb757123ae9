/*
 * Pairs an Android account with a password in two final fields, which are set only through the
 * constructor.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;

public class AccountAndPassword {
    private final Account account;
    private final String password;

    public AccountAndPassword(Account account, String password) {
        this.account = account;
        this.password = password;
    }
}
