/*
 * Captures a text value, the factory and a MarkOperation, and on click passes them, with the
 * clicked view, to SearchResultMailActionsFactory.forwardFlagClick, so the operation applied is
 * chosen when the listener is built.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import ru.pelraro.logic.cmd.MarkOperation;

public final class SearchResultUnmarkClickListener implements View.OnClickListener {
    public final String text;
    public final SearchResultMailActionsFactory factory;
    public final MarkOperation operation;

    public SearchResultUnmarkClickListener(String text, SearchResultMailActionsFactory factory, MarkOperation operation) {
        this.text = text;
        this.factory = factory;
        this.operation = operation;
    }

    @Override
    public final void onClick(View view) {
        SearchResultMailActionsFactory.forwardFlagClick(this.text, this.factory, this.operation, view);
    }
}
