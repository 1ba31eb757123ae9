/*
 * Dagger factory for GoToActionAnalyticTracker whose single input is a MailAnalyticsKt instance
 * from an injected provider. The provider is stored at construction and queried only when get()
 * runs. get() then routes through the static method, so both injection paths apply the same
 * non-null check to the module's result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideGoToActionAnalyticTrackerFactory
        implements Factory<GoToActionAnalyticTracker> {
  private Provider<MailAnalyticsKt> analyticsProvider;

  public AppModule_ProvideGoToActionAnalyticTrackerFactory(Provider<MailAnalyticsKt> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static AppModule_ProvideGoToActionAnalyticTrackerFactory create(Provider<MailAnalyticsKt> analyticsProvider) {
    return new AppModule_ProvideGoToActionAnalyticTrackerFactory(analyticsProvider);
  }

  /**
   * Static form that passes the resolved analytics to AppModule.INSTANCE.
   */
  public static GoToActionAnalyticTracker provideGoToActionAnalyticTracker(
      MailAnalyticsKt analytics) {
    // If provideGoToActionAnalyticTracker returns null, this call throws a NullPointerException,
    // so a null tracker never reaches injection sites.
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideGoToActionAnalyticTracker(analytics));
  }

  @Override
  public GoToActionAnalyticTracker get() {
    return provideGoToActionAnalyticTracker(analyticsProvider.get());
  }
}
