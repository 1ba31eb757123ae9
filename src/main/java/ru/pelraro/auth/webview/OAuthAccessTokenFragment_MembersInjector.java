/*
 * Injects the analytics field of OAuthAccessTokenFragment. injectMembers gets one Analytics from
 * the stored provider and passes it to the static injectAnalytics, which assigns it straight to
 * the field. That is possible only because the field has no access modifier and shares this
 * package.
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
public final class OAuthAccessTokenFragment_MembersInjector implements MembersInjector<OAuthAccessTokenFragment> {
  private final Provider<Analytics> analyticsProvider;

  public OAuthAccessTokenFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(OAuthAccessTokenFragment instance) {
    // Each call to injectMembers calls get again; the provider decides whether that gives a fresh
    // Analytics or a shared one.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.webview.OAuthAccessTokenFragment.analytics")
  public static void injectAnalytics(OAuthAccessTokenFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
