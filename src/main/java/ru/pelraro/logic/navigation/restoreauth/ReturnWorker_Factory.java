/*
 * Builds ReturnWorker instances from an app Context and WorkerParameters, using three dependency
 * providers captured when the factory is made. create and the constructor are equivalent ways to
 * capture them. newInstance ignores the stored providers and takes every dependency as an
 * argument. get is the usual entry point and mixes the two: it resolves one provider immediately
 * and passes the other two through unresolved, so the worker reads configuration and analytics
 * through its providers itself.
 */
package ru.pelraro.logic.navigation.restoreauth;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReturnWorker_Factory {
  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

  public ReturnWorker_Factory(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  public static ReturnWorker_Factory create(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    return new ReturnWorker_Factory(configurationRepositoryProvider, analyticsProvider, safetyDependenciesProvider);
  }

  public static ReturnWorker newInstance(Context appContext, WorkerParameters workerParameters,
      Provider<ConfigurationRepository> configurationRepository,
      Provider<MailAppAnalytics> analytics, SafetyDependenciesProvider safetyDependencies) {
    return new ReturnWorker(appContext, workerParameters, configurationRepository, analytics, safetyDependencies);
  }

  public ReturnWorker get(Context appContext, WorkerParameters workerParameters) {
    // Only the safety dependencies are fetched here, taking whatever the provider returns at the
    // moment get is called. The configuration and analytics providers go through as Provider
    // objects.
    return newInstance(appContext, workerParameters, configurationRepositoryProvider, analyticsProvider, safetyDependenciesProvider.get());
  }
}
