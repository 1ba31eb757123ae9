/*
 * Click listener holding one MailTwoStepLoginScreenFragment; each click hands that fragment and
 * the clicked view to the fragment class's static dispatchFourthAction method.
 */
package ru.pelraro.ui.auth;

import android.view.View;

public final class TwoStepLoginFifthClickListener implements View.OnClickListener {
    public final MailTwoStepLoginScreenFragment fragment;

    public TwoStepLoginFifthClickListener(MailTwoStepLoginScreenFragment mailTwoStepLoginScreenFragment) {
        fragment = mailTwoStepLoginScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        MailTwoStepLoginScreenFragment.dispatchFourthAction(fragment, view);
    }
}
