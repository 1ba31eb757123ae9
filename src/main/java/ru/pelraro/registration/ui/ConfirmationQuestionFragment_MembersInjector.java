/*
 * Dagger member injector for ConfirmationQuestionFragment's analytics field. injectMembers takes a
 * value from the provider on every call and assigns it through the static injectAnalytics, which
 * can also be handed a value directly.
 */
package ru.pelraro.registration.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.Analytics;

@DaggerGenerated
@QualifierMetadata
public final class ConfirmationQuestionFragment_MembersInjector implements MembersInjector<ConfirmationQuestionFragment> {
  private final Provider<Analytics> analyticsProvider;

  public ConfirmationQuestionFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ConfirmationQuestionFragment instance) {
    // One provider lookup per call, so whether fragments share the Analytics depends on the
    // binding's scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.registration.ui.ConfirmationQuestionFragment.analytics")
  public static void injectAnalytics(ConfirmationQuestionFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
