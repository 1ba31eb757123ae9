/*
 * Fills the analytics field that LoginSuggestFragment declares, on an instance of any of its
 * concrete subclasses: injectMembers draws an Analytics from the provider and passes it to the
 * static setter.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class LoginSuggestFragment_MembersInjector implements MembersInjector<LoginSuggestFragment> {
  private final Provider<Analytics> analyticsProvider;

  public LoginSuggestFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(LoginSuggestFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.LoginSuggestFragment.analytics")
  public static void injectAnalytics(LoginSuggestFragment instance, Analytics analytics) {
    // Assigned directly, so the field must stay visible within the package and cannot be private.
    instance.analytics = analytics;
  }
}
