/*
 * Captures a text value, an id and the factory, and on click passes them, with the clicked view,
 * to SearchResultMailActionsFactory.forwardMoveToFolderClick; all three are fixed at creation.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchResultSenderClickListener implements View.OnClickListener {
    public final String text;
    public final long id;
    public final SearchResultMailActionsFactory factory;

    public SearchResultSenderClickListener(String text, long id, SearchResultMailActionsFactory factory) {
        this.text = text;
        this.id = id;
        this.factory = factory;
    }

    @Override
    public final void onClick(View view) {
        SearchResultMailActionsFactory.forwardMoveToFolderClick(this.text, this.id, this.factory, view);
    }
}
