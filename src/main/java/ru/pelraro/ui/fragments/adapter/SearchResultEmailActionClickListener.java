/*
 * Captures a text value and the factory, and on click passes both, with the clicked view, to
 * SearchResultMailActionsFactory.forwardSpamClick; the string is fixed when the listener is
 * created.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchResultEmailActionClickListener implements View.OnClickListener {
    public final String text;
    public final SearchResultMailActionsFactory factory;

    public SearchResultEmailActionClickListener(String text, SearchResultMailActionsFactory factory) {
        this.text = text;
        this.factory = factory;
    }

    @Override
    public final void onClick(View view) {
        SearchResultMailActionsFactory.forwardSpamClick(this.text, this.factory, view);
    }
}
