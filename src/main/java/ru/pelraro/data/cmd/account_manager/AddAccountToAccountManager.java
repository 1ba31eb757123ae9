/*
 * Registers an account with the Android account manager through a wrapper and, only when
 * registration succeeds, attaches key-value user data that was collected beforehand. Callers chain
 * addUserData calls to queue entries, then call addAccount; entries queued after that call are not
 * written.
 */
package ru.pelraro.data.cmd.account_manager;

import android.accounts.Account;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.auth.AccountManagerWrapper;

public class AddAccountToAccountManager {
    final Account account;
    final String password;
    private final AccountManagerWrapper accountManager;
    /**
     * Pending user data; a repeated key keeps only its last value, because HashMap.put replaces
     * the earlier one.
     */
    private final Map<String, String> userData = new HashMap<>();

    public AddAccountToAccountManager(AccountManagerWrapper accountManager, final Account account, final String password) {
        this.accountManager = accountManager;
        this.account = account;
        this.password = password;
    }

    public boolean addAccount() {
        // Null is passed as the extras bundle; when the wrapper reports failure, no user data is
        // written and false is returned.
        final boolean added = accountManager.addAccountExplicitly(account, password, null);
        if (added) {
            for (Map.Entry<String, String> userDataToAdd : userData.entrySet()) {
                accountManager.setUserData(account, userDataToAdd.getKey(), userDataToAdd.getValue());
            }
            return true;
        }
        return false;
    }

    public AddAccountToAccountManager addUserData(final String key, final String value) {
        userData.put(key, value);
        return this;
    }
}
