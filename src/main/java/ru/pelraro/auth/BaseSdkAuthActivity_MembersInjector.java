/*
 * Fills the Analytics field of a BaseSdkAuthActivity: injectMembers takes one value from the
 * provider per call, and the static injectAnalytics writes it straight into the field, the only
 * member set here.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class BaseSdkAuthActivity_MembersInjector implements MembersInjector<BaseSdkAuthActivity> {
  private final Provider<Analytics> analyticsProvider;

  public BaseSdkAuthActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(BaseSdkAuthActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.BaseSdkAuthActivity.analytics")
  public static void injectAnalytics(BaseSdkAuthActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
