package ru.pelraro.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

/**
 * Assigns the injected fields directly, so those fields must stay non-private.
 */
@QualifierMetadata
@DaggerGenerated
public final class RegistrationLibverifyFragment_MembersInjector implements MembersInjector<RegistrationLibverifyFragment> {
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
