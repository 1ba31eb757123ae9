/*
 * Click listener that keeps one login-screen fragment and forwards each click, with the clicked
 * view, to the fragment class's static onNavigationClick method.
 */
package ru.pelraro.ui.auth;

import android.view.View;

public final class MailLoginScreenClickListener implements View.OnClickListener {
    public final MailLoginScreenFragment fragment;

    public MailLoginScreenClickListener(MailLoginScreenFragment mailLoginScreenFragment) {
        fragment = mailLoginScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        MailLoginScreenFragment.onNavigationClick(fragment, view);
    }
}
