/*
 * Dagger factory that creates the MailAppAnalytics object from a Context via AppModule.INSTANCE.
 * The constructor and create() just store the Context provider. get() resolves it on each call and
 * delegates to the static method, and nothing is cached inside this class.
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideMailAppAnalyticsFactory
        implements Factory<MailAppAnalytics> {
  private Provider<Context> contextProvider;

  public AppModule_ProvideMailAppAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AppModule_ProvideMailAppAnalyticsFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideMailAppAnalyticsFactory(contextProvider);
  }

  public static MailAppAnalytics provideMailAppAnalytics(Context context) {
    // A null from the module method triggers a NullPointerException, so injected analytics is
    // never null.
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideMailAppAnalytics(context));
  }

  @Override
  public MailAppAnalytics get() {
    return provideMailAppAnalytics(contextProvider.get());
  }
}
