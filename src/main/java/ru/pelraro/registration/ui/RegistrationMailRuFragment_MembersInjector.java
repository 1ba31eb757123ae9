/*
 * Writes the fragment's injected analytics field. injectMembers takes one Analytics from the
 * provider on each call and assigns it through the static injectAnalytics, which other generated
 * code can also call with a value it already has.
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
public final class RegistrationMailRuFragment_MembersInjector implements MembersInjector<RegistrationMailRuFragment> {
  private final Provider<Analytics> analyticsProvider;

  public RegistrationMailRuFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(RegistrationMailRuFragment instance) {
    // get() is called on every injection; whether the same instance comes back depends on how the
    // provider is scoped.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.registration.ui.RegistrationMailRuFragment.analytics")
  public static void injectAnalytics(RegistrationMailRuFragment instance, Analytics analytics) {
    // A plain assignment works because analytics has no access modifier and this class shares its
    // package.
    instance.analytics = analytics;
  }
}
