/*
 * Dagger member injector for ConfirmationActivity's analytics field. injectMembers takes a value
 * from the provider each time it runs and assigns it through the static injectAnalytics, which
 * callers holding a value can use directly.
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
public final class ConfirmationActivity_MembersInjector implements MembersInjector<ConfirmationActivity> {
  private final Provider<Analytics> analyticsProvider;

  public ConfirmationActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ConfirmationActivity instance) {
    // A new provider lookup per call, so the instance received follows the binding's scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.registration.ui.ConfirmationActivity.analytics")
  public static void injectAnalytics(ConfirmationActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
