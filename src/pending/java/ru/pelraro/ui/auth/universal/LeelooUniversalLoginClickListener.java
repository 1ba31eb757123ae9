package ru.pelraro.ui.auth.universal;

import android.view.View;

/**
 * Binds to one fragment and forwards each click to
 * LeelooUniversalLoginScreenFragment.handleLeelooClick together with the view.
 */
public final /* synthetic */ class LeelooUniversalLoginClickListener implements View.OnClickListener {
    public final /* synthetic */ LeelooUniversalLoginScreenFragment fragment;

    public /* synthetic */ LeelooUniversalLoginClickListener(LeelooUniversalLoginScreenFragment leelooUniversalLoginScreenFragment) {
        this.fragment = leelooUniversalLoginScreenFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LeelooUniversalLoginScreenFragment.handleLeelooClick(this.fragment, view);
    }
}
