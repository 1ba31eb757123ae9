/*
 * Fills the one injected field of MailCodeAuthFragment. injectMembers asks its provider for an
 * Analytics and passes it to injectAnalytics, which assigns the field directly. The field has no
 * access modifier, so this class must stay in the fragment's package.
 */
package ru.pelraro.auth.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.Analytics;

@DaggerGenerated
@QualifierMetadata
public final class MailCodeAuthFragment_MembersInjector implements MembersInjector<MailCodeAuthFragment> {
  private final Provider<Analytics> analyticsProvider;

  public MailCodeAuthFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(MailCodeAuthFragment instance) {
    // The provider's get is called again on every injection, so whether fragments share one
    // Analytics depends on that provider.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.webview.MailCodeAuthFragment.analytics")
  public static void injectAnalytics(MailCodeAuthFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
