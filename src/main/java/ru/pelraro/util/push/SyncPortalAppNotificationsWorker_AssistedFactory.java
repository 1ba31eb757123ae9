package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of SyncPortalAppNotificationsWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface SyncPortalAppNotificationsWorker_AssistedFactory extends WorkerAssistedFactory<SyncPortalAppNotificationsWorker> {
}
