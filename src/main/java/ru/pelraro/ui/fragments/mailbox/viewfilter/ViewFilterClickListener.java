/*
 * Click listener that passes each view click and the captured fragment to
 * ViewFilterFragment.handleViewClick.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter;

import android.view.View;

public final class ViewFilterClickListener implements View.OnClickListener {
    public final ViewFilterFragment fragment;

    public ViewFilterClickListener(final ViewFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        ViewFilterFragment.handleViewClick(this.fragment, view);
    }
}
