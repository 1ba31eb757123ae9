/*
 * A Dagger factory for KasperskyAnalytics. It holds a provider of MailAppAnalytics, and on get()
 * it passes the resolved value to KasperskyModule's provideKasperskyAnalytics through the static
 * method.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.kaspersky.KasperskyAnalytics;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class KasperskyModule_ProvideKasperskyAnalyticsFactory implements Factory<KasperskyAnalytics> {
  /**
   * There is no context here: the binding's only input is MailAppAnalytics, which is why the
   * qualifier metadata is empty.
   */
  private final Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  public KasperskyModule_ProvideKasperskyAnalyticsFactory(Provider<MailAppAnalytics> mailAppAnalyticsProvider) {
    this.mailAppAnalyticsProvider = mailAppAnalyticsProvider;
  }

  @Override
  public KasperskyAnalytics get() {
    // No instance is kept, so each call builds a new KasperskyAnalyticsImpl. A single shared
    // object depends on the Singleton scope in the component.
    return provideKasperskyAnalytics(mailAppAnalyticsProvider.get());
  }

  public static KasperskyModule_ProvideKasperskyAnalyticsFactory create(Provider<MailAppAnalytics> mailAppAnalyticsProvider) {
    return new KasperskyModule_ProvideKasperskyAnalyticsFactory(mailAppAnalyticsProvider);
  }

  public static KasperskyAnalytics provideKasperskyAnalytics(MailAppAnalytics mailAppAnalytics) {
    return Preconditions.checkNotNullFromProvides(KasperskyModule.INSTANCE.provideKasperskyAnalytics(mailAppAnalytics));
  }
}
