package ru.pelraro.logic.navigation.restoreauth;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of ReturnWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface ReturnWorker_AssistedFactory extends WorkerAssistedFactory<ReturnWorker> {
}
