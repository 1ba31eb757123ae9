/*
 * Creates system contact backup workers from a work context and parameters plus three injected
 * providers. get binds the providers stored at construction, while the static newInstance serves
 * callers that already hold them. The contact data and analytics providers reach the worker
 * unresolved, so the worker decides when to obtain those objects.
 */
package ru.pelraro.addressbook.backup;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.ContactDataManager;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SystemContactsBackupWorker_Factory {
  private Provider<ContactDataManager> contactDataManagerProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<SafetyDependenciesProvider> safetyDependenciesProvider;

  public SystemContactsBackupWorker_Factory(Provider<ContactDataManager> contactDataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<SafetyDependenciesProvider> safetyDependenciesProvider) {
    this.contactDataManagerProvider = contactDataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.safetyDependenciesProvider = safetyDependenciesProvider;
  }

  public SystemContactsBackupWorker get(Context context, WorkerParameters workerParameters) {
    // Only the safety dependencies are resolved here, once per created worker; the other two are
    // passed on as providers.
    return newInstance(context, workerParameters, contactDataManagerProvider, analyticsProvider, safetyDependenciesProvider.get());
  }

  /**
   * Takes the safety dependencies as a ready object rather than a provider, matching the worker's
   * constructor.
   */
  public static SystemContactsBackupWorker newInstance(Context context, WorkerParameters workerParameters,
      Provider<ContactDataManager> contactDataManagerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      SafetyDependenciesProvider safetyDependenciesProvider) {
    return new SystemContactsBackupWorker(context, workerParameters, contactDataManagerProvider, analyticsProvider, safetyDependenciesProvider);
  }
}
