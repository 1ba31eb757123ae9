/*
 * Fills the analytics field of a LoginScreenFragment: injectMembers draws an Analytics from the
 * provider and hands it to the static setter.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class LoginScreenFragment_MembersInjector implements MembersInjector<LoginScreenFragment> {
  private final Provider<Analytics> analyticsProvider;

  public LoginScreenFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(LoginScreenFragment instance) {
    // The provider is asked on each injection, so the scope of its binding decides whether
    // fragments share one Analytics.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.LoginScreenFragment.analytics")
  public static void injectAnalytics(LoginScreenFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
