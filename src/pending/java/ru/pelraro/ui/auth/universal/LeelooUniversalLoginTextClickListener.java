package ru.pelraro.ui.auth.universal;

import android.view.View;

/**
 * Stores a string at construction and hands the same value to handleTextClick on every click,
 * along with the fragment.
 */
public final /* synthetic */ class LeelooUniversalLoginTextClickListener implements View.OnClickListener {
    public final /* synthetic */ LeelooUniversalLoginScreenFragment fragment;
    public final /* synthetic */ String value;

    public /* synthetic */ LeelooUniversalLoginTextClickListener(LeelooUniversalLoginScreenFragment leelooUniversalLoginScreenFragment, String str) {
        this.fragment = leelooUniversalLoginScreenFragment;
        this.value = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LeelooUniversalLoginScreenFragment.handleTextClick(this.fragment, this.value, view);
    }
}
