package ru.pelraro.addressbook.backup;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted factory of SystemContactsBackupWorker: WorkManager supplies the context and the worker parameters, the
 * component the rest.
 */
@AssistedFactory
public interface SystemContactsBackupWorker_AssistedFactory extends WorkerAssistedFactory<SystemContactsBackupWorker> {
}
