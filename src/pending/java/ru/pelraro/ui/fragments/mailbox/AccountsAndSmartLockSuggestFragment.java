/*
 * Login suggestion fragment whose authenticator type and suggestion settings both come from the
 * app configuration. The authenticator type is resolved from the login together with the
 * configuration's domain auth types, and the settings wrap the current configuration.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.auth.LoginSuggestSettingsImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "AccountsAndSmartLockSuggestFragment")
public class AccountsAndSmartLockSuggestFragment extends LoginSuggestFragment {

    @Override
    protected Authenticator.Type getAuthenticatorType(String login) {
        // The repository is obtained statically here, while getLoginSuggestSettings locates it
        // through Locator.
        return Authenticator.resolveType(login, null, ConfigurationRepository.getRepository(getContext()).getConfiguration().getDomainAuthTypes());
    }

    @Override
    public LoginSuggestFragment.LoginSuggestSettings getLoginSuggestSettings() {
        ConfigurationRepository configurationRepository = Locator.from(getContext()).locate(ConfigurationRepository.class);
        return new LoginSuggestSettingsImpl(configurationRepository.getConfiguration());
    }
}
