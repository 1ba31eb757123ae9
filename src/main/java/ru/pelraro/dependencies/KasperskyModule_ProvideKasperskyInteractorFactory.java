/*
 * Builds a KasperskyInteractor from seven collaborators, a Context among them. The constructor, or
 * create, which forwards to it, stores one Provider per collaborator. Each get() reads all seven
 * and passes them to the static provideKasperskyInteractor. That method delegates to the
 * KasperskyModule singleton and refuses a null result. The static method can also be called
 * directly when the arguments are already at hand.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.kaspersky.KasperskyPreferences;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.StringResolver;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KasperskyModule_ProvideKasperskyInteractorFactory implements Factory<KasperskyInteractor> {
  /**
   * Each Provider field corresponds to one parameter of the module method; all are set once in the
   * constructor and read only in get().
   */
  private Provider<StringResolver> stringResolverProvider;

  private Provider<Navigator> navigatorProvider;

  private Provider<Context> contextProvider;

  private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  private Provider<KasperskyPreferences> kasperskyPreferencesProvider;

  private Provider<ConfigurationRepository> configRepositoryProvider;

  private Provider<DataManager> dataManagerProvider;

  /**
   * Providers are stored as given, with no null checks; a null Provider surfaces only when get()
   * calls it.
   */
  public KasperskyModule_ProvideKasperskyInteractorFactory(Provider<StringResolver> stringResolverProvider, Provider<Navigator> navigatorProvider, Provider<Context> contextProvider, Provider<MailAppAnalytics> mailAppAnalyticsProvider, Provider<KasperskyPreferences> kasperskyPreferencesProvider, Provider<ConfigurationRepository> configRepositoryProvider, Provider<DataManager> dataManagerProvider) {
    this.stringResolverProvider = stringResolverProvider;
    this.navigatorProvider = navigatorProvider;
    this.contextProvider = contextProvider;
    this.mailAppAnalyticsProvider = mailAppAnalyticsProvider;
    this.kasperskyPreferencesProvider = kasperskyPreferencesProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Static entry point that forwards to the constructor with the same positional order.
   */
  public static KasperskyModule_ProvideKasperskyInteractorFactory create(Provider<StringResolver> stringResolverProvider, Provider<Navigator> navigatorProvider, Provider<Context> contextProvider, Provider<MailAppAnalytics> mailAppAnalyticsProvider, Provider<KasperskyPreferences> kasperskyPreferencesProvider, Provider<ConfigurationRepository> configRepositoryProvider, Provider<DataManager> dataManagerProvider) {
    return new KasperskyModule_ProvideKasperskyInteractorFactory(stringResolverProvider, navigatorProvider, contextProvider, mailAppAnalyticsProvider, kasperskyPreferencesProvider, configRepositoryProvider, dataManagerProvider);
  }

  @Override
  public KasperskyInteractor get() {
    // The seven get() calls run left to right, string resolver first and data manager last, so an
    // exception from one provider skips those after it. No value is kept, so every call repeats
    // all seven lookups and the module call.
    return provideKasperskyInteractor(stringResolverProvider.get(), navigatorProvider.get(), contextProvider.get(), mailAppAnalyticsProvider.get(), kasperskyPreferencesProvider.get(), configRepositoryProvider.get(), dataManagerProvider.get());
  }

  /**
   * The parameter order copies the module method's signature; get() above and the delegation below
   * both pass arguments by position.
   */
  public static KasperskyInteractor provideKasperskyInteractor(StringResolver stringResolver,
      Navigator navigator, Context context, MailAppAnalytics mailAppAnalytics,
      KasperskyPreferences kasperskyPreferences, ConfigurationRepository configRepository,
      DataManager dataManager) {
    // checkNotNullFromProvides returns a non-null interactor unchanged and throws a
    // NullPointerException if the module returned null.
    return Preconditions.checkNotNullFromProvides(KasperskyModule.INSTANCE.provideKasperskyInteractor(stringResolver, navigator, context, mailAppAnalytics, kasperskyPreferences, configRepository, dataManager));
  }
}
