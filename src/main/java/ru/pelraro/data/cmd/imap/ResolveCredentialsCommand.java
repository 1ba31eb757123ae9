/*
 * Turns a login into IMAP credentials. An account is built from the login, and its auth type, read
 * through the delegate, decides whether it uses OAuth. That choice selects which password the
 * delegate returns and which auth mechanisms the chosen IMAP and SMTP endpoints may declare. Any
 * CredentialsInitException raised along the way becomes a NO_AUTH status carrying an auth command
 * creator, instead of an error.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.CommandWithAuthorization;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;

class ResolveCredentialsCommand extends Command<String, CommandStatus<ImapCredentials>> implements CommandWithAuthorization {

    private final CredentialsResolveDelegate delegate;
    private final ProviderInfo providerInfo;

    public ResolveCredentialsCommand(String login, CredentialsResolveDelegate delegate, ProviderInfo providerInfo) {
        super(login);
        this.delegate = delegate;
        this.providerInfo = providerInfo;
    }

    @Override
    public void onAuthorizationDone() {

    }

    @Override
    protected CommandStatus<ImapCredentials> onExecute(ExecutorSelector executorSelector) {
        try {
            Account account = createAccount();
            boolean isAccountUseOauth = usesOauth(account);
            return new CommandStatus.OK<>(ImapCredentials.builder()
                    .login(getParams())
                    .password(resolvePassword(account, isAccountUseOauth))
                    .imapEndpoint(selectSslEndpoint(providerInfo.getImapEndpoints(), isAccountUseOauth))
                    .smtpEndpoint(selectSslEndpoint(providerInfo.getSmtpEndpoints(), isAccountUseOauth)).build());
        } catch (CredentialsInitException e) {
            // Every credential failure is reported as an authorization problem for this login, so
            // the caller can start authentication through the creator.
            return new NetworkCommandStatus.NO_AUTH<>(new NoAuthInfo(getParams(), createAuthCommandCreator(), null));
        }
    }

    /**
     * A missing password also marks the account unauthorized in the delegate before the failure is
     * raised.
     */
    private String resolvePassword(Account account, boolean isAccountUseOauth) throws CredentialsInitException {
        String password = delegate.getPassword(account, isAccountUseOauth);
        if (password == null) {
            delegate.markUnauthorized(account);
            throw new CredentialsInitException("Password not found for " + getParams());
        }
        return password;
    }

    /**
     * Only the first SSL endpoint is checked against the auth mechanism. If none is SSL, the first
     * endpoint is returned unchecked. An empty list makes get(0) throw IndexOutOfBoundsException,
     * which is not caught in onExecute.
     */
    private Endpoint selectSslEndpoint(List<Endpoint> endpoints, boolean isAccountUseOauth) throws CredentialsInitException {
        for (Endpoint endpoint : endpoints) {
            if (endpoint.getAuth() == Endpoint.Auth.SSL) {
                validateAuthMechanism(endpoint.getAuthMechanism(), isAccountUseOauth);
                return endpoint;
            }
        }
        return endpoints.get(0);
    }

    /**
     * DEFAULT maps to a password login, the four OAuth types map to OAuth, and any other type is
     * rejected.
     */
    private boolean usesOauth(Account account) throws CredentialsInitException {
        Authenticator.Type accountType = delegate.getAuthType(account);
        switch (accountType) {
            case DEFAULT:
                return false;
            case OAUTH:
                return true;
            case YANDEX_OAUTH:
                return true;
            case YAHOO_OAUTH:
                return true;
            case OUTLOOK_OAUTH:
                return true;
            default:
                throw new CredentialsInitException("Account type " + accountType + " not supported for IMAP login");
        }
    }

    /**
     * PLAIN and ATOKEN are allowed only for non-OAuth accounts, and XOAUTH2 only for OAuth
     * accounts. Any other mechanism fails.
     */
    private void validateAuthMechanism(Endpoint.AuthMechanism authMechanism, boolean isAccountUseOauth) throws CredentialsInitException {
        switch (authMechanism) {
            case PLAIN:
            case ATOKEN:
                if (isAccountUseOauth) {
                    throw new CredentialsInitException(
                            "authMechanism is " + authMechanism + " but should use XOAUTH2");
                }
                return;
            case XOAUTH2:
                // only oauth
                if (!isAccountUseOauth) {
                    throw new CredentialsInitException(
                            "authMechanism is " + authMechanism + " but should use PLAIN or ATOKEN");
                }
                return;
            default:
                throw new CredentialsInitException(
                        "unknown " + "authMechanism " + authMechanism + ", need to add appropriate case");
        }
    }

    public AuthCommandCreator createAuthCommandCreator() {
        return new ImapAuthCommandCreator();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Runs on the executor registered under the key "IPC".
        return executorSelector.getExecutor("IPC");
    }

    @NonNull
    private Account createAccount() {
        // The account is keyed by the login with a fixed account type, so the delegate looks up
        // the same account for a given login.
        return new Account(getParams(), "com.my.mail");
    }

    /**
     * Signals any reason credentials cannot be assembled. onExecute catches it and turns it into
     * NO_AUTH.
     */
    static class CredentialsInitException extends Exception {

        private static final long serialVersionUID = 7593781105084748308L;

        public CredentialsInitException(String detailMessage) {
            super(detailMessage);
        }

        public CredentialsInitException(Throwable cause) {
            super(cause);
        }
    }
}
