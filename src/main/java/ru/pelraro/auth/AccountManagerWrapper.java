package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The app's view of the platform AccountManager.
 */
public interface AccountManagerWrapper {

    AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle options, Activity activity,
                                                    AccountManagerCallback<Bundle> callback, Handler handler);

    boolean addAccountExplicitly(Account account, String password, Bundle userdata);

    void addAccountListener(String type, AccountManagerListener listener);

    AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle options,
                                             Activity activity, AccountManagerCallback<Bundle> callback, Handler handler);

    AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure,
                                               AccountManagerCallback<Bundle> callback, Handler handler);

    Account[] getAccountsByType(String type);

    /** Accounts of the app's own account type. */
    Account[] getAppAccounts();

    void clearPassword(Account account);

    String getPassword(Account account);

    String getUserData(Account account, String key);

    AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler);

    void invalidateAuthToken(String accountType, String authToken);

    void refresh();

    String peekAuthToken(Account account, String authTokenType);

    void setAuthToken(Account account, String authTokenType, String authToken);

    void setPassword(Account account, String password);

    void setUserData(Account account, String key, String value);

    /** The app's accounts, as the platform's getAccounts lists them for the app. */
    default Account[] getAccounts() {
        return getAppAccounts();
    }

    /** Accounts of every type (the platform lists all types for a null type). */
    default Account[] getAllAccounts() {
        return getAccountsByType(null);
    }

    default void addUserDataListener(String key, AccountManagerListener listener) {
        addAccountListener(key, listener);
    }

    /** The stored password is dropped, so the credentials update asks for new ones. */
    default void prepareCredentialsUpdate(Account account) {
        clearPassword(account);
    }
}
