/*
 * Captures a text value and the factory, and on click passes both, with the clicked view, to
 * SearchResultMailActionsFactory.forwardUnSpamClick; the string is fixed when the listener is
 * created.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchResultEmailCopyClickListener implements View.OnClickListener {
    public final String text;
    public final SearchResultMailActionsFactory factory;

    public SearchResultEmailCopyClickListener(String text, SearchResultMailActionsFactory factory) {
        this.text = text;
        this.factory = factory;
    }

    @Override
    public final void onClick(View view) {
        SearchResultMailActionsFactory.forwardUnSpamClick(this.text, this.factory, view);
    }
}
