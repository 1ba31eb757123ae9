/*
 * Wires three interactors, ForceVKIDAuthInteractor, VkBindInteractor and
 * VKIDBindEmailPromoInteractor, in the view model component. Configuration, data manager and
 * account manager come from the singleton component that BaseModule fills. The remaining helpers
 * are built here over the application context. No method carries a scope, so a view model that
 * asks for two of these interactors gets two separate CredentialsExchanger, MailFeatureProvider,
 * VkAccountProvider and analytics instances.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractorImpl
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProviderImpl
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.VKIDBindEmailPromoInteractorImpl
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractorImpl
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProviderImpl
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.feature.MailFeatureProviderImpl
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProviderImpl
import ru.pelraro.util.vk_account.VkAccountProvider
import ru.pelraro.util.vk_account.VkAccountProviderImpl

/**
 * What the view models of VK ID sign-in and binding need. Unscoped, like the other view model
 * bindings.
 */
@Module
@InstallIn(ViewModelComponent::class)
object AuthViewModelModule {

    /**
     * Each request gets a new exchanger with no arguments, so each of the three interactors
     * receives its own exchanger rather than a shared one.
     */
    @Provides
    fun provideCredentialsExchanger(): CredentialsExchanger {
        return CredentialsExchanger()
    }

    @Provides
    fun provideForceVKIDAuthInteractor(
        configurationRepository: ConfigurationRepository,
        vkSdkProvider: VkSdkProvider,
        credentialsExchanger: CredentialsExchanger
    ): ForceVKIDAuthInteractor {
        // The configuration repository is BaseModule's singleton. The SDK provider and the
        // exchanger are built fresh for this call by this module's own methods.
        return ForceVKIDAuthInteractorImpl(configurationRepository, vkSdkProvider, credentialsExchanger)
    }

    @Provides
    fun provideInteractorAnalyticsProvider(@ApplicationContext context: Context): InteractorAnalyticsProvider {
        // Built over the application context, so the helper holds no activity. Every interactor
        // that asks for it gets a new one.
        return InteractorAnalyticsProviderImpl(context)
    }

    @Provides
    fun provideMailFeatureProvider(@ApplicationContext context: Context, dataManager: DataManager): MailFeatureProvider {
        // Combines the application context with the app-wide DataManager. Both the promo
        // interactor and the bind interactor request it, so each gets a separate instance.
        return MailFeatureProviderImpl(context, dataManager)
    }

    @Provides
    fun provideSharedPreferencesProvider(@ApplicationContext context: Context): SharedPreferencesProvider {
        // Among the bindings here, only the promo interactor takes this provider.
        return SharedPreferencesProviderImpl(context)
    }

    @Provides
    fun provideUrlProvider(@ApplicationContext context: Context): UrlProvider {
        return UrlProviderImpl(context)
    }

    @Provides
    fun provideVKIDBindEmailPromoInteractor(
        configRepository: ConfigurationRepository,
        vkAccountProvider: VkAccountProvider,
        dataManager: DataManager,
        accountManager: AccountManagerWrapper,
        credentialsExchanger: CredentialsExchanger,
        mailFeatureProvider: MailFeatureProvider,
        sharedPreferencesProvider: SharedPreferencesProvider,
        analyticsProvider: InteractorAnalyticsProvider
    ): VKIDBindEmailPromoInteractor {
        // The eight arguments follow the constructor's order. The configuration repository, data
        // manager and account manager are the shared singletons from BaseModule. The other five
        // are built by this module for this one interactor.
        return VKIDBindEmailPromoInteractorImpl(
            configRepository,
            vkAccountProvider,
            dataManager,
            accountManager,
            credentialsExchanger,
            mailFeatureProvider,
            sharedPreferencesProvider,
            analyticsProvider
        )
    }

    @Provides
    fun provideVkAccountProvider(@ApplicationContext context: Context): VkAccountProvider {
        // Built over the application context. The promo interactor and the bind interactor each
        // receive a separate instance.
        return VkAccountProviderImpl(context)
    }

    @Provides
    fun provideVkBindInteractor(
        configRepository: ConfigurationRepository,
        mailFeatureProvider: MailFeatureProvider,
        vkAccountProvider: VkAccountProvider,
        dataManager: DataManager,
        accountManager: AccountManagerWrapper,
        credentialsExchanger: CredentialsExchanger,
        analyticsProvider: InteractorAnalyticsProvider
    ): VkBindInteractor {
        // Takes the same sources as the promo interactor, minus the shared-preferences provider.
        // Here the mail feature provider comes before the VK account provider, matching this
        // constructor's order.
        return VkBindInteractorImpl(
            configRepository,
            mailFeatureProvider,
            vkAccountProvider,
            dataManager,
            accountManager,
            credentialsExchanger,
            analyticsProvider
        )
    }

    @Provides
    fun provideVkSdkProvider(@ApplicationContext context: Context): VkSdkProvider {
        // Among the bindings here, only ForceVKIDAuthInteractor consumes this provider.
        return VkSdkProviderImpl(context)
    }
}
