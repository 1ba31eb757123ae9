/*
 * Dagger factory that builds PushFolderSyncWorker from a Context and WorkerParameters plus three
 * stored providers. create and the constructor only store the providers. get passes the data
 * manager and analytics providers through unresolved, so the worker decides when to obtain them.
 * It resolves the safety dependencies provider immediately, on each call. newInstance is the
 * static path that builds a worker directly from the given values.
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
public final class PushFolderSyncWorker_Factory {
  // Handed to the worker as a Provider, so no DataManager is created when the factory is built.
  private Provider<DataManager> dataManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

  public PushFolderSyncWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  // Static counterpart of the constructor, with identical effect.
  public static PushFolderSyncWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    return new PushFolderSyncWorker_Factory(dataManagerProvider, analyticsProvider, safetyDependenciesProvider);
  }

  // Uses the providers assigned by the constructor.
  public PushFolderSyncWorker get(Context appContext, WorkerParameters params) {
    // safetyDependenciesProvider.get() runs once per get call; whether that yields a fresh object
    // depends on how the provider is bound.
    return newInstance(appContext, params, dataManagerProvider, analyticsProvider, safetyDependenciesProvider.get());
  }

  public static PushFolderSyncWorker newInstance(Context appContext, WorkerParameters params,
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new PushFolderSyncWorker(appContext, params, dataManagerProvider, analyticsProvider, safetyDependenciesProvider);
  }
}
