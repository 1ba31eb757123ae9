package ru.pelraro.mailbox.cmd;

/**
 * Receives the progress a running command reports.
 */
public interface ProgressListener<T> {

    void updateProgress(T progress);
}
