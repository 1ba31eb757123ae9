/*
 * Builds a VkBindInteractor from seven collaborators. The constructor, or create, which forwards
 * to it, stores one Provider for each of them. Each get() reads all seven and passes them to the
 * static provideVkBindInteractor. That method delegates to the AuthViewModelModule singleton and
 * turns a null result into a NullPointerException. The static method can also be called on its own
 * with ready-made arguments.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModelModule_ProvideVkBindInteractorFactory implements Factory<VkBindInteractor> {
  /**
   * One Provider per module parameter, each set once in the constructor and read in get(). Here
   * the mail feature provider comes second, unlike the promo interactor factory, where it comes
   * sixth.
   */
  private Provider<ConfigurationRepository> configRepositoryProvider;

  private Provider<MailFeatureProvider> mailFeatureProviderProvider;

  private Provider<VkAccountProvider> vkAccountProviderProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<AccountManagerWrapper> accountManagerProvider;

  private Provider<CredentialsExchanger> credentialsExchangerProvider;

  private Provider<InteractorAnalyticsProvider> analyticsProviderProvider;

  /**
   * Providers are kept as passed in, with no null checks; a null one fails only when get() calls
   * it.
   */
  public AuthViewModelModule_ProvideVkBindInteractorFactory(Provider<ConfigurationRepository> configRepositoryProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.mailFeatureProviderProvider = mailFeatureProviderProvider;
    this.vkAccountProviderProvider = vkAccountProviderProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.credentialsExchangerProvider = credentialsExchangerProvider;
    this.analyticsProviderProvider = analyticsProviderProvider;
  }

  public static AuthViewModelModule_ProvideVkBindInteractorFactory create(Provider<ConfigurationRepository> configRepositoryProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    return new AuthViewModelModule_ProvideVkBindInteractorFactory(configRepositoryProvider, mailFeatureProviderProvider, vkAccountProviderProvider, dataManagerProvider, accountManagerProvider, credentialsExchangerProvider, analyticsProviderProvider);
  }

  @Override
  public VkBindInteractor get() {
    // The seven providers are queried left to right in the module's parameter order, starting with
    // the configuration repository and ending with analytics. An exception from one provider stops
    // the lookups after it. Nothing is kept between calls, so each get() repeats every lookup and
    // the module call.
    return provideVkBindInteractor(configRepositoryProvider.get(), mailFeatureProviderProvider.get(), vkAccountProviderProvider.get(), dataManagerProvider.get(), accountManagerProvider.get(), credentialsExchangerProvider.get(), analyticsProviderProvider.get());
  }

  /**
   * The signature mirrors the module method's parameters one for one; the get() call above and the
   * delegation below both depend on this positional order.
   */
  public static VkBindInteractor provideVkBindInteractor(ConfigurationRepository configRepository,
      MailFeatureProvider mailFeatureProvider, VkAccountProvider vkAccountProvider,
      DataManager dataManager, AccountManagerWrapper accountManager,
      CredentialsExchanger credentialsExchanger, InteractorAnalyticsProvider analyticsProvider) {
    // A null from the module method is turned into a NullPointerException; any other result is
    // returned unchanged.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVkBindInteractor(configRepository, mailFeatureProvider, vkAccountProvider, dataManager, accountManager, credentialsExchanger, analyticsProvider));
  }
}
