/*
 * Runnable holding one view that, when run, passes it to the static
 * MailTwoStepLoginScreenFragment.dispatchShowKeyboard method.
 */
package ru.pelraro.ui.auth;

import android.view.View;

public final class TwoStepLoginViewRunnable implements Runnable {
    public final View view;

    public TwoStepLoginViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        MailTwoStepLoginScreenFragment.dispatchShowKeyboard(view);
    }
}
