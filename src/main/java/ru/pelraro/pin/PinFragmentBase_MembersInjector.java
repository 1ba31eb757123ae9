/*
 * Writes the resolver and the analytics into a PinFragmentBase, taking a fresh value from each
 * provider on every injectMembers call, resolver first.
 */
package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PinFragmentBase_MembersInjector implements MembersInjector<PinFragmentBase> {
  private final Provider<PinResolver> pinResolverProvider;

  private final Provider<PinAnalytics> pinAnalyticsProvider;

  public PinFragmentBase_MembersInjector(Provider<PinResolver> pinResolverProvider,
      Provider<PinAnalytics> pinAnalyticsProvider) {
    this.pinResolverProvider = pinResolverProvider;
    this.pinAnalyticsProvider = pinAnalyticsProvider;
  }

  @Override
  public void injectMembers(PinFragmentBase instance) {
    // Both fields must be set before onCreate builds the interactor from the resolver and before
    // onResume reports the screen.
    injectPinResolver(instance, pinResolverProvider.get());
    injectPinAnalytics(instance, pinAnalyticsProvider.get());
  }

  /**
   * The static setter writes the public field directly, so an injector for a subclass can fill the
   * same field.
   */
  @InjectedFieldSignature("ru.pelraro.pin.PinFragmentBase.pinResolver")
  public static void injectPinResolver(PinFragmentBase instance, PinResolver pinResolver) {
    instance.pinResolver = pinResolver;
  }

  @InjectedFieldSignature("ru.pelraro.pin.PinFragmentBase.pinAnalytics")
  public static void injectPinAnalytics(PinFragmentBase instance, PinAnalytics pinAnalytics) {
    instance.pinAnalytics = pinAnalytics;
  }
}
