/*
 * Dagger factory that builds an InteractorAnalyticsProvider from a Context. The constructor and
 * create() only keep the Context provider. get() resolves a Context on each call and routes it
 * through the static method, so the module call and its null check sit in one place for both
 * injection paths.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory
        implements Factory<InteractorAnalyticsProvider> {
  private Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideInteractorAnalyticsProviderFactory(contextProvider);
  }

  /**
   * Static form that delegates to the shared AuthViewModelModule.INSTANCE.
   */
  public static InteractorAnalyticsProvider provideInteractorAnalyticsProvider(
      Context context) {
    // A null from the module's provideInteractorAnalyticsProvider becomes a NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(
        AuthViewModelModule.INSTANCE.provideInteractorAnalyticsProvider(context));
  }

  @Override
  public InteractorAnalyticsProvider get() {
    // No instance is cached, so every call asks the module again.
    return provideInteractorAnalyticsProvider(contextProvider.get());
  }
}
