/*
 * Creates StorageAnalyticWorker instances for work requests. The Context and WorkerParameters come
 * with each get call, while the three dependencies come from providers fixed at construction.
 * create and the constructor only store the providers, and newInstance is the single place that
 * calls the worker constructor.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class StorageAnalyticWorker_Factory {
  private Provider<DataManager> dataManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

  public StorageAnalyticWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  public static StorageAnalyticWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    return new StorageAnalyticWorker_Factory(dataManagerProvider, analyticsProvider, safetyDependenciesProvider);
  }

  /**
   * Static so that a worker can be built from already-resolved values without a factory instance.
   */
  public static StorageAnalyticWorker newInstance(Context context, WorkerParameters params,
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new StorageAnalyticWorker(context, params, dataManagerProvider, analyticsProvider, safetyDependenciesProvider);
  }

  public StorageAnalyticWorker get(Context context, WorkerParameters params) {
    // The data manager and analytics providers are handed over unresolved for the worker to call
    // later, whereas the safety dependencies provider is resolved here, once per created worker.
    return newInstance(context, params, dataManagerProvider, analyticsProvider, safetyDependenciesProvider.get());
  }
}
