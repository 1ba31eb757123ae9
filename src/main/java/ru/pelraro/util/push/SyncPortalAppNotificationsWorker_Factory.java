/*
 * Builds SyncPortalAppNotificationsWorker instances from the Context and WorkerParameters alone,
 * since the worker takes no injected dependencies. get forwards to the static newInstance, and
 * create exists so generated wiring can obtain the factory the same way it does for the other
 * workers.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SyncPortalAppNotificationsWorker_Factory {
  public SyncPortalAppNotificationsWorker_Factory() {
  }

  public SyncPortalAppNotificationsWorker get(Context context, WorkerParameters workerParameters) {
    return newInstance(context, workerParameters);
  }

  public static SyncPortalAppNotificationsWorker_Factory create() {
    return new SyncPortalAppNotificationsWorker_Factory();
  }

  public static SyncPortalAppNotificationsWorker newInstance(Context context,
      WorkerParameters parameters) {
    return new SyncPortalAppNotificationsWorker(context, parameters);
  }
}
