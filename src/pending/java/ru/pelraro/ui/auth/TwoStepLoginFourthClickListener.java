/*
 * Click listener holding one MailTwoStepLoginScreenFragment; each click hands that fragment and
 * the clicked view to the fragment class's static dispatchBackClick method.
 */
package ru.pelraro.ui.auth;

import android.view.View;

public final class TwoStepLoginFourthClickListener implements View.OnClickListener {
    public final MailTwoStepLoginScreenFragment fragment;

    public TwoStepLoginFourthClickListener(MailTwoStepLoginScreenFragment mailTwoStepLoginScreenFragment) {
        fragment = mailTwoStepLoginScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        MailTwoStepLoginScreenFragment.dispatchBackClick(fragment, view);
    }
}
