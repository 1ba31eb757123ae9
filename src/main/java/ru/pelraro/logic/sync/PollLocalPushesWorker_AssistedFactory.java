package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of PollLocalPushesWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface PollLocalPushesWorker_AssistedFactory extends WorkerAssistedFactory<PollLocalPushesWorker> {
}
