/*
 * Long-click listener that passes both its stored view and the pressed view to
 * BottomBar.handleLongClick.
 */
package ru.pelraro.ui.bottombar;

import android.view.View;

public final class BottomBarLongClickListener implements View.OnLongClickListener {
    public final View view;

    public BottomBarLongClickListener(View view) {
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The returned boolean tells Android whether the long click was consumed.
        return BottomBar.handleLongClick(this.view, view);
    }
}
