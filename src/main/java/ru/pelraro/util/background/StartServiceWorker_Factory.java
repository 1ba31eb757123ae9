/*
 * Creates StartServiceWorker instances from a context and WorkerParameters plus three injected
 * dependencies. The data manager and analytics are passed on as providers, while the safety
 * dependencies are resolved with get() at each creation.
 */
package ru.pelraro.util.background;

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
public final class StartServiceWorker_Factory {
  private Provider<DataManager> dataManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<SafetyDependenciesProvider> safetyProvider;

  public StartServiceWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.safetyProvider = safetyProvider;
  }

  /**
   * A static equivalent of the constructor.
   */
  public static StartServiceWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyProvider) {
    return new StartServiceWorker_Factory(dataManagerProvider, analyticsProvider, safetyProvider);
  }

  /**
   * Builds the worker from explicit arguments without touching the factory's fields, so callers
   * can supply their own providers.
   */
  public static StartServiceWorker newInstance(Context context, WorkerParameters workerParameters,
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider, SafetyDependenciesProvider safetyDependenciesProvider) {
    return new StartServiceWorker(context, workerParameters, dataManagerProvider, analyticsProvider, safetyDependenciesProvider);
  }

  /**
   * Uses the three providers assigned by the constructor.
   */
  public StartServiceWorker get(Context context, WorkerParameters workerParameters) {
    // Each call takes a fresh value from safetyProvider, so a provider that creates new objects
    // yields one per worker.
    return newInstance(context, workerParameters, dataManagerProvider, analyticsProvider, safetyProvider.get());
  }
}
