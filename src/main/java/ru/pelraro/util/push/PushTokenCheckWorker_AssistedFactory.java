package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of PushTokenCheckWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface PushTokenCheckWorker_AssistedFactory extends WorkerAssistedFactory<PushTokenCheckWorker> {
}
