/*
 * Dagger member injector that sets AbstractRegistrationFragment's analytics field. injectMembers
 * draws a value from the provider on each call and hands it to the static injectAnalytics, which
 * can also be called directly with a value already in hand.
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
public final class AbstractRegistrationFragment_MembersInjector implements MembersInjector<AbstractRegistrationFragment> {
  private final Provider<Analytics> analyticsProvider;

  public AbstractRegistrationFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(AbstractRegistrationFragment instance) {
    // Each call asks the provider again, so whether the fragment shares its Analytics with others
    // depends on the binding's scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.registration.ui.AbstractRegistrationFragment.analytics")
  public static void injectAnalytics(AbstractRegistrationFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
