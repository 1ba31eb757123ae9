/*
 * Keeps the configuration repository, the VK SDK provider and the credentials exchanger given to
 * its constructor in final fields; it declares no methods, as the interface it implements has
 * none.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;

/**
 * Made by AuthViewModelModule.
 */
public class ForceVKIDAuthInteractorImpl implements ForceVKIDAuthInteractor {

    private final ConfigurationRepository configurationRepository;
    private final VkSdkProvider vkSdkProvider;
    private final CredentialsExchanger credentialsExchanger;

    public ForceVKIDAuthInteractorImpl(ConfigurationRepository configurationRepository,
            VkSdkProvider vkSdkProvider,
            CredentialsExchanger credentialsExchanger) {
        this.configurationRepository = configurationRepository;
        this.vkSdkProvider = vkSdkProvider;
        this.credentialsExchanger = credentialsExchanger;
    }
}
