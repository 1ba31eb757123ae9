/*
 * Fills RegistrationLibverifyFragment's analytics and configurationRepository fields from the two
 * providers it is built with. injectMembers calls get on each provider once per injection,
 * analytics first. The static methods assign the fields directly, so those fields must be
 * reachable from this package.
 */
package ru.pelraro.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@QualifierMetadata
@DaggerGenerated
public final class RegistrationLibverifyFragment_MembersInjector implements MembersInjector<RegistrationLibverifyFragment> {
  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public RegistrationLibverifyFragment_MembersInjector(Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public void injectMembers(RegistrationLibverifyFragment instance) {
    // Whether get returns a new or a shared object depends on how the provided type is bound.
    injectAnalytics(instance, analyticsProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.RegistrationLibverifyFragment.analytics")
  public static void injectAnalytics(RegistrationLibverifyFragment instance,
      MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.RegistrationLibverifyFragment.configurationRepository")
  public static void injectConfigurationRepository(RegistrationLibverifyFragment instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }
}
