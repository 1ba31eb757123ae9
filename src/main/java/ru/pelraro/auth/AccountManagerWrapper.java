package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The app's view of the platform AccountManager. Implementations write the calls that reach the
 * platform under the "2" names; callers use the plain AccountManager names, which lead to them.
 */
public interface AccountManagerWrapper {

    AccountManagerFuture<Bundle> updateCredentials2(Account account, String authTokenType, Bundle options, Activity activity,
                                                    AccountManagerCallback<Bundle> callback, Handler handler);

    boolean addAccountExplicitly(Account account, String password, Bundle userdata);

    void addAccountListener(String type, AccountManagerListener listener);

    AccountManagerFuture<Bundle> addAccount2(String accountType, String authTokenType, String[] requiredFeatures, Bundle options,
                                             Activity activity, AccountManagerCallback<Bundle> callback, Handler handler);

    AccountManagerFuture<Bundle> getAuthToken2(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure,
                                               AccountManagerCallback<Bundle> callback, Handler handler);

    Account[] getAccountsByType2(String type);

    /** Accounts of the app's own account type. */
    Account[] getAppAccounts();

    void clearPassword2(Account account);

    String getPassword(Account account);

    String getUserData(Account account, String key);

    AccountManagerFuture<Boolean> removeAccount2(Account account, AccountManagerCallback<Boolean> callback, Handler handler);

    void invalidateAuthToken(String accountType, String authToken);

    void refresh();

    String peekAuthToken(Account account, String authTokenType);

    void setAuthToken(Account account, String authTokenType, String authToken);

    void setPassword(Account account, String password);

    void setUserData(Account account, String key, String value);

    default AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle options, Activity activity,
                                                           AccountManagerCallback<Bundle> callback, Handler handler) {
        return updateCredentials2(account, authTokenType, options, activity, callback, handler);
    }

    default AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle options,
                                                    Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return addAccount2(accountType, authTokenType, requiredFeatures, options, activity, callback, handler);
    }

    default AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure,
                                                      AccountManagerCallback<Bundle> callback, Handler handler) {
        return getAuthToken2(account, authTokenType, options, notifyAuthFailure, callback, handler);
    }

    default AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
        return removeAccount2(account, callback, handler);
    }

    default Account[] getAccountsByType(String type) {
        return getAccountsByType2(type);
    }

    /** The app's accounts, as the platform's getAccounts lists them for the app. */
    default Account[] getAccounts() {
        return getAppAccounts();
    }

    /** Accounts of every type (the platform lists all types for a null type). */
    default Account[] getAllAccounts() {
        return getAccountsByType2(null);
    }

    default void clearPassword(Account account) {
        clearPassword2(account);
    }

    default void addUserDataListener(String key, AccountManagerListener listener) {
        addAccountListener(key, listener);
    }

    /** The stored password is dropped, so the credentials update asks for new ones. */
    default void prepareCredentialsUpdate(Account account) {
        clearPassword2(account);
    }
}
