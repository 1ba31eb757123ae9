/*
 * Forwards each click to the static UniversalLoginScreenFragment.handleClick, passing the fragment
 * captured at construction and the clicked view.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class UniversalLoginScreenClickListener implements View.OnClickListener {
    public final UniversalLoginScreenFragment fragment;

    public UniversalLoginScreenClickListener(UniversalLoginScreenFragment universalLoginScreenFragment) {
        this.fragment = universalLoginScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        UniversalLoginScreenFragment.handleClick(this.fragment, view);
    }
}
