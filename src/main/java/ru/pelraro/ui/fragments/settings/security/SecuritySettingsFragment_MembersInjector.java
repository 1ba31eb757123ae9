/*
 * Fills the two injected fields of SecuritySettingsFragment from providers. injectMembers asks
 * each provider for an instance on every call, the interactor first and then analytics. It writes
 * the instances straight into the fragment's fields, which must therefore be visible to this
 * package.
 */
package ru.pelraro.ui.fragments.settings.security;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.kaspersky.KasperskyInteractor;

@QualifierMetadata
@DaggerGenerated
public final class SecuritySettingsFragment_MembersInjector implements MembersInjector<SecuritySettingsFragment> {
    private final Provider<KasperskyInteractor> kasperskyInteractorProvider;

    private final Provider<MailAppAnalytics> analyticsProvider;

    public SecuritySettingsFragment_MembersInjector(Provider<KasperskyInteractor> kasperskyInteractorProvider, Provider<MailAppAnalytics> analyticsProvider) {
        this.kasperskyInteractorProvider = kasperskyInteractorProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Each call takes a new get() from both providers, so whether the instances are shared depends
     * on each provider's binding.
     */
    @Override
    public void injectMembers(SecuritySettingsFragment instance) {
        injectKasperskyInteractor(instance, kasperskyInteractorProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
    }

    /**
     * These static setters let a caller assign a single field without going through the providers.
     */
    public static void injectKasperskyInteractor(SecuritySettingsFragment instance, KasperskyInteractor kasperskyInteractor) {
        instance.kasperskyInteractor = kasperskyInteractor;
    }

    public static void injectAnalytics(SecuritySettingsFragment instance, MailAppAnalytics analytics) {
        instance.analytics = analytics;
    }
}
