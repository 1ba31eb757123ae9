/*
 * Builds PollLocalPushesWorker instances from three injected providers. create only stores the
 * providers. Each get call hands the data manager and analytics providers to the worker
 * unresolved, so the worker resolves them when it needs them, while the safety provider is
 * resolved at that moment. newInstance is the direct constructor call that get delegates to, and
 * it can be used without a factory instance.
 */
package ru.pelraro.logic.sync;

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
public final class PollLocalPushesWorker_Factory  {
  private Provider<DataManager> dataManagerProvider;
  private Provider<MailAppAnalytics> analyticsProvider;
  private Provider<SafetyDependenciesProvider> safetyProvider;

  public PollLocalPushesWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.safetyProvider = safetyProvider;
  }

  public static PollLocalPushesWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyProvider) {
    return new PollLocalPushesWorker_Factory(dataManagerProvider, analyticsProvider, safetyProvider);
  }

  public static PollLocalPushesWorker newInstance(Context context,
      WorkerParameters params, Provider<DataManager> dataManager,
      Provider<MailAppAnalytics> analyticsProvider,
      SafetyDependenciesProvider safetyProvider) {
    return new PollLocalPushesWorker(context, params, dataManager, analyticsProvider, safetyProvider);
  }

  /**
   * The caller supplies the Context and WorkerParameters. Each call returns a new worker and calls
   * safetyProvider.get() again, so the safety dependencies are fetched once per worker.
   */
  public PollLocalPushesWorker get(Context context, WorkerParameters params)  {
    return newInstance(
        context,
        params,
        dataManagerProvider,
        analyticsProvider,
        safetyProvider.get()
    );
  }
}
