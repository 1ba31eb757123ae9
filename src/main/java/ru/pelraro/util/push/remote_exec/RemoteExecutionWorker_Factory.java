/*
 * Holds providers for the worker's dependencies and combines them with the Context and
 * WorkerParameters supplied at run time. Each get call builds a new RemoteExecutionWorker through
 * newInstance, which is a plain constructor call.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RemoteExecutionWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<SafetyDependenciesProvider> providerProvider;

  public RemoteExecutionWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.providerProvider = providerProvider;
  }

  public RemoteExecutionWorker get(Context context, WorkerParameters workerParams) {
    // The data manager and analytics providers are passed on unresolved, so the worker decides
    // when to obtain those objects. The SafetyDependenciesProvider is resolved here, once for each
    // worker created.
    return newInstance(context, workerParams, dataManagerProvider, analyticsProvider, providerProvider.get());
  }

  public static RemoteExecutionWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    return new RemoteExecutionWorker_Factory(dataManagerProvider, analyticsProvider, providerProvider);
  }

  /**
   * The value named ignorable goes straight to the worker's constructor as its last argument.
   */
  public static RemoteExecutionWorker newInstance(Context context, WorkerParameters workerParams,
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider,
      SafetyDependenciesProvider ignorable) {
    return new RemoteExecutionWorker(context, workerParams, dataManagerProvider, analyticsProvider, ignorable);
  }
}
