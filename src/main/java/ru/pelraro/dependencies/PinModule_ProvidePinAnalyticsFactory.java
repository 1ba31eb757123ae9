/*
 * Dagger factory that builds a PinAnalytics by pulling a MailAnalytics and a MailAnalyticsKt from
 * its two providers and passing them to PinModule's singleton provider method. get() serves graph
 * lookups, while the static providePinAnalytics lets callers that already hold both dependencies
 * skip the providers.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.pin.PinAnalytics;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PinModule_ProvidePinAnalyticsFactory implements Factory<PinAnalytics> {
  private Provider<MailAnalytics> analyticsProvider;

  private Provider<MailAnalyticsKt> analyticsKtProvider;

  public PinModule_ProvidePinAnalyticsFactory(Provider<MailAnalytics> analyticsProvider,
      Provider<MailAnalyticsKt> analyticsKtProvider) {
    this.analyticsProvider = analyticsProvider;
    this.analyticsKtProvider = analyticsKtProvider;
  }

  @Override
  public PinAnalytics get() {
    // Both providers are queried on every call, so this factory caches nothing, and the arguments
    // follow the order PinModule's method declares.
    return providePinAnalytics(analyticsProvider.get(), analyticsKtProvider.get());
  }

  public static PinAnalytics providePinAnalytics(MailAnalytics analytics,
      MailAnalyticsKt analyticsKt) {
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinAnalytics(analytics, analyticsKt));
  }
}
