/*
 * Stateless listener that forwards each click to
 * SearchResultMailActionsFactory.forwardOptionsClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class SearchResultMoveClickListener implements View.OnClickListener {
    /**
     * Holds no fields, so one shared instance serves every view; the private constructor keeps it
     * the only one.
     */
    public static final SearchResultMoveClickListener INSTANCE = new SearchResultMoveClickListener();

    private SearchResultMoveClickListener() {
    }

    @Override
    public final void onClick(View view) {
        SearchResultMailActionsFactory.forwardOptionsClick(view);
    }
}
