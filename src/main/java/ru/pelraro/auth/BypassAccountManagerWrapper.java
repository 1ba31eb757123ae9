/*
 * Forwards account operations straight to the system AccountManager and adds two things of its
 * own. Accounts returned by the lookup methods pass through a validity filter, and setUserData
 * notifies listeners registered in an in-memory map. Each call fetches the AccountManager for the
 * application context anew, so the listener map is the only state the class holds. refresh does
 * nothing here; a caching subclass overrides it.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.pelraro.AuthenticatorBuildConfig;

public class BypassAccountManagerWrapper implements AccountManagerWrapper {

    private final Context context;
    /**
     * Listener lists keyed by the string given to addAccountListener; this is a plain HashMap, so
     * registration and notification are not synchronized.
     */
    private final Map<String, List<AccountManagerListener>> listenersByType;

    public BypassAccountManagerWrapper(Context context) {
        this.context = context;
        listenersByType = new HashMap<>();
    }

    @Override
    public AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle options, Activity activity,
                                                          AccountManagerCallback<Bundle> callback, Handler handler) {
        return getAccountManager().updateCredentials(account, authTokenType, options, activity, callback, handler);
    }

    @Override
    public boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
        return getAccountManager().addAccountExplicitly(account, password, userdata);
    }

    @Override
    public void addAccountListener(final String type, AccountManagerListener listener) {
        // A listener added twice under the same key stays in the list twice and is notified twice.
        if (listenersByType.containsKey(type)) {
            listenersByType.get(type).add(listener);
        } else {
            List<AccountManagerListener> listeners = new LinkedList<>();
            listeners.add(listener);
            listenersByType.put(type, listeners);
        }
    }

    @Override
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle options, Activity activity,
                                                    AccountManagerCallback<Bundle> callback, Handler handler) {
        return getAccountManager().addAccount(accountType, authTokenType, requiredFeatures, options, activity, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        return getAccountManager().getAuthToken(account, authTokenType, options, notifyAuthFailure, callback, handler);
    }

    @Override
    public Account[] getAccountsByType(String type) {
        // Accounts of every type go through the filter, though the filter only has a name rule for
        // the MAIL_RU type.
        return filterValidAccounts(this.getAccountManager().getAccountsByType(type));
    }

    @Override
    public Account[] getAppAccounts() {
        String accountType = AuthenticatorBuildConfig.getAccountType();
        // Asks only for accounts of the configured type that are visible to this app's package,
        // then drops invalid ones.
        return filterValidAccounts(this.getAccountManager().getAccountsByTypeForPackage(accountType, context.getPackageName()));
    }

    @Override
    public void clearPassword(Account account) {
        getAccountManager().clearPassword(account);
    }

    @Override
    public String getPassword(Account account) {
        return getAccountManager().getPassword(account);
    }

    @Override
    public String getUserData(Account account, String key) {
        return getAccountManager().getUserData(account, key);
    }

    @Override
    @SuppressWarnings("deprecation")
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        return getAccountManager().removeAccount(account, callback, handler);
    }

    @Override
    public void invalidateAuthToken(String accountType, String authToken) {
        getAccountManager().invalidateAuthToken(accountType, authToken);
    }

    /**
     * There is nothing cached to refresh, so this is a no-op; CachingAccountManagerWrapper
     * overrides it.
     */
    @Override
    public void refresh() {
    }

    @Override
    public String peekAuthToken(Account account, String authTokenType) {
        return getAccountManager().peekAuthToken(account, authTokenType);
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
        getAccountManager().setUserData(account, key, value);
        // Listeners run after the value is written to AccountManager, so a listener that reads the
        // user data back sees the new value.
        notifyListeners(account, key, value);
    }

    protected void notifyListeners(Account account, String key, String value){
        // Listeners are found by the user-data key passed in, so only a list registered under a
        // string equal to that key is notified; with no match nothing happens.
        if (listenersByType.containsKey(key)) {
            List<AccountManagerListener> listeners = listenersByType.get(key);
            for(AccountManagerListener listener:listeners) {
                listener.onUserDataChanged(account, key, value);
            }
        }
    }

    private AccountManager getAccountManager() {
        // The manager is looked up with the application context on every use instead of being
        // stored in a field.
        return AccountManager.get(context.getApplicationContext());
    }

    private static boolean isValidAccount(Account account) {
        // Accounts of any other type always pass; a MAIL_RU-type account passes only with a
        // non-empty name containing "@". For example, a MAIL_RU account named "user" is dropped,
        // while one named "user@host" is kept.
        return !Authenticator.ValidAccountTypes.MAIL_RU.getValue().equals(account.type) || (!TextUtils.isEmpty(account.name) && account.name.contains("@"));
    }

    public static Account[] filterValidAccounts(Account[] accounts) {
        // The array is copied into an ArrayList because the list from Arrays.asList is fixed-size
        // and its iterator cannot remove.
        List<Account> validAccounts = new ArrayList<>(Arrays.asList(accounts));
        Iterator<Account> accountIterator = validAccounts.iterator();
        while(accountIterator.hasNext()) {
            Account account = accountIterator.next();
            if (!isValidAccount(account)) {
                accountIterator.remove();
            }
        }
        // Input order is kept, and an input with no valid accounts yields an empty array.
        return validAccounts.toArray(new Account[validAccounts.size()]);
    }
}
