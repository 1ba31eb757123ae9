/*
 * Builds a VKIDBindEmailPromoInteractor from eight collaborators. The factory is made with one
 * Provider per collaborator, either through the constructor or through the static create method,
 * which only forwards to it. On each get() it pulls a value from every provider and passes them to
 * the static provideVKIDBindEmailPromoInteractor. That method delegates to the AuthViewModelModule
 * singleton and rejects a null result. Code that already holds the eight objects can call the
 * static method directly and skip the providers.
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
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory implements Factory<VKIDBindEmailPromoInteractor> {
  /**
   * Each Provider field matches one parameter of the module method; all eight are assigned once in
   * the constructor and read only in get().
   */
  private Provider<ConfigurationRepository> configRepositoryProvider;

  private Provider<VkAccountProvider> vkAccountProviderProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<AccountManagerWrapper> accountManagerProvider;

  private Provider<CredentialsExchanger> credentialsExchangerProvider;

  private Provider<MailFeatureProvider> mailFeatureProviderProvider;

  private Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  private Provider<InteractorAnalyticsProvider> analyticsProviderProvider;

  /**
   * Providers are stored exactly as given, with no null checks, so a null Provider goes unnoticed
   * until get() dereferences it.
   */
  public AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory(Provider<ConfigurationRepository> configRepositoryProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.vkAccountProviderProvider = vkAccountProviderProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.credentialsExchangerProvider = credentialsExchangerProvider;
    this.mailFeatureProviderProvider = mailFeatureProviderProvider;
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.analyticsProviderProvider = analyticsProviderProvider;
  }

  /**
   * Static entry point that only forwards to the constructor; its parameter order must match the
   * constructor's.
   */
  public static AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory create(Provider<ConfigurationRepository> configRepositoryProvider, Provider<VkAccountProvider> vkAccountProviderProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerProvider, Provider<CredentialsExchanger> credentialsExchangerProvider, Provider<MailFeatureProvider> mailFeatureProviderProvider, Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider, Provider<InteractorAnalyticsProvider> analyticsProviderProvider) {
    return new AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory(configRepositoryProvider, vkAccountProviderProvider, dataManagerProvider, accountManagerProvider, credentialsExchangerProvider, mailFeatureProviderProvider, sharedPreferencesProviderProvider, analyticsProviderProvider);
  }

  @Override
  public VKIDBindEmailPromoInteractor get() {
    // Java evaluates these eight get() calls left to right, configuration repository first and
    // analytics last. Any work or exception in an earlier provider therefore happens before later
    // providers are touched. Nothing is cached, so each call to this method repeats all eight
    // lookups and builds through the module again.
    return provideVKIDBindEmailPromoInteractor(configRepositoryProvider.get(), vkAccountProviderProvider.get(), dataManagerProvider.get(), accountManagerProvider.get(), credentialsExchangerProvider.get(), mailFeatureProviderProvider.get(), sharedPreferencesProviderProvider.get(), analyticsProviderProvider.get());
  }

  /**
   * Parameter order follows the module method's signature and must stay in step with it, because
   * both the get() call above and this delegation are positional.
   */
  public static VKIDBindEmailPromoInteractor provideVKIDBindEmailPromoInteractor(
      ConfigurationRepository configRepository, VkAccountProvider vkAccountProvider,
      DataManager dataManager, AccountManagerWrapper accountManager,
      CredentialsExchanger credentialsExchanger, MailFeatureProvider mailFeatureProvider,
      SharedPreferencesProvider sharedPreferencesProvider,
      InteractorAnalyticsProvider analyticsProvider) {
    // A non-null interactor passes through unchanged; a null return from the module method becomes
    // a NullPointerException here, so no caller ever receives null.
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVKIDBindEmailPromoInteractor(configRepository, vkAccountProvider, dataManager, accountManager, credentialsExchanger, mailFeatureProvider, sharedPreferencesProvider, analyticsProvider));
  }
}
