package ru.pelraro.ui.auth.universal;

import android.view.View;

/**
 * Captures one UniversalLoginScreenFragment and forwards all clicks, with the view, to its static
 * handleClick method.
 */
public final /* synthetic */ class UniversalLoginScreenClickListener implements View.OnClickListener {
    public final /* synthetic */ UniversalLoginScreenFragment fragment;

    public /* synthetic */ UniversalLoginScreenClickListener(UniversalLoginScreenFragment universalLoginScreenFragment) {
        this.fragment = universalLoginScreenFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UniversalLoginScreenFragment.handleClick(this.fragment, view);
    }
}
