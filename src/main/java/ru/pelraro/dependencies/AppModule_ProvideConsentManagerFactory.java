/*
 * Dagger factory that produces the CMPConsentTool from a Context, the ConfigurationRepository and
 * MailAppAnalytics. The constructor and create() are equivalent ways to store the three providers,
 * which are resolved only inside get(). get() passes the resolved values to the static method,
 * which calls the singleton AppModule and turns a null result into a NullPointerException. Each
 * get() call repeats the full resolution, because the factory keeps no built instance.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import net.consentmanager.sdk.CMPConsentTool;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideConsentManagerFactory
        implements Factory<CMPConsentTool> {
  private Provider<Context> contextProvider;
  private Provider<ConfigurationRepository> configurationRepositoryProvider;
  private Provider<MailAppAnalytics> analyticsProvider;

  public AppModule_ProvideConsentManagerFactory(Provider<Context> contextProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static AppModule_ProvideConsentManagerFactory create(Provider<Context> contextProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new AppModule_ProvideConsentManagerFactory(contextProvider, configurationRepositoryProvider, analyticsProvider);
  }

  /**
   * Delegates to AppModule.INSTANCE.provideConsentTool; the argument order must match that
   * method's signature.
   */
  public static CMPConsentTool provideConsentManager(
      Context context, ConfigurationRepository configurationRepository, MailAppAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideConsentTool(context, configurationRepository, analytics));
  }

  @Override
  public CMPConsentTool get() {
    // On every call the providers are queried in the order context, configuration, analytics,
    // because Java evaluates arguments left to right.
    return provideConsentManager(
        contextProvider.get(),
        configurationRepositoryProvider.get(),
        analyticsProvider.get());
  }
}
