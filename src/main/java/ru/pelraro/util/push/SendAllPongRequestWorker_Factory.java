/*
 * Builds SendAllPongRequestWorker instances from the run-time Context and WorkerParameters plus
 * four injected providers. get resolves only the SafetyDependenciesProvider. DataManager,
 * MailAppAnalytics and ConfigurationRepository go to the worker as providers, so the worker
 * controls when each is fetched. The static create and newInstance let generated wiring build the
 * factory or a worker without an existing instance. Unlike SendPongWorker_Factory,
 * ConfigurationRepository stays a provider here.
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
public final class SendAllPongRequestWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<SafetyDependenciesProvider> providerProvider;

  public SendAllPongRequestWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.providerProvider = providerProvider;
  }

  public SendAllPongRequestWorker get(Context context, WorkerParameters workerParameters) {
    // providerProvider is consulted on each call, one resolution per worker built;
    // configurationRepositoryProvider is passed unresolved.
    return newInstance(context, workerParameters, dataManagerProvider, analyticsProvider, configurationRepositoryProvider, providerProvider.get());
  }

  public static SendAllPongRequestWorker_Factory create(
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    return new SendAllPongRequestWorker_Factory(dataManagerProvider, analyticsProvider, configurationRepositoryProvider, providerProvider);
  }

  /**
   * The constructor argument order here must match SendAllPongRequestWorker's constructor, since
   * all three providers are generic Provider types.
   */
  public static SendAllPongRequestWorker newInstance(Context context,
      WorkerParameters parameters, Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      SafetyDependenciesProvider provider) {
    return new SendAllPongRequestWorker(context, parameters, dataManagerProvider, analyticsProvider, configurationRepositoryProvider, provider);
  }
}
