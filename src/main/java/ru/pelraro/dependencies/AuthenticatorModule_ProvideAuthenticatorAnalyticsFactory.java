/*
 * Produces the Analytics object used by the authenticator from a MailAnalytics. Unlike the
 * singleton-based factories here, get() calls provideAuthenticatorAnalytics on a stored
 * AuthenticatorModule instance, passing a MailAnalytics taken from the provider.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.auth.Analytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory implements Factory<Analytics> {
  /**
   * get() passes this module instance, not a singleton, to the static provide method; it is not
   * set by the constructor shown.
   */
  private AuthenticatorModule authenticatorModule;

  /**
   * Source of the MailAnalytics argument; assigned once in the constructor.
   */
  private Provider<MailAnalytics> mailAnalyticsProvider;

  public AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory(Provider<MailAnalytics> mailAnalyticsProvider) {
    this.mailAnalyticsProvider = mailAnalyticsProvider;
  }

  public static AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory create(Provider<MailAnalytics> mailAnalyticsProvider) {
    return new AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory(mailAnalyticsProvider);
  }

  @Override
  public Analytics get() {
    // Reads the module field and a fresh MailAnalytics on every call; nothing is cached.
    return provideAuthenticatorAnalytics(authenticatorModule, mailAnalyticsProvider.get());
  }

  public static Analytics provideAuthenticatorAnalytics(AuthenticatorModule instance,
      MailAnalytics mailAnalytics) {
    // The result depends on which AuthenticatorModule object is supplied; a null return from it
    // becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticatorAnalytics(mailAnalytics));
  }
}
