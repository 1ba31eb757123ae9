/*
 * Forwards every click on a view to the static BottomDrawerFragment.onViewClicked, along with the
 * fragment captured at construction and the clicked view.
 */
package ru.pelraro.ui.bottomsheet;

import android.view.View;

public final class BottomDrawerClickListener implements View.OnClickListener {
    public final BottomDrawerFragment bottomDrawerFragment;

    public BottomDrawerClickListener(BottomDrawerFragment bottomDrawerFragment) {
        this.bottomDrawerFragment = bottomDrawerFragment;
    }

    @Override
    public final void onClick(View v) {
        BottomDrawerFragment.onViewClicked(this.bottomDrawerFragment, v);
    }
}
