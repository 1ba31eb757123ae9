/*
 * Runnable that captures a fragment and a view and passes both to the static
 * MailSecondStepWrappedFragment.attachRootView method when run, so that call waits until the
 * runnable executes.
 */
package ru.pelraro.ui.auth;

import android.view.View;

public final class MailSecondStepWrappedRunnable implements Runnable {
    public final MailSecondStepWrappedFragment fragment;
    public final View view;

    public MailSecondStepWrappedRunnable(MailSecondStepWrappedFragment mailSecondStepWrappedFragment, View view) {
        fragment = mailSecondStepWrappedFragment;
        this.view = view;
    }

    @Override
    public final void run() {
        MailSecondStepWrappedFragment.attachRootView(fragment, view);
    }
}
