/*
 * Gathers the eight collaborators the email-binding promo's data side is built from (the
 * configuration repository, the VK account provider, the data manager, the account manager
 * wrapper, the credentials exchanger, the feature provider, the shared preferences provider and
 * the analytics provider) and keeps each in a final field. It declares no methods, as
 * VKIDBindEmailPromoInteractor has none; the constructor only assigns, so it neither checks its
 * arguments for null nor calls any of them.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;

/**
 * Made by AuthViewModelModule.
 */
public class VKIDBindEmailPromoInteractorImpl implements VKIDBindEmailPromoInteractor {

    private final ConfigurationRepository configurationRepository;
    private final VkAccountProvider vkAccountProvider;
    private final DataManager dataManager;
    private final AccountManagerWrapper accountManagerWrapper;
    private final CredentialsExchanger credentialsExchanger;
    private final MailFeatureProvider mailFeatureProvider;
    private final SharedPreferencesProvider sharedPreferencesProvider;
    private final InteractorAnalyticsProvider analyticsProvider;

    /**
     * All eight parameter types differ, so passing two collaborators in the wrong order fails to
     * compile instead of storing one in the other's field.
     */
    public VKIDBindEmailPromoInteractorImpl(ConfigurationRepository configurationRepository,
            VkAccountProvider vkAccountProvider,
            DataManager dataManager,
            AccountManagerWrapper accountManagerWrapper,
            CredentialsExchanger credentialsExchanger,
            MailFeatureProvider mailFeatureProvider,
            SharedPreferencesProvider sharedPreferencesProvider,
            InteractorAnalyticsProvider analyticsProvider) {
        this.configurationRepository = configurationRepository;
        this.vkAccountProvider = vkAccountProvider;
        this.dataManager = dataManager;
        this.accountManagerWrapper = accountManagerWrapper;
        this.credentialsExchanger = credentialsExchanger;
        this.mailFeatureProvider = mailFeatureProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.analyticsProvider = analyticsProvider;
    }
}
