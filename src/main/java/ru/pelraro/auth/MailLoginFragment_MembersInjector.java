/*
 * Fills MailLoginFragment's analytics field: injectMembers draws an Analytics from the provider
 * and passes it to the static setter.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class MailLoginFragment_MembersInjector implements MembersInjector<MailLoginFragment> {
  private final Provider<Analytics> analyticsProvider;

  public MailLoginFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(MailLoginFragment instance) {
    // Must run before any sign-in result arrives, since onAuthError and onInvalidCredentials call
    // analytics without a null check.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.MailLoginFragment.analytics")
  public static void injectAnalytics(MailLoginFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
