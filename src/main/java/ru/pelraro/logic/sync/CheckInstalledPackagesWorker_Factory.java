/*
 * Factory that builds CheckInstalledPackagesWorker from the worker's runtime arguments plus four
 * injected providers. create and the constructor only store the providers; get supplies the
 * context and WorkerParameters at call time.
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
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CheckInstalledPackagesWorker_Factory {
  private Provider<DataManager> dataManager;

  private Provider<ConfigurationRepository> configurationRepository;

  private Provider<MailAppAnalytics> analytics;

  private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

  public CheckInstalledPackagesWorker_Factory(Provider<DataManager> dataManager,
      Provider<ConfigurationRepository> configurationRepository,
      Provider<MailAppAnalytics> analytics,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    this.dataManager = dataManager;
    this.configurationRepository = configurationRepository;
    this.analytics = analytics;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  public static CheckInstalledPackagesWorker_Factory create(Provider<DataManager> dataManager,
      Provider<ConfigurationRepository> configurationRepository,
      Provider<MailAppAnalytics> analytics,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    return new CheckInstalledPackagesWorker_Factory(dataManager, configurationRepository, analytics, safetyDependenciesProvider);
  }

  /**
   * Builds the worker directly; the first three dependencies go in as providers and the fourth as
   * a ready object.
   */
  public static CheckInstalledPackagesWorker newInstance(Context appContext, WorkerParameters params,
      javax.inject.Provider<DataManager> dataManager,
      javax.inject.Provider<ConfigurationRepository> configurationRepository, javax.inject.Provider<MailAppAnalytics> analytics, SafetyDependenciesProvider safetyDependenciesProvider) {
    return new CheckInstalledPackagesWorker(appContext, params, dataManager, configurationRepository, analytics, safetyDependenciesProvider);
  }

  /**
   * Only safetyDependenciesProvider is resolved here; the other three are passed as providers, so
   * the worker decides when to obtain them.
   */
  public CheckInstalledPackagesWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, dataManager, configurationRepository, analytics, safetyDependenciesProvider.get());
  }
}
