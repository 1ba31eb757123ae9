/*
 * Captures an id, the factory and a text value, and on click passes them, with the clicked view,
 * to SearchResultMailActionsFactory.forwardDeleteOrTrashClick in the id, factory, text order that
 * handler takes.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchResultMessageClickListener implements View.OnClickListener {
    public final long id;
    public final SearchResultMailActionsFactory factory;
    public final String text;

    public SearchResultMessageClickListener(long id, SearchResultMailActionsFactory factory, String text) {
        this.id = id;
        this.factory = factory;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        SearchResultMailActionsFactory.forwardDeleteOrTrashClick(this.id, this.factory, this.text, view);
    }
}
