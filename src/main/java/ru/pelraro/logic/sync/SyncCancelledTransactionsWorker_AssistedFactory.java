package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of SyncCancelledTransactionsWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface SyncCancelledTransactionsWorker_AssistedFactory extends WorkerAssistedFactory<SyncCancelledTransactionsWorker> {
}
