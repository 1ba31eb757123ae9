/*
 * Reads the result of an asynchronous AccountManager call and turns it into exactly one of three
 * callbacks: onAccount with the account name, onFailure, or onNetworkError. The handling runs
 * inside the constructor, so creating a handler blocks on future.getResult() until the operation
 * finishes and must not be done on a thread that cannot wait.
 */
package ru.pelraro.logic.sync;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import java.io.IOException;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Для асинхронных методов {@link AccountManager} <br/>
 * Инкапсулирует логику обработки ошибок.
 */
@LogConfig(logLevel = Level.D, logTag = "AccountManagerCallbackHandler")
public abstract class AccountManagerCallbackHandler {
    private static final Log log = Log.getLog(AccountManagerCallbackHandler.class);

    public abstract void onAccount(final String account);

    public abstract void onFailure();

    public abstract void onNetworkError();

    public AccountManagerCallbackHandler(final AccountManagerFuture<Bundle> future) {
        try {
            // getResult() blocks and throws the checked exceptions handled below.
            final Bundle bnd = future.getResult();
            if (bnd == null) {
                onFailure();
                return;
            }
            final String authAccount = bnd.getString(AccountManager.KEY_ACCOUNT_NAME);
            final String accountType = bnd.getString(AccountManager.KEY_ACCOUNT_TYPE);
            // Both name and type must be present; only the name is passed on.
            if (authAccount != null && accountType != null) {
                onAccount(authAccount);
            } else {
                onFailure();
            }
        } catch (OperationCanceledException e) {
            onNetworkError();
        } catch (AuthenticatorException e) {
            onFailure();
        } catch (IOException e) {
            onNetworkError();
        }
    }
}
