package ru.pelraro.ui.fragments.settings.security;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.kaspersky.KasperskyInteractor;

@QualifierMetadata
@DaggerGenerated
public final class SecuritySettingsFragment_MembersInjector implements MembersInjector<SecuritySettingsFragment> {
    public static void injectKasperskyInteractor(SecuritySettingsFragment instance, KasperskyInteractor kasperskyInteractor) {
        instance.kasperskyInteractor = kasperskyInteractor;
    }

    public static void injectAnalytics(SecuritySettingsFragment instance, MailAppAnalytics analytics) {
        instance.analytics = analytics;
    }
}
