package ru.pelraro.logic.auth;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Recovers from account manager failures. When the system refuses the app access to one of its
 * accounts (a SecurityException, e.g. after the authenticator changed owner), the account is
 * removed, so the app goes back to sign-in instead of failing on every read.
 */
@LogConfig(logLevel = Level.D, logTag = "AccountManagerFallback")
public final class AccountManagerFallback {

    private static final Log LOG = Log.getLog(AccountManagerFallback.class);

    private AccountManagerFallback() {
    }

    public static void handleAccountError(Context context, Account account, Exception e) {
        LOG.w("Account manager error for " + account.name, e);
        if (e instanceof SecurityException) {
            handleSecurityException(context, account, (SecurityException) e);
        }
    }

    public static void onAccountManagerError(Context context, Account account, Exception e) {
        handleAccountError(context, account, e);
    }

    public static void handleSecurityException(Context context, Account account, SecurityException e) {
        LOG.e("No access to account " + account.name + ", removing it", e);
        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        try {
            Authenticator.removeAccount(wrapper, account);
        } catch (RuntimeException removeError) {
            LOG.e("Unable to remove account " + account.name, removeError);
        }
    }
}
