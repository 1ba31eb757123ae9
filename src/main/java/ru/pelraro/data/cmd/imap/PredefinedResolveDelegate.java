/*
 * Answers credential questions with fixed values supplied at construction: the same auth type and
 * password for any account. Provider info is looked up first in the optional servers config JSON
 * and, when that yields nothing, by matching the account's domain against the providers list in
 * the current configuration. Saving provider info and setting or clearing the unauthorized mark do
 * nothing, so nothing a caller reports is kept.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import androidx.annotation.Nullable;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.ImapDomainMatchInfo;

public class PredefinedResolveDelegate implements CredentialsResolveDelegate {
    private final Authenticator.Type authType;
    private final String password;
    private final ConfigurationRepository configurationRepository;
    private final String serversConfig;

    public PredefinedResolveDelegate(ConfigurationRepository configurationRepository, Authenticator.Type authType,
                                     String password, @Nullable String serversConfig) {
        this.authType = authType;
        this.password = password;
        this.configurationRepository = configurationRepository;
        this.serversConfig = serversConfig;
    }

    @Override
    public Authenticator.Type getAuthType(Account account) {
        return authType;
    }

    @Override
    public String getPassword(Account account, boolean forceOAuthLogin) {
        // forceOAuthLogin and the account have no effect; the stored password is always returned.
        return password;
    }

    @Override
    public SerializableProviderInfo getProviderInfo(Account account) {
        // A new searcher is made on each call. An empty or null serversConfig makes the first
        // lookup return null, so the domain lookup then decides.
        ProviderSearcher providerSearcher = new ProviderSearcherImpl();
        SerializableProviderInfo providersInfo = providerSearcher.findProviderInfoFromConfig(serversConfig);
        if (providersInfo != null) {
            return providersInfo;
        }
        Configuration configuration = configurationRepository.getConfiguration();
        String domain = ImapDomainMatchInfo.extractDomain(account.name);
        // The result can be null when neither the servers config nor any configured provider's
        // domain pattern matches.
        return providerSearcher.findProviderInfo(configuration.getProvidersInfo(), domain);
    }

    @Override
    public void saveProviderInfo(Account account, SerializableProviderInfo providerInfo) {
    }

    @Override
    public void markUnauthorized(Account account) {
    }

    @Override
    public void clearUnauthorized(Account account) {
    }
}
