package ru.pelraro.auth;

import android.accounts.Account;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the user data read from the AccountManager, so repeated reads of a key do not go to the
 * platform again. Writes go through to the platform and update the cache; a value read as null is
 * remembered too. Callers synchronize.
 */
class AccountManagerUserDataCache {

    private final AccountManagerUserDataNative source;
    private final Map<Account, Map<String, String>> values = new HashMap<>();

    AccountManagerUserDataCache(AccountManagerUserDataNative source) {
        this.source = source;
    }

    private Map<String, String> valuesOf(Account account) {
        Map<String, String> accountValues = values.get(account);
        if (accountValues == null) {
            accountValues = new HashMap<>();
            values.put(account, accountValues);
        }
        return accountValues;
    }

    String getUserData(Account account, String key) {
        Map<String, String> accountValues = valuesOf(account);
        if (!accountValues.containsKey(key)) {
            accountValues.put(key, source.getUserData(account, key));
        }
        return accountValues.get(key);
    }

    void setUserData(Account account, String key, String value) {
        source.setUserData(account, key, value);
        valuesOf(account).put(key, value);
    }

    void clear() {
        values.clear();
    }
}
