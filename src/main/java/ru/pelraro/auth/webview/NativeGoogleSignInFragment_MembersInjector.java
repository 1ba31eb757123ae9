/*
 * Sets the analytics field of NativeGoogleSignInFragment. injectMembers takes one Analytics from
 * the provider held since construction and hands it to the static injectAnalytics. That method
 * writes the field directly, which works only because the field has no access modifier and both
 * classes share a package.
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
public final class NativeGoogleSignInFragment_MembersInjector implements MembersInjector<NativeGoogleSignInFragment> {
  private final Provider<Analytics> analyticsProvider;

  public NativeGoogleSignInFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(NativeGoogleSignInFragment instance) {
    // Each injection calls get once; the provider decides whether the instance is new or shared.
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.webview.NativeGoogleSignInFragment.analytics")
  public static void injectAnalytics(NativeGoogleSignInFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
