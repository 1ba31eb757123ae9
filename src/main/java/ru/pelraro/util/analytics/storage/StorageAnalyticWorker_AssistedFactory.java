package ru.pelraro.util.analytics.storage;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of StorageAnalyticWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface StorageAnalyticWorker_AssistedFactory extends WorkerAssistedFactory<StorageAnalyticWorker> {
}
