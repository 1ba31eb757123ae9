package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of SendRadarLogsWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface SendRadarLogsWorker_AssistedFactory extends WorkerAssistedFactory<SendRadarLogsWorker> {
}
