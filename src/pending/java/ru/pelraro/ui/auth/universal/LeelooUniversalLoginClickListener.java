/*
 * Routes each click to the static handleLeelooClick of LeelooUniversalLoginScreenFragment, passing
 * the fragment stored at construction and the clicked view; the listener holds no other state.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class LeelooUniversalLoginClickListener implements View.OnClickListener {
    public final LeelooUniversalLoginScreenFragment fragment;

    public LeelooUniversalLoginClickListener(LeelooUniversalLoginScreenFragment leelooUniversalLoginScreenFragment) {
        this.fragment = leelooUniversalLoginScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        LeelooUniversalLoginScreenFragment.handleLeelooClick(this.fragment, view);
    }
}
