/*
 * Fills the popup's analytics field from a provider: injectMembers asks the provider for a value
 * and hands it to the static setter.
 */
package ru.pelraro.kaspersky;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class FeatureComingSoonPopup_MembersInjector implements MembersInjector<FeatureComingSoonPopup> {
  private final Provider<KasperskyAnalytics> kasperskyAnalyticsProvider;

  public FeatureComingSoonPopup_MembersInjector(Provider<KasperskyAnalytics> kasperskyAnalyticsProvider) {
    this.kasperskyAnalyticsProvider = kasperskyAnalyticsProvider;
  }

  @Override
  public void injectMembers(FeatureComingSoonPopup instance) {
    // A value is fetched anew on every injection; whether it is a shared one depends on the
    // provider.
    injectKasperskyAnalytics(instance, kasperskyAnalyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.kaspersky.FeatureComingSoonPopup.kasperskyAnalytics")
  public static void injectKasperskyAnalytics(FeatureComingSoonPopup instance, KasperskyAnalytics kasperskyAnalytics) {
    // The field is written directly from this class, which is why it cannot be private in the
    // popup.
    instance.kasperskyAnalytics = kasperskyAnalytics;
  }
}
