/*
 * Dagger members injector that fills the analytics and configRepository fields of
 * LeelooUniversalLoginScreenFragment. injectMembers pulls one value from each provider and hands
 * it to the matching static setter. The static setters can also be called directly with values
 * already in hand.
 */
package ru.pelraro.ui.auth.universal;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@DaggerGenerated
@QualifierMetadata
public final class LeelooUniversalLoginScreenFragment_MembersInjector implements MembersInjector<LeelooUniversalLoginScreenFragment> {
    private Provider<MailAppAnalytics> analyticsProvider;
    private Provider<ConfigurationRepository> configRepositoryProvider;

    /**
     * Keeps the providers unresolved; nothing is fetched until injectMembers runs.
     */
    public LeelooUniversalLoginScreenFragment_MembersInjector(Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configRepositoryProvider) {
        this.analyticsProvider = analyticsProvider;
        this.configRepositoryProvider = configRepositoryProvider;
    }

    public static LeelooUniversalLoginScreenFragment_MembersInjector create(Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configRepositoryProvider) {
        return new LeelooUniversalLoginScreenFragment_MembersInjector(analyticsProvider, configRepositoryProvider);
    }

    @Override
    public void injectMembers(LeelooUniversalLoginScreenFragment instance) {
        // Analytics is set before the config repository. Each call asks its provider anew, so
        // repeated injection may hand over new or shared instances depending on the binding.
        injectAnalytics(instance, analyticsProvider.get());
        injectConfigRepository(instance, configRepositoryProvider.get());
    }

    /**
     * Writes the field directly, so the field must be visible from this package rather than
     * private.
     */
    @InjectedFieldSignature("ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment.analytics")
    public static void injectAnalytics(LeelooUniversalLoginScreenFragment leelooUniversalLoginScreenFragment, MailAppAnalytics mailAppAnalytics) {
        leelooUniversalLoginScreenFragment.analytics = mailAppAnalytics;
    }

    /**
     * Same direct field write as injectAnalytics, for the configuration repository.
     */
    @InjectedFieldSignature("ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment.configRepository")
    public static void injectConfigRepository(LeelooUniversalLoginScreenFragment leelooUniversalLoginScreenFragment, ConfigurationRepository configurationRepository) {
        leelooUniversalLoginScreenFragment.configRepository = configurationRepository;
    }
}
