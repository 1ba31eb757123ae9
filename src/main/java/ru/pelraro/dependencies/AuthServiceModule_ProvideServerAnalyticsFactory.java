/*
 * Dagger factory that produces the server-side Analytics object by calling provideAnalytics on an
 * AuthServiceModule instance with a resolved Context. The static method takes the module
 * explicitly because the provision is an instance method. get() resolves the Context on each call
 * and routes it through the static method.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.serverapi.Analytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthServiceModule_ProvideServerAnalyticsFactory
        implements Factory<Analytics> {
  private AuthServiceModule module;

  private Provider<Context> contextProvider;

  public AuthServiceModule_ProvideServerAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AuthServiceModule_ProvideServerAnalyticsFactory create(Provider<Context> contextProvider) {
    return new AuthServiceModule_ProvideServerAnalyticsFactory(contextProvider);
  }

  public static Analytics provideServerAnalytics(AuthServiceModule module, Context context) {
    // The static name says ServerAnalytics, but the module method called is provideAnalytics. A
    // null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        module.provideAnalytics(context));
  }

  @Override
  public Analytics get() {
    return provideServerAnalytics(module, contextProvider.get());
  }
}
