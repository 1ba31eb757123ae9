/*
 * Creates SyncSystemContactsWorker instances by combining stored dependency providers with the
 * Context and WorkerParameters that exist only when a worker is created. The constructor and
 * create store the same three providers. get hands the contact data manager and analytics
 * providers to the worker unresolved, so the worker decides when to call them. It resolves the
 * safety dependencies provider at once. newInstance is the static path that takes these values
 * directly.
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
import ru.pelraro.logic.content.ContactDataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SyncSystemContactsWorker_Factory {
  private Provider<ContactDataManager> contactDataManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

  public SyncSystemContactsWorker_Factory(Provider<ContactDataManager> contactDataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    this.contactDataManagerProvider = contactDataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  public static SyncSystemContactsWorker_Factory create(Provider<ContactDataManager> contactDataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    return new SyncSystemContactsWorker_Factory(contactDataManagerProvider, analyticsProvider, safetyDependenciesProvider);
  }

  public static SyncSystemContactsWorker newInstance(Context context,
      WorkerParameters workerParameters, Provider<ContactDataManager> contactDataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new SyncSystemContactsWorker(context, workerParameters, contactDataManagerProvider, analyticsProvider, safetyDependenciesProvider);
  }

  public SyncSystemContactsWorker get(Context context, WorkerParameters workerParameters) {
    // safetyDependenciesProvider.get() is called on every worker creation, while the other two
    // providers are passed through as they are.
    return newInstance(context, workerParameters, contactDataManagerProvider, analyticsProvider, safetyDependenciesProvider.get());
  }
}
