package ru.pelraro.ui.attachmentsgallery;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.io.Serializable;

import ru.pelraro.logic.content.Detachable;

/**
 * A background task bound to a screen that may go away while it runs: its result is handed to the
 * screen attached at the end, or kept until one is attached again.
 */
public abstract class AsyncTaskDetachable<Params, Progress, Result, F> extends AsyncTask<Params, Progress, Result>
        implements Detachable<F>, Serializable {

    private static final long serialVersionUID = 3263513413512513511L;

    private transient F fragment;
    private transient Result pendingResult;
    private transient boolean hasPendingResult;

    public AsyncTaskDetachable(F fragment) {
        this.fragment = fragment;
    }

    protected F getFragment() {
        return fragment;
    }

    protected abstract void onComplete(@NonNull F fragment, Result result);

    @Override
    protected void onPostExecute(Result result) {
        if (fragment != null) {
            onComplete(fragment, result);
        } else {
            pendingResult = result;
            hasPendingResult = true;
        }
    }

    @Override
    public void onAttach(F owner) {
        fragment = owner;
        if (hasPendingResult) {
            hasPendingResult = false;
            Result result = pendingResult;
            pendingResult = null;
            onComplete(owner, result);
        }
    }

    @Override
    public void onDetach() {
        fragment = null;
    }

    @Override
    public boolean isEmpty() {
        return fragment == null;
    }
}
