/*
 * Builds UpdateOrderStatusWorker instances by combining the runtime context and WorkerParameters
 * with three injected providers. The static create builds the factory from those providers, and
 * get produces a new worker on each call through newInstance, which calls the worker constructor
 * directly.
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
import ru.pelraro.logic.content.DataManager;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpdateOrderStatusWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<SafetyDependenciesProvider> providerProvider;

  public UpdateOrderStatusWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.providerProvider = providerProvider;
  }

  public UpdateOrderStatusWorker get(Context context, WorkerParameters workerParameters) {
    // The SafetyDependenciesProvider is resolved here, once per worker. The DataManager and
    // analytics providers pass through unresolved, so the worker decides when, and whether, to
    // obtain them.
    return newInstance(context, workerParameters, dataManagerProvider, analyticsProvider, providerProvider.get());
  }

  public static UpdateOrderStatusWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    return new UpdateOrderStatusWorker_Factory(dataManagerProvider, analyticsProvider, providerProvider);
  }

  // Takes the data manager and analytics as providers but the safety dependency as a ready
  // instance, matching the worker constructor's parameters.
  public static UpdateOrderStatusWorker newInstance(Context context, WorkerParameters workerParameters,
      Provider<DataManager> dataManager, Provider<MailAppAnalytics> analytics,
      SafetyDependenciesProvider provider) {
    return new UpdateOrderStatusWorker(context, workerParameters, dataManager, analytics, provider);
  }
}
