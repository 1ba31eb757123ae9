/*
 * Stateless listener that forwards each click to
 * SearchResultMailActionsFactory.forwardDisableClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchResultDeleteClickListener implements View.OnClickListener {
    /**
     * Holds no fields, so one shared instance serves every view; the private constructor keeps it
     * the only one.
     */
    public static final SearchResultDeleteClickListener INSTANCE = new SearchResultDeleteClickListener();

    private SearchResultDeleteClickListener() {
    }

    @Override
    public final void onClick(View view) {
        SearchResultMailActionsFactory.forwardDisableClick(view);
    }
}
