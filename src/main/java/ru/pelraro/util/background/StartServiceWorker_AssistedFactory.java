package ru.pelraro.util.background;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of StartServiceWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface StartServiceWorker_AssistedFactory extends WorkerAssistedFactory<StartServiceWorker> {
}
