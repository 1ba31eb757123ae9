/*
 * Static factory for credential delegates, which cannot be instantiated. One delegate reads from
 * the account manager. The other uses a fixed account type and password, optionally with a server
 * configuration. Both pass through withContext, which returns the delegate as given.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;

public abstract class ResolveDelegates {
    private ResolveDelegates() {
    }

    public static CredentialsResolveDelegate forAccountManager(Context context) {
        return withContext(context, new AccountManagerResolveDelegate(context));
    }

    public static CredentialsResolveDelegate forPredefined(Context context,
                                                           ConfigurationRepository configurationRepository,
                                                           Authenticator.Type accountType,
                                                           String password) {
        // Same as the server variant, with a null server configuration.
        return forPredefinedWithServers(context, configurationRepository, accountType, password, null);
    }

    public static CredentialsResolveDelegate forPredefinedWithServers(Context context,
                                                                      ConfigurationRepository configurationRepository,
                                                                      Authenticator.Type accountType,
                                                                      String password, @Nullable String serversConfig) {
        return withContext(context, new PredefinedResolveDelegate(configurationRepository, accountType, password, serversConfig));
    }

    /**
     * Returns the given delegate unchanged, so every factory method yields the delegate it
     * constructed.
     */
    private static CredentialsResolveDelegate withContext(Context context, CredentialsResolveDelegate delegate) {
        return delegate;
    }
}
