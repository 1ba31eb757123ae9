/*
 * Keeps a list of progress listeners and passes each progress value to every listener currently on
 * the list, in the order they were added.
 */
package ru.pelraro.data.cmd.imap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

public class ProgressObservableDelegate<T> implements ProgressObservable<T> {
    /**
     * CopyOnWriteArrayList lets notifyObservers iterate over a snapshot, so a listener that adds
     * or removes listeners during updateProgress causes no exception, and the change applies from
     * the next notification. Adding the same listener twice makes it run twice per notification.
     */
    private List<ProgressListener<T>> observers = new CopyOnWriteArrayList<>();

    @Override
    public void addObserver(ProgressListener<T> progressListener) {
        observers.add(progressListener);
    }

    @Override
    public List<ProgressListener<T>> getObservers() {
        // Returns the live list, not a copy, so changes made to it by a caller change who is
        // notified.
        return observers;
    }

    @Override
    public void notifyObservers(T object) {
        for (ProgressListener<T> progressListener : observers) {
            progressListener.updateProgress(object);
        }
    }

    @Override
    public void removeObserver(ProgressListener<T> progressListener) {
        observers.remove(progressListener);
    }
}
