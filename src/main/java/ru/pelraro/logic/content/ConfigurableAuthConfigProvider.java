/*
 * Answers authentication feature questions from the current configuration, which is looked up
 * through the Locator on each call rather than cached, and in the OAuth case also from account
 * data.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AuthConfigProvider;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.OAuthTransitionManager;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

public class ConfigurableAuthConfigProvider implements AuthConfigProvider {

    private final AccountManagerWrapper accountManager;
    private final Context context;

    public ConfigurableAuthConfigProvider(Context context) {
        this.accountManager = Authenticator.getAccountManagerWrapper(context);
        this.context = context;
    }

    private boolean hasOAuthEnabledAccount() {
        for (Account account : accountManager.getAllAccounts()) {
            // An account counts only if its "oauth_enabled" user data is exactly "true";
            // TextUtils.equals is case-sensitive and treats a missing value as not equal.
            if (TextUtils.equals(accountManager.getUserData(account, "oauth_enabled"), Boolean.TRUE.toString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isOAuthEnabled() {
        ConfigurationRepository repository = Locator.from(context).locate(ConfigurationRepository.class);
        OAuthTransitionManager oAuthTransitionManager = new OAuthTransitionManager(context);
        // OAuth always needs the transition enabled; when it is, either the configuration flag or
        // a single OAuth account is enough, and the account scan runs only when the flag is off.
        return (repository.getConfiguration().isOAuthEnabled() || hasOAuthEnabledAccount())
                && oAuthTransitionManager.isTransitionEnabled();
    }

    @Override
    public String getAuthConfigString() {
        return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().getAuthConfigString();
    }

    @Override
    public boolean isTwoStepAuthEnabled() {
        Configuration.TwoStepAuth auth =
                Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().getTwoStepAuth();
        // Two-step auth counts only when the configuration marks it both enabled and available.
        return auth.isEnabled() && auth.isAvailable();
    }

    @Override
    public boolean isAuthFlagEnabled() {
        return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().isAuthFlagEnabled();
    }
}
