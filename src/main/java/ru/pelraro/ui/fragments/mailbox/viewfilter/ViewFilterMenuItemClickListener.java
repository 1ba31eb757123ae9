/*
 * Toolbar menu listener that hands each selected item and the captured fragment to
 * ViewFilterFragment.handleMenuItemClick. It returns that method's result, which tells the toolbar
 * whether the click was consumed.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class ViewFilterMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final ViewFilterFragment fragment;

    public ViewFilterMenuItemClickListener(final ViewFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        return ViewFilterFragment.handleMenuItemClick(this.fragment, menuItem);
    }
}
