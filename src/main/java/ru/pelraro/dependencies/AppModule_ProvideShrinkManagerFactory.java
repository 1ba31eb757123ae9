/*
 * Dagger factory that builds a ShrinkManager from five inputs: a WorkScheduler, MailAppAnalytics,
 * the ConfigurationRepository, a ShrinkManagerStorage and a TimeProvider. Each input has its own
 * provider, stored by the constructor or by the equivalent create(), and resolved only inside
 * get(). get() passes all five to the static method, which forwards them in the same order to
 * AppModule.INSTANCE.provideShrinkManager and rejects a null result. Nothing is cached here, so
 * each get() call resolves all five again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.shrink.service.ShrinkManager;
import ru.pelraro.logic.shrink.service.ShrinkManagerStorage;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.TimeProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideShrinkManagerFactory implements Factory<ShrinkManager> {
  private Provider<WorkScheduler> workSchedulerProvider;
  private Provider<MailAppAnalytics> analyticsProvider;
  private Provider<ConfigurationRepository> configurationRepositoryProvider;
  private Provider<ShrinkManagerStorage> storageProvider;
  /**
   * This is a Dagger Provider whose product is itself a TimeProvider, hence the doubled name.
   */
  private Provider<TimeProvider> timeProviderProvider;

  public AppModule_ProvideShrinkManagerFactory(Provider<WorkScheduler> workSchedulerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<ShrinkManagerStorage> storageProvider, Provider<TimeProvider> timeProviderProvider) {
    this.workSchedulerProvider = workSchedulerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.storageProvider = storageProvider;
    this.timeProviderProvider = timeProviderProvider;
  }

  public static AppModule_ProvideShrinkManagerFactory create(Provider<WorkScheduler> workSchedulerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<ShrinkManagerStorage> storageProvider, Provider<TimeProvider> timeProviderProvider) {
    return new AppModule_ProvideShrinkManagerFactory(workSchedulerProvider, analyticsProvider, configurationRepositoryProvider, storageProvider, timeProviderProvider);
  }

  public static ShrinkManager provideShrinkManager(
      WorkScheduler workScheduler,
      MailAppAnalytics analytics,
      ConfigurationRepository configurationRepository,
      ShrinkManagerStorage shrinkManagerStorage,
      TimeProvider timeProvider) {
    // The parameter order must stay aligned with the module method, so any reordering there has to
    // be mirrored here. A null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideShrinkManager(
            workScheduler,
            analytics,
            configurationRepository,
            shrinkManagerStorage,
            timeProvider));
  }

  @Override
  public ShrinkManager get() {
    // On one get() call the scheduler provider is queried first and the time provider last,
    // following Java's left-to-right argument evaluation.
    return provideShrinkManager(
        workSchedulerProvider.get(),
        analyticsProvider.get(),
        configurationRepositoryProvider.get(),
        storageProvider.get(),
        timeProviderProvider.get());
  }
}
