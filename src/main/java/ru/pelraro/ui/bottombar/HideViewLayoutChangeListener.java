/*
 * Forwards every layout change, with both the new and the old bounds, to a static handler on
 * HideViewDelegate together with the delegate this listener was built for.
 */
package ru.pelraro.ui.bottombar;

import android.view.View;

public final class HideViewLayoutChangeListener implements View.OnLayoutChangeListener {
    public final HideViewDelegate delegate;

    public HideViewLayoutChangeListener(HideViewDelegate hideViewDelegate) {
        this.delegate = hideViewDelegate;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        HideViewDelegate.handleLayoutChange(this.delegate, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
