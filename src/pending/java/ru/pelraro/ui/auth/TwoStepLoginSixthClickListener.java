/*
 * Click listener holding one MailTwoStepLoginScreenFragment; each click hands that fragment and
 * the clicked view to the fragment class's static dispatchFifthAction method.
 */
package ru.pelraro.ui.auth;

import android.view.View;

public final class TwoStepLoginSixthClickListener implements View.OnClickListener {
    public final MailTwoStepLoginScreenFragment fragment;

    public TwoStepLoginSixthClickListener(MailTwoStepLoginScreenFragment mailTwoStepLoginScreenFragment) {
        fragment = mailTwoStepLoginScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        MailTwoStepLoginScreenFragment.dispatchFifthAction(fragment, view);
    }
}
