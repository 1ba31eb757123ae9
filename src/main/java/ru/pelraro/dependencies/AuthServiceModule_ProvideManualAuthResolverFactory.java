/*
 * Dagger factory that produces a ManualAuthResolver from an AccountManagerWrapper and an
 * ActivityLifecycleHandler through an AuthServiceModule instance. The constructor and create()
 * keep only the two providers. get() resolves them on each call and passes them, together with the
 * module field, to the static method. That method calls the module's instance method and rejects a
 * null result, so both injection paths share the same check.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.processors.auth.ManualAuthResolver;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthServiceModule_ProvideManualAuthResolverFactory
        implements Factory<ManualAuthResolver> {
  private AuthServiceModule module;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private Provider<ActivityLifecycleHandler> activityLifecycleHandlerProvider;

  public AuthServiceModule_ProvideManualAuthResolverFactory(Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<ActivityLifecycleHandler> activityLifecycleHandlerProvider) {
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    this.activityLifecycleHandlerProvider = activityLifecycleHandlerProvider;
  }

  public static AuthServiceModule_ProvideManualAuthResolverFactory create(Provider<AccountManagerWrapper> accountManagerWrapperProvider, Provider<ActivityLifecycleHandler> activityLifecycleHandlerProvider) {
    return new AuthServiceModule_ProvideManualAuthResolverFactory(accountManagerWrapperProvider, activityLifecycleHandlerProvider);
  }

  public static ManualAuthResolver provideManualAuthResolver(
      AuthServiceModule module,
      AccountManagerWrapper accountManagerWrapper,
      ActivityLifecycleHandler activityLifecycleHandler) {
    // The wrapper comes first and the lifecycle handler second, as the module method expects. The
    // module itself must be non-null for this call to run.
    return Preconditions.checkNotNullFromProvides(
        module.provideManualAuthResolver(accountManagerWrapper, activityLifecycleHandler));
  }

  @Override
  public ManualAuthResolver get() {
    return provideManualAuthResolver(
        module, accountManagerWrapperProvider.get(), activityLifecycleHandlerProvider.get());
  }
}
