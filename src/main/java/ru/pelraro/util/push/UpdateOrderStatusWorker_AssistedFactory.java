package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of UpdateOrderStatusWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface UpdateOrderStatusWorker_AssistedFactory extends WorkerAssistedFactory<UpdateOrderStatusWorker> {
}
