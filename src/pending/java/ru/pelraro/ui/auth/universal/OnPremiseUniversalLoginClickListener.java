/*
 * Forwards each click to the static OnPremiseUniversalLoginScreenFragment.handleOnPremiseClick,
 * passing the fragment captured at construction together with the clicked view.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class OnPremiseUniversalLoginClickListener implements View.OnClickListener {
    public final OnPremiseUniversalLoginScreenFragment fragment;

    public OnPremiseUniversalLoginClickListener(OnPremiseUniversalLoginScreenFragment onPremiseUniversalLoginScreenFragment) {
        this.fragment = onPremiseUniversalLoginScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        OnPremiseUniversalLoginScreenFragment.handleOnPremiseClick(this.fragment, view);
    }
}
