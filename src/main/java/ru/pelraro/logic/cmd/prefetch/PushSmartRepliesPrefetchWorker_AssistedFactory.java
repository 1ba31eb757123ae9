package ru.pelraro.logic.cmd.prefetch;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of PushSmartRepliesPrefetchWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface PushSmartRepliesPrefetchWorker_AssistedFactory extends WorkerAssistedFactory<PushSmartRepliesPrefetchWorker> {
}
