/*
 * Dagger injector that sets the fragment's analytics field. injectMembers asks the provider for a
 * value on each call and hands it to the static setter.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class ServiceChooserFragment_MembersInjector implements MembersInjector<ServiceChooserFragment> {
  private final Provider<Analytics> analyticsProvider;

  public ServiceChooserFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ServiceChooserFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.ServiceChooserFragment.analytics")
  public static void injectAnalytics(ServiceChooserFragment instance, Analytics analytics) {
    // A direct assignment, so the field must stay non-private and in this package.
    instance.analytics = analytics;
  }
}
