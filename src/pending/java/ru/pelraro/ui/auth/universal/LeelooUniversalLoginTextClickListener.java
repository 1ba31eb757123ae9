/*
 * Binds a fragment and a string fixed at construction. On each click it passes both, with the
 * clicked view, to LeelooUniversalLoginScreenFragment.handleTextClick.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class LeelooUniversalLoginTextClickListener implements View.OnClickListener {
    public final LeelooUniversalLoginScreenFragment fragment;
    /**
     * Sent unchanged on every click; a different string needs a new listener.
     */
    public final String value;

    public LeelooUniversalLoginTextClickListener(LeelooUniversalLoginScreenFragment leelooUniversalLoginScreenFragment, String str) {
        this.fragment = leelooUniversalLoginScreenFragment;
        this.value = str;
    }

    @Override
    public final void onClick(View view) {
        LeelooUniversalLoginScreenFragment.handleTextClick(this.fragment, this.value, view);
    }
}
