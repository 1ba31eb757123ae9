/*
 * Extends the pass-through wrapper with an in-memory cache of accounts per type and a user-data
 * cache, both guarded by one lock object. Lookups read the account map first and go to
 * AccountManager only when the cached set for a type is empty, then store what comes back. User
 * data is read and written through AccountManagerUserDataCache, and listeners are notified while
 * the lock is held. Removing an account clears both caches once when removal starts and again,
 * through refresh, when the removal callback runs. refresh reloads only the app's own account
 * type; other types fill again on their next lookup.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.pelraro.AuthenticatorBuildConfig;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CachingAccountManagerWrapper")
public class CachingAccountManagerWrapper extends BypassAccountManagerWrapper {
    /**
     * Format named "user_password", used to build the logging constraints in
     * getPasswordFormatConstraint and getPassword.
     */
    private static final Formats.ParamFormat passwordFormat = Formats.newJsonFormat("user_password");

    private Log log = Log.getLog(CachingAccountManagerWrapper.class);
    /**
     * Guards accountsByType and userDataCache; Java monitors are reentrant, so cacheAccounts and
     * refreshCache can call other locked methods while holding it.
     */
    private final Object lock = new Object();

    protected final Context context;
    private final AccountManagerUserDataCache userDataCache;
    /**
     * Cached accounts per type; a type with no entry has not been loaded yet.
     */
    private final Map<String, Set<Account>> accountsByType;

    public CachingAccountManagerWrapper(Context context) {
        super(context);
        this.context = context;
        userDataCache = new AccountManagerUserDataCache(new AccountManagerUserDataNative(context));
        accountsByType = new HashMap<String, Set<Account>>();
    }

    public static FilteringStrategy.Constraint getPasswordFormatConstraint() {
        return Constraints.newParamNamedConstraint(passwordFormat);
    }

    public static boolean isDefaultAccountType(AccountManagerWrapper accountManagerWrapper, Account account) {
        // Reads through the given wrapper's getUserData. A null type counts as not default, and
        // any name that is not an Authenticator.Type constant makes valueOf throw
        // IllegalArgumentException.
        final String type = accountManagerWrapper.getUserData(account, "type");
        return type != null && Authenticator.Type.valueOf(type).equals(Authenticator.Type.DEFAULT);
    }

    @Override
    public boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
        boolean result = getAccountManager().addAccountExplicitly(account, password, userdata);
        // When the cache has no entry for this account type the new account is not added, so the
        // next lookup loads the full list from AccountManager instead of finding only this one account.
        if (result && accountsByType.containsKey(account.type)) {
            cacheAccount(account);
        }
        return result;
    }

    @Override
    public Account[] getAccountsByType(String type) {
        Account[] accounts = getExternalAccountsFromCache(type);
        // An empty cache and a type that really has no accounts look the same here, so a type with
        // no accounts queries AccountManager on every call. Unlike the parent, this path does not
        // filter invalid accounts.
        if (accounts.length == 0) {
            log.w("External " + type + " accounts from cache is empty, load accounts from account manager");
            accounts = getAccountManager().getAccountsByType(type);
            // Each account is stored under its own type through cacheAccount.
            cacheAccounts(accounts);
        }
        return accounts;
    }

    @Override
    public Account[] getAppAccounts() {
        String accountType = AuthenticatorBuildConfig.getAccountType();
        Account[] accounts = getAppAccountsFromCache(accountType);
        if (accounts.length == 0) {
            log.w("Accounts from cache is empty, load accounts from account manager");
            accounts = this.getAccountManager().getAccountsByTypeForPackage(accountType, context.getPackageName());
            // Null or empty results are not stored, because cacheAccountsForType skips them, so
            // the next call asks AccountManager again.
            cacheAccountsForType(accounts, accountType);
        }
        return accounts;
    }

    @Override
    public void clearPassword(Account account) {
        getAccountManager().clearPassword(account);
    }

    @Override
    public String getPassword(Account account) {
        final String password = getAccountManager().getPassword(account);
        // Applies only to accounts whose "type" user data is DEFAULT; a null password adds
        // nothing.
        if (password != null && isDefaultAccountType(this, account)) {
            // Registers a logging constraint built from this password and the user_password
            // format.
            Log.addConstraint(Constraints.newFormatViolationConstraint(password, passwordFormat));
        }
        return password;
    }

    @Override
    public String getUserData(Account account, String key) {
        // Reads from userDataCache under the lock, where the parent asked AccountManager directly.
        synchronized (lock) {
            return userDataCache.getUserData(account, key);
        }
    }

    @Override
    @Deprecated
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        log.i("Removing account " + account);
        // The cache is cleared before removal starts, so lookups made while it runs reload from
        // AccountManager.
        clearCache();
        // Written straight to AccountManager, bypassing userDataCache and the listeners, so the
        // mark is on the stored account before removal begins.
        getAccountManager().setUserData(account, "mark_to_remove", "remove_it");
        // The callback is wrapped so the cache is refreshed when removal completes, before the
        // caller's own callback runs.
        return super.removeAccount(account, new RefreshingCacheCallbackWrapper<>(callback, this), handler);
    }

    @Override
    public void invalidateAuthToken(String accountType, String authToken) {
        getAccountManager().invalidateAuthToken(accountType, authToken);
    }

    AccountManager getAccountManager() {
        return AccountManager.get(context.getApplicationContext());
    }

    protected void cacheAccount(Account account) {
        synchronized (lock) {
            Set<Account> accounts = accountsByType.get(account.type);
            if (accounts == null) {
                accounts = new HashSet<Account>();
                accountsByType.put(account.type, accounts);
            }
            accounts.add(account);
        }
    }

    protected void cacheAccountsForType(Account[] accounts, String accountType) {
        synchronized (lock) {
            // A null or empty array changes nothing, so no empty set is created for the type.
            if (accounts != null && accounts.length != 0) {
                Set<Account> accountSet = accountsByType.get(accountType);
                if (accountSet == null) {
                    accountSet = new HashSet<Account>(accounts.length);
                    accountsByType.put(accountType, accountSet);
                }
                Collections.addAll(accountSet, accounts);
            }
        }
    }

    protected void cacheAccounts(Account[] accounts) {
        synchronized (lock) {
            for (Account account : accounts) {
                // Each cacheAccount call takes the same lock again, which is allowed because it is
                // already held by this thread.
                cacheAccount(account);
            }
        }
    }

    protected void clearCache() {
        synchronized (lock) {
            accountsByType.clear();
            userDataCache.clear();
        }
    }

    @Override
    public String peekAuthToken(Account account, String tokenType) {
        return getAccountManager().peekAuthToken(account, tokenType);
    }

    protected Account[] getAppAccountsFromCache(String accountType) {
        synchronized (lock) {
            Set<Account> accounts = accountsByType.get(accountType);
            log.d("getAppAccountsFromCache: " + accounts);
            return accounts != null
                    ? accounts.toArray(new Account[accounts.size()])
                    : new Account[0];
        }
    }

    @Override
    public void refresh() {
        refreshCache();
    }

    protected Account[] getExternalAccountsFromCache(String accountType) {
        synchronized (lock) {
            Set<Account> accounts = accountsByType.get(accountType);
            log.d("getExternalAccountsByTypeFromCache: " + accounts);
            return accounts != null
                    ? accounts.toArray(new Account[accounts.size()])
                    : new Account[0];
        }
    }

    @Override
    public void setAuthToken(Account account, String authTokenType, String authToken) {
        getAccountManager().setAuthToken(account, authTokenType, authToken);
    }

    @Override
    public void setPassword(Account account, String password) {
        getAccountManager().setPassword(account, password);
    }

    @Override
    public void setUserData(Account account, String key, String value) {
        synchronized (lock) {
            userDataCache.setUserData(account, key, value);
            notifyListeners(account, key, value);
        }
    }

    protected void refreshCache() {
        synchronized (lock) {
            // Clearing and reloading happen under one hold of the lock, so no other thread's cache
            // read can run between them.
            clearCache();
            getAppAccounts();
        }
    }

    /**
     * Callback handed to the system removal: it refreshes the wrapper's caches first, then runs
     * the caller's callback if there is one.
     */
    static class RefreshingCacheCallbackWrapper<V> implements AccountManagerCallback<V> {

        private final AccountManagerCallback<V> callback;
        private final CachingAccountManagerWrapper wrapper;

        RefreshingCacheCallbackWrapper(AccountManagerCallback<V> callback, CachingAccountManagerWrapper wrapper) {
            this.callback = callback;
            this.wrapper = wrapper;
        }

        @Override
        public void run(AccountManagerFuture<V> future) {
            wrapper.refresh();
            if (callback != null) {
                callback.run(future);
            }
        }
    }
}
