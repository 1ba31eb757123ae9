/*
 * Dagger-generated injector that sets the activity's analytics field from a provider on each
 * injection.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class AccountManagerPickerActivity_MembersInjector implements MembersInjector<AccountManagerPickerActivity> {
  private final Provider<Analytics> analyticsProvider;

  public AccountManagerPickerActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(AccountManagerPickerActivity instance) {
    // Calls the provider on every injectMembers; whether it returns a shared instance depends on
    // the binding's scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.AccountManagerPickerActivity.analytics")
  public static void injectAnalytics(AccountManagerPickerActivity instance, Analytics analytics) {
    // Writes the package-private field directly, which only works from the activity's own package.
    instance.analytics = analytics;
  }
}
