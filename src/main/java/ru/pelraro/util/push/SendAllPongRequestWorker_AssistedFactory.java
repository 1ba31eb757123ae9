package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of SendAllPongRequestWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface SendAllPongRequestWorker_AssistedFactory extends WorkerAssistedFactory<SendAllPongRequestWorker> {
}
