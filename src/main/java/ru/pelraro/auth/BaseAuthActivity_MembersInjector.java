/*
 * Sets the Analytics and VKConnectSignInDelegate fields of a BaseAuthActivity from their
 * providers. injectMembers takes one value from each provider per call, analytics first, and hands
 * them to the static setters. The setters can also be called on their own with a value already in
 * hand.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.webview.VKConnectSignInDelegate;

@DaggerGenerated
@QualifierMetadata
public final class BaseAuthActivity_MembersInjector implements MembersInjector<BaseAuthActivity> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider;

  /**
   * The providers are kept rather than their values, so each injection asks them again.
   */
  public BaseAuthActivity_MembersInjector(Provider<Analytics> analyticsProvider, Provider<VKConnectSignInDelegate> vkConnectSignInDelegateProvider) {
    this.analyticsProvider = analyticsProvider;
    this.vkConnectSignInDelegateProvider = vkConnectSignInDelegateProvider;
  }

  @Override
  public void injectMembers(BaseAuthActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectVkConnectSignInDelegate(instance, vkConnectSignInDelegateProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.BaseAuthActivity.analytics")
  public static void injectAnalytics(BaseAuthActivity instance, Analytics analytics) {
    // Writes the field directly, so the field must be visible to this package.
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("ru.pelraro.auth.BaseAuthActivity.mVKConnectSignInDelegate")
  public static void injectVkConnectSignInDelegate(BaseAuthActivity instance, VKConnectSignInDelegate mVKConnectSignInDelegate) {
    instance.mVKConnectSignInDelegate = mVKConnectSignInDelegate;
  }
}
