package ru.pelraro.data.cmd.database;

/**
 * Watches one sync: told when it starts, of each change its merge made, and when it finishes.
 */
public interface SyncObserver<T> extends MergeEvent.Visitor<T> {

    void onSyncStarted();

    void onSyncFinished();
}
