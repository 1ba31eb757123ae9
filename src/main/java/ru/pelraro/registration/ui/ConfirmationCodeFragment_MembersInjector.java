/*
 * Dagger member injector for ConfirmationCodeFragment's analytics field. injectMembers fetches a
 * value from the provider on each call and assigns it through the static injectAnalytics, which
 * also accepts a value supplied directly.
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
public final class ConfirmationCodeFragment_MembersInjector implements MembersInjector<ConfirmationCodeFragment> {
  private final Provider<Analytics> analyticsProvider;

  public ConfirmationCodeFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ConfirmationCodeFragment instance) {
    // The provider is asked on every call, so sharing of the Analytics instance follows its
    // binding's scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.registration.ui.ConfirmationCodeFragment.analytics")
  public static void injectAnalytics(ConfirmationCodeFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
