/*
 * Builds OfflineSyncWorker instances from three injected providers. create only stores the
 * providers. Each get call passes the data manager and analytics providers on unresolved, so the
 * worker resolves them itself, while the safety provider is resolved on the spot. newInstance is
 * the plain constructor call that get delegates to, and it can be used without a factory.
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
public final class OfflineSyncWorker_Factory  {
  private Provider<DataManager> dataManagerProvider;
  private Provider<MailAppAnalytics> analyticsProvider;
  private Provider<SafetyDependenciesProvider> safetyProvider;

  public OfflineSyncWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.safetyProvider = safetyProvider;
  }

  public static OfflineSyncWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyProvider) {
    return new OfflineSyncWorker_Factory(dataManagerProvider, analyticsProvider, safetyProvider);
  }

  public static OfflineSyncWorker newInstance(Context context,
      WorkerParameters params, Provider<DataManager> dataManager,
      Provider<MailAppAnalytics> analyticsProvider,
      SafetyDependenciesProvider safetyProvider) {
    return new OfflineSyncWorker(context, params, dataManager, analyticsProvider, safetyProvider);
  }

  /**
   * The caller supplies the Context and WorkerParameters for each worker. Every call creates a new
   * worker and calls safetyProvider.get() again.
   */
  public OfflineSyncWorker get(Context context, WorkerParameters params)  {
    return newInstance(
        context,
        params,
        dataManagerProvider,
        analyticsProvider,
        safetyProvider.get()
    );
  }
}
