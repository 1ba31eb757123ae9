/*
 * Sets the Analytics field of a BaseLoginScreenFragment: injectMembers takes a value from the
 * provider on each call and passes it to the static injectAnalytics, which writes the field
 * directly.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class BaseLoginScreenFragment_MembersInjector implements MembersInjector<BaseLoginScreenFragment> {
  private final Provider<Analytics> analyticsProvider;

  public BaseLoginScreenFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(BaseLoginScreenFragment instance) {
    // get() is called anew on every injection; whether it returns the same instance depends on the
    // binding's scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.BaseLoginScreenFragment.analytics")
  public static void injectAnalytics(BaseLoginScreenFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
