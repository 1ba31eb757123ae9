package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of UpdatePaymentMetaWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface UpdatePaymentMetaWorker_AssistedFactory extends WorkerAssistedFactory<UpdatePaymentMetaWorker> {
}
