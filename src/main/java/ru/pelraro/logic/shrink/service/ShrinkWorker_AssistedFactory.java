package ru.pelraro.logic.shrink.service;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of ShrinkWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface ShrinkWorker_AssistedFactory extends WorkerAssistedFactory<ShrinkWorker> {
}
