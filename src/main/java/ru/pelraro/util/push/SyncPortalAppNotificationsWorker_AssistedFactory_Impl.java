/*
 * Adapts the assisted-factory interface onto SyncPortalAppNotificationsWorker_Factory. create
 * forwards the run-time Context and WorkerParameters to the delegate's get. The static create
 * wraps a single instance in an InstanceFactory, so every Provider.get returns that same object.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SyncPortalAppNotificationsWorker_AssistedFactory_Impl implements SyncPortalAppNotificationsWorker_AssistedFactory {
  private final SyncPortalAppNotificationsWorker_Factory delegateFactory;

  SyncPortalAppNotificationsWorker_AssistedFactory_Impl(SyncPortalAppNotificationsWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncPortalAppNotificationsWorker create(Context context, WorkerParameters workerParameters) {
    return delegateFactory.get(context, workerParameters);
  }

  public static Provider<SyncPortalAppNotificationsWorker_AssistedFactory> create(
      SyncPortalAppNotificationsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncPortalAppNotificationsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
