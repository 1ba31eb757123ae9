/*
 * Click listener holding one MailTwoStepLoginScreenFragment; each click hands that fragment and
 * the clicked view to the fragment class's static dispatchThirdAction method.
 */
package ru.pelraro.ui.auth;

import android.view.View;

public final class TwoStepLoginThirdClickListener implements View.OnClickListener {
    public final MailTwoStepLoginScreenFragment fragment;

    public TwoStepLoginThirdClickListener(MailTwoStepLoginScreenFragment mailTwoStepLoginScreenFragment) {
        fragment = mailTwoStepLoginScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        MailTwoStepLoginScreenFragment.dispatchThirdAction(fragment, view);
    }
}
