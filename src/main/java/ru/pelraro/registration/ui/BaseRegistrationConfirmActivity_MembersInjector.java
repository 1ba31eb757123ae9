/*
 * Dagger member injector that sets BaseRegistrationConfirmActivity's analytics field.
 * injectMembers draws a value from the provider on every call and passes it to the static
 * injectAnalytics, which can also be called directly with a value in hand.
 */
package ru.pelraro.registration.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.Analytics;

@DaggerGenerated
@QualifierMetadata
public final class BaseRegistrationConfirmActivity_MembersInjector implements MembersInjector<BaseRegistrationConfirmActivity> {
  /**
   * Supplied at construction and not queried until injectMembers runs.
   */
  private final Provider<Analytics> analyticsProvider;

  public BaseRegistrationConfirmActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(BaseRegistrationConfirmActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.registration.ui.BaseRegistrationConfirmActivity.analytics")
  public static void injectAnalytics(BaseRegistrationConfirmActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
