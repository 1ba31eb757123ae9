/*
 * Background sign-in tasks extend this class. The Bundle produced by the work reaches the
 * OnAuthorizeComplete given at construction through AsyncTask's onPostExecute, which runs on the
 * main thread. All four observer methods forward to a delegate owned by the task, so a subclass
 * reports progress by calling notifyObservers.
 */
package ru.pelraro.auth;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.List;

import ru.pelraro.data.cmd.imap.ProgressObservableDelegate;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

/**
 * A sign-in task that reports its progress to observers and hands its result bundle to the
 * OnAuthorizeComplete it was made with.
 */
public abstract class ProgressAsyncTask<Params, Progress> extends AsyncTask<Params, Progress, Bundle>
        implements ProgressObservable<Progress> {

    /**
     * Holds the observer list for this task alone. No other instance shares it.
     */
    private final ProgressObservableDelegate<Progress> observable = new ProgressObservableDelegate<>();
    private final OnAuthorizeComplete authorizeComplete;

    protected ProgressAsyncTask(OnAuthorizeComplete authorizeComplete) {
        this.authorizeComplete = authorizeComplete;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        // A task may be built without a callback. Its result is then dropped.
        if (authorizeComplete != null) {
            authorizeComplete.onAuthorizeComplete(result);
        }
    }

    @Override
    public void addObserver(ProgressListener<Progress> progressListener) {
        observable.addObserver(progressListener);
    }

    @Override
    public void removeObserver(ProgressListener<Progress> progressListener) {
        observable.removeObserver(progressListener);
    }

    @Override
    public List<ProgressListener<Progress>> getObservers() {
        return observable.getObservers();
    }

    @Override
    public void notifyObservers(Progress progress) {
        observable.notifyObservers(progress);
    }
}
