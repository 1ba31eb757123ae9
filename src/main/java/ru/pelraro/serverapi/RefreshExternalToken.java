/*
 * Params give the login and token type, and the settings give the account type; together they name
 * the account whose cached token onExecute drops and replaces on the network executor. Every
 * outcome becomes a status, so a caller reads success or failure from the result alone and no
 * exception escapes.
 */
package ru.pelraro.serverapi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.util.log.Log;

/**
 * Gets a new token of the given type for the account (as an IMAP account's OAuth token): the one
 * kept in the account manager is dropped and the account's authenticator asked for a fresh one.
 * OK with the token; NO_AUTH when none comes, AUTH_CANCELLED when the request is cancelled.
 */
public class RefreshExternalToken extends Command<RefreshExternalToken.Params, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(RefreshExternalToken.class);

    private final Context context;
    private final AccountManagerSettings accountManagerSettings;

    public RefreshExternalToken(Context context, Params params, PlatformInfo platformInfo,
                                AccountManagerSettings accountManagerSettings) {
        super(params);
        // Only the application context is kept, so a command that outlives its caller holds no
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.accountManagerSettings = accountManagerSettings;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        String login = getParams().getLogin();
        String tokenType = getParams().getTokenType();
        String accountType = accountManagerSettings.getAccountType();
        AccountManager accountManager = AccountManager.get(context);
        Account account = new Account(login, accountType);
        // The cached token must be invalidated first; otherwise blockingGetAuthToken would hand
        // the same stale token back without asking the authenticator.
        String oldToken = accountManager.peekAuthToken(account, tokenType);
        if (oldToken != null) {
            accountManager.invalidateAuthToken(accountType, oldToken);
        }
        try {
            // With false, the user gets no notification when the authenticator needs them; no
            // token comes back, and the command ends as NO_AUTH.
            String token = accountManager.blockingGetAuthToken(account, tokenType, false);
            // A null or empty token counts as failure and falls through to NO_AUTH.
            if (!TextUtils.isEmpty(token)) {
                return new CommandStatus.OK<>(token);
            }
        } catch (OperationCanceledException e) {
            return new NetworkCommandStatus.AUTH_CANCELLED<>();
        } catch (AuthenticatorException | IOException e) {
            // Authenticator and I/O failures are only logged; they end as NO_AUTH below, like a
            // missing token.
            LOG.w("No new " + tokenType + " token for " + login, e);
        }
        return new NetworkCommandStatus.NO_AUTH<>(new NoAuthInfo(login, null, null));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // blockingGetAuthToken blocks until the authenticator answers, so the work runs on the
        // NETWORK executor rather than on the caller's thread.
        return selector.getExecutor("NETWORK");
    }

    public static class Params {

        private final String login;
        private final String tokenType;

        public Params(String login, String tokenType) {
            this.login = login;
            this.tokenType = tokenType;
        }

        public String getLogin() {
            return login;
        }

        public String getTokenType() {
            return tokenType;
        }
    }
}
