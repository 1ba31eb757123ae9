package ru.pelraro.mailbox.cmd;

import java.util.List;

/**
 * Something that reports progress to the listeners added to it.
 */
public interface ProgressObservable<T> {

    void addObserver(ProgressListener<T> progressListener);

    void removeObserver(ProgressListener<T> progressListener);

    List<ProgressListener<T>> getObservers();

    void notifyObservers(T progress);
}
