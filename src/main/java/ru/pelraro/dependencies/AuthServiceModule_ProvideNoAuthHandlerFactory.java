/*
 * Dagger factory that builds a NoAuthHandler from nine injected inputs: Context, MailAppAnalytics,
 * RequestArbiter, DataManager, AccountManagerWrapper, ConfigurationRepository, ManualAuthResolver,
 * server-side Analytics and CommandAuthManager. Provision is an instance method on
 * AuthServiceModule, so the static form takes the module as an extra first parameter. The
 * constructor and create() only store the nine providers. get() resolves all nine on each call and
 * forwards them in declaration order. Nothing is cached, so repeated get() calls go through every
 * provider again.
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
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.processors.auth.ManualAuthResolver;
import ru.pelraro.logic.processors.auth.NoAuthHandler;
import ru.pelraro.serverapi.Analytics;
import ru.pelraro.serverapi.CommandAuthManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthServiceModule_ProvideNoAuthHandlerFactory
        implements Factory<NoAuthHandler> {
  private AuthServiceModule module;

  private Provider<Context> contextProvider;

  /**
   * Client-side analytics. The server-side Analytics type from serverapi arrives separately
   * through serverAnalyticsProvider.
   */
  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<RequestArbiter> requestArbiterProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  private Provider<ManualAuthResolver> manualAuthResolverProvider;

  private Provider<Analytics> serverAnalyticsProvider;

  /**
   * This is the same CommandAuthManager type that
   * AuthServiceModule_ProvideCommandAuthManagerFactory produces.
   */
  private Provider<CommandAuthManager> authManagerProvider;

  /**
   * All nine provider types differ, so swapping two arguments would not compile. Adding or
   * reordering an input still requires the same change in create(), the static method and get().
   */
  public AuthServiceModule_ProvideNoAuthHandlerFactory(Provider<Context> contextProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<RequestArbiter> requestArbiterProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<ManualAuthResolver> manualAuthResolverProvider, Provider<Analytics> serverAnalyticsProvider, Provider<CommandAuthManager> authManagerProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.requestArbiterProvider = requestArbiterProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.manualAuthResolverProvider = manualAuthResolverProvider;
    this.serverAnalyticsProvider = serverAnalyticsProvider;
    this.authManagerProvider = authManagerProvider;
  }

  public static AuthServiceModule_ProvideNoAuthHandlerFactory create(Provider<Context> contextProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<RequestArbiter> requestArbiterProvider, Provider<DataManager> dataManagerProvider, Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<ManualAuthResolver> manualAuthResolverProvider, Provider<Analytics> serverAnalyticsProvider, Provider<CommandAuthManager> authManagerProvider) {
    return new AuthServiceModule_ProvideNoAuthHandlerFactory(contextProvider, analyticsProvider, requestArbiterProvider, dataManagerProvider, accountManagerWrapperProvider, configurationRepositoryProvider, manualAuthResolverProvider, serverAnalyticsProvider, authManagerProvider);
  }

  public static NoAuthHandler provideNoAuthHandler(
      AuthServiceModule module,
      Context context,
      MailAppAnalytics analytics,
      RequestArbiter requestArbiter,
      DataManager dataManager,
      AccountManagerWrapper accountManagerWrapper,
      ConfigurationRepository configurationRepository,
      ManualAuthResolver manualAuthResolver,
      Analytics serverAnalytics,
      CommandAuthManager authManager) {
    // Arguments are forwarded in the order the module's provideNoAuthHandler declares them. The
    // module reference must be non-null, and a null handler from it throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        module.provideNoAuthHandler(
            context,
            analytics,
            requestArbiter,
            dataManager,
            accountManagerWrapper,
            configurationRepository,
            manualAuthResolver,
            serverAnalytics,
            authManager));
  }

  @Override
  public NoAuthHandler get() {
    // On one get() call, Java's left-to-right evaluation queries the context provider first and
    // the auth manager provider ninth. If a provider has side effects, they happen in that order.
    return provideNoAuthHandler(
        module,
        contextProvider.get(),
        analyticsProvider.get(),
        requestArbiterProvider.get(),
        dataManagerProvider.get(),
        accountManagerWrapperProvider.get(),
        configurationRepositoryProvider.get(),
        manualAuthResolverProvider.get(),
        serverAnalyticsProvider.get(),
        authManagerProvider.get());
  }
}
