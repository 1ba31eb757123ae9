/*
 * Dagger factory that builds an AuthOperationExecutor from a CommandAuthManager, server-side
 * Analytics, a NoAuthHandler and a RequestArbiter. Unlike the AppModule factories, it calls
 * provideAuthOperationExecutor on an AuthServiceModule object that is passed in, not on a static
 * INSTANCE. For that reason the static form takes the module as its first parameter. The four
 * providers are stored by the constructor or create() and resolved only in get(), which hands the
 * module field and the resolved values to the static method.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.processors.auth.NoAuthHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.serverapi.Analytics;
import ru.pelraro.serverapi.CommandAuthManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthServiceModule_ProvideAuthOperationExecutorFactory
        implements Factory<AuthOperationExecutor> {
  private AuthServiceModule module;

  private Provider<CommandAuthManager> authManagerProvider;

  private Provider<Analytics> serverAnalyticsProvider;

  private Provider<NoAuthHandler> noAuthHandlerProvider;

  private Provider<RequestArbiter> requestArbiterProvider;

  public AuthServiceModule_ProvideAuthOperationExecutorFactory(Provider<CommandAuthManager> authManagerProvider, Provider<Analytics> serverAnalyticsProvider, Provider<NoAuthHandler> noAuthHandlerProvider, Provider<RequestArbiter> requestArbiterProvider) {
    this.authManagerProvider = authManagerProvider;
    this.serverAnalyticsProvider = serverAnalyticsProvider;
    this.noAuthHandlerProvider = noAuthHandlerProvider;
    this.requestArbiterProvider = requestArbiterProvider;
  }

  public static AuthServiceModule_ProvideAuthOperationExecutorFactory create(Provider<CommandAuthManager> authManagerProvider, Provider<Analytics> serverAnalyticsProvider, Provider<NoAuthHandler> noAuthHandlerProvider, Provider<RequestArbiter> requestArbiterProvider) {
    return new AuthServiceModule_ProvideAuthOperationExecutorFactory(authManagerProvider, serverAnalyticsProvider, noAuthHandlerProvider, requestArbiterProvider);
  }

  public static AuthOperationExecutor provideAuthOperationExecutor(
      AuthServiceModule module,
      CommandAuthManager authManager,
      Analytics serverAnalytics,
      NoAuthHandler noAuthHandler,
      RequestArbiter requestArbiter) {
    // The module method is an instance call, so the module argument must be non-null. A null
    // result from that method raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        module.provideAuthOperationExecutor(authManager, serverAnalytics, noAuthHandler, requestArbiter));
  }

  @Override
  public AuthOperationExecutor get() {
    // Providers are queried in the order auth manager, server analytics, no-auth handler, request
    // arbiter, which matches the module method's parameters.
    return provideAuthOperationExecutor(
        module,
        authManagerProvider.get(),
        serverAnalyticsProvider.get(),
        noAuthHandlerProvider.get(),
        requestArbiterProvider.get());
  }
}
