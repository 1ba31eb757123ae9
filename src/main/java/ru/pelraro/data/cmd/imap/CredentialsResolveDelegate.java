package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import androidx.annotation.Nullable;

import ru.pelraro.auth.Authenticator;

/**
 * Where the IMAP commands get an account's provider info and credentials from, and whom they tell
 * how a login went.
 */
public interface CredentialsResolveDelegate {

    @Nullable
    SerializableProviderInfo getProviderInfo(Account account);

    void saveProviderInfo(Account account, SerializableProviderInfo providerInfo);

    /**
     * The password, or with isOAuth the OAuth token; null when there is none.
     */
    @Nullable
    String getPassword(Account account, boolean isOAuth);

    Authenticator.Type getAuthType(Account account);

    /**
     * The credentials failed or are gone: the account must log in again.
     */
    void markUnauthorized(Account account);

    /**
     * A login with the credentials succeeded.
     */
    void clearUnauthorized(Account account);
}
