package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of OfflineSyncWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface OfflineSyncWorker_AssistedFactory extends WorkerAssistedFactory<OfflineSyncWorker> {
}
