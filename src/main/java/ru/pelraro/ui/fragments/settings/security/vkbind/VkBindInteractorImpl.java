/*
 * Implements the VK binding interactor by keeping every dependency it is built with in a final
 * field. Each field is set once in the constructor and never reassigned, so an instance is fully
 * wired as soon as it exists.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;

/**
 * Made by AuthViewModelModule.
 */
public class VkBindInteractorImpl implements VkBindInteractor {

    private final ConfigurationRepository configurationRepository;
    private final MailFeatureProvider mailFeatureProvider;
    private final VkAccountProvider vkAccountProvider;
    private final DataManager dataManager;
    private final AccountManagerWrapper accountManagerWrapper;
    private final CredentialsExchanger credentialsExchanger;
    private final InteractorAnalyticsProvider analyticsProvider;

    /**
     * Every dependency is required at construction. None is checked here, so a null argument is
     * stored as given.
     */
    public VkBindInteractorImpl(ConfigurationRepository configurationRepository,
            MailFeatureProvider mailFeatureProvider,
            VkAccountProvider vkAccountProvider,
            DataManager dataManager,
            AccountManagerWrapper accountManagerWrapper,
            CredentialsExchanger credentialsExchanger,
            InteractorAnalyticsProvider analyticsProvider) {
        this.configurationRepository = configurationRepository;
        this.mailFeatureProvider = mailFeatureProvider;
        this.vkAccountProvider = vkAccountProvider;
        this.dataManager = dataManager;
        this.accountManagerWrapper = accountManagerWrapper;
        this.credentialsExchanger = credentialsExchanger;
        this.analyticsProvider = analyticsProvider;
    }
}
