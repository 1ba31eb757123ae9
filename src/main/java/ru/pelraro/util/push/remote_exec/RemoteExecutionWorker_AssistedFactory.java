package ru.pelraro.util.push.remote_exec;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of RemoteExecutionWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface RemoteExecutionWorker_AssistedFactory extends WorkerAssistedFactory<RemoteExecutionWorker> {
}
