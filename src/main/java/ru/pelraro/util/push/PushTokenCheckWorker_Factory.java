/*
 * Builds PushTokenCheckWorker instances by joining the run-time Context and WorkerParameters with
 * dependencies held as providers. get resolves only the SafetyDependenciesProvider before
 * construction. DataManager and MailAppAnalytics reach the worker still wrapped as providers, so
 * the worker decides when to resolve them. newInstance is the single constructor call that get
 * delegates to.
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
public final class PushTokenCheckWorker_Factory {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<SafetyDependenciesProvider> providerProvider;

  public PushTokenCheckWorker_Factory(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.providerProvider = providerProvider;
  }

  public PushTokenCheckWorker get(Context context, WorkerParameters workerParameters) {
    // Asks providerProvider again on each call of get, so each worker gets whatever the binding
    // yields at that moment; the other two providers are not resolved here.
    return newInstance(context, workerParameters, dataManagerProvider, analyticsProvider, providerProvider.get());
  }

  public static PushTokenCheckWorker_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> providerProvider) {
    return new PushTokenCheckWorker_Factory(dataManagerProvider, analyticsProvider, providerProvider);
  }

  /**
   * Static so generated wiring can build a worker directly once it already holds a resolved
   * SafetyDependenciesProvider.
   */
  public static PushTokenCheckWorker newInstance(Context context, WorkerParameters parameters,
      Provider<DataManager> dataManagerProvider, Provider<MailAppAnalytics> analyticsProvider,
      SafetyDependenciesProvider provider) {
    return new PushTokenCheckWorker(context, parameters, dataManagerProvider, analyticsProvider, provider);
  }
}
