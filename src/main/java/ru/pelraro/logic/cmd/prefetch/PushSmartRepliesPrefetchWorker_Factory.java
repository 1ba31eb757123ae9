/*
 * Builds PushSmartRepliesPrefetchWorker instances from the work framework's context and parameters
 * plus three injected providers. The data manager and analytics providers are handed to the worker
 * unresolved, so the worker decides when to obtain them. The safety provider is resolved at each
 * creation, and the worker receives the instance.
 */
package ru.pelraro.logic.cmd.prefetch;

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
public final class PushSmartRepliesPrefetchWorker_Factory {
  private Provider<DataManager> dataManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<SafetyDependenciesProvider> safetyProvider;

  public PushSmartRepliesPrefetchWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.safetyProvider = safetyProvider;
  }

  public static PushSmartRepliesPrefetchWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyProvider) {
    // Static alias for the constructor.
    return new PushSmartRepliesPrefetchWorker_Factory(dataManagerProvider, analyticsProvider, safetyProvider);
  }

  public PushSmartRepliesPrefetchWorker get(Context appContext, WorkerParameters workerParams) {
    // safetyProvider.get() is called once per worker, so each worker gets whatever the provider
    // returns at that moment.
    return newInstance(appContext, workerParams, dataManagerProvider, analyticsProvider, safetyProvider.get());
  }

  /**
   * Static path for callers that already hold a resolved safety object and need no factory
   * instance.
   */
  public static PushSmartRepliesPrefetchWorker newInstance(Context appContext,
      WorkerParameters workerParams, Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider, SafetyDependenciesProvider safety) {
    return new PushSmartRepliesPrefetchWorker(appContext, workerParams, dataManagerProvider, analyticsProvider, safety);
  }
}
