/*
 * Sets RegistrationActivity's injected field from a provider. injectMembers fetches an Analytics
 * and writes it into the package-private field through the static injectAnalytics, which can also
 * be called on its own.
 */
package ru.pelraro.registration;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.Analytics;

@DaggerGenerated
@QualifierMetadata
public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  private final Provider<Analytics> analyticsProvider;

  public RegistrationActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {
    // Calls get() on each injection. Whether it returns a shared instance depends on how Analytics
    // is bound.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.registration.RegistrationActivity.analytics")
  public static void injectAnalytics(RegistrationActivity instance, Analytics analytics) {
    // A direct field write. It compiles because the field is package-private and this class is in
    // the same package.
    instance.analytics = analytics;
  }
}
