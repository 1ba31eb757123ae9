/*
 * Dagger factory that builds SyncCancelledTransactionsWorker from a Context, WorkerParameters and
 * three stored providers. The constructor and create just keep the providers. get forwards the
 * data manager and analytics providers as they are, so the worker controls when those are
 * obtained. It resolves the safety dependencies provider on every call. newInstance builds a
 * worker from already chosen arguments.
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

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SyncCancelledTransactionsWorker_Factory {
  // Kept as a Provider so building the factory does not create a DataManager.
  private Provider<DataManager> dataManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

  public SyncCancelledTransactionsWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  // Static equivalent of the constructor.
  public static SyncCancelledTransactionsWorker_Factory create(
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    return new SyncCancelledTransactionsWorker_Factory(dataManagerProvider, analyticsProvider, safetyDependenciesProvider);
  }

  // The providers are assigned by the constructor.
  public SyncCancelledTransactionsWorker get(Context appContext, WorkerParameters params) {
    // Each call resolves safetyDependenciesProvider anew; whether the instance is shared depends
    // on its binding.
    return newInstance(appContext, params, dataManagerProvider, analyticsProvider, safetyDependenciesProvider.get());
  }

  public static SyncCancelledTransactionsWorker newInstance(Context appContext,
      WorkerParameters params, Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new SyncCancelledTransactionsWorker(appContext, params, dataManagerProvider, analyticsProvider, safetyDependenciesProvider);
  }
}
