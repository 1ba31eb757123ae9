/*
 * A Dagger factory for MiniappAnalytics. It resolves MailAnalytics from its provider and passes it
 * to MiniappFeatureModule's provideMiniappAnalytics through the static method of the same name.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.miniapp.MiniappAnalytics;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MiniappFeatureModule_ProvideMiniappAnalyticsFactory implements Factory<MiniappAnalytics> {
  private final Provider<MailAnalytics> mailAnalyticsProvider;

  /**
   * Stores the provider only, and MailAnalytics is not resolved until get().
   */
  public MiniappFeatureModule_ProvideMiniappAnalyticsFactory(Provider<MailAnalytics> mailAnalyticsProvider) {
    this.mailAnalyticsProvider = mailAnalyticsProvider;
  }

  @Override
  public MiniappAnalytics get() {
    // Builds a new MiniappAnalyticsImpl each time. Sharing a single instance comes from the
    // Singleton scope in the metadata, which the component applies.
    return provideMiniappAnalytics(mailAnalyticsProvider.get());
  }

  public static MiniappFeatureModule_ProvideMiniappAnalyticsFactory create(Provider<MailAnalytics> mailAnalyticsProvider) {
    return new MiniappFeatureModule_ProvideMiniappAnalyticsFactory(mailAnalyticsProvider);
  }

  public static MiniappAnalytics provideMiniappAnalytics(MailAnalytics mailAnalytics) {
    // Refuses null with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(MiniappFeatureModule.INSTANCE.provideMiniappAnalytics(mailAnalytics));
  }
}
