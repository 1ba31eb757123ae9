/*
 * Builds SendPongWorker instances from the run-time Context and WorkerParameters plus four
 * injected providers. get resolves ConfigurationRepository and SafetyDependenciesProvider up
 * front. DataManager and MailAppAnalytics are handed over as providers for the worker to resolve
 * later. This differs from SendAllPongRequestWorker_Factory, which passes ConfigurationRepository
 * unresolved. Adding a dependency means changing the constructor, get, create and newInstance
 * together.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SendPongWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<SafetyDependenciesProvider> providerProvider;

  public SendPongWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.providerProvider = providerProvider;
  }

  public SendPongWorker get(Context context, WorkerParameters workerParameters) {
    // Both get() calls run once per worker; a failure in either provider surfaces here, before the
    // worker exists.
    return newInstance(context, workerParameters, dataManagerProvider, analyticsProvider, configurationRepositoryProvider.get(), providerProvider.get());
  }

  public static SendPongWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    return new SendPongWorker_Factory(dataManagerProvider, analyticsProvider, configurationRepositoryProvider, providerProvider);
  }

  /**
   * The worker receives ConfigurationRepository already resolved, not as a provider, so its
   * constructor signature differs from that of the all-pong worker.
   */
  public static SendPongWorker newInstance(Context context, WorkerParameters parameters,
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider,
      ConfigurationRepository configurationRepository, SafetyDependenciesProvider provider) {
    return new SendPongWorker(context, parameters, dataManagerProvider, analyticsProvider, configurationRepository, provider);
  }
}
