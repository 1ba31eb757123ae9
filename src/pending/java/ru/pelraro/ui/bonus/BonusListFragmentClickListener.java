/*
 * Click listener that passes its fragment and the clicked view to the static
 * BonusListFragment.handleClick.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

public final class BonusListFragmentClickListener implements View.OnClickListener {
    public final BonusListFragment fragment;

    public BonusListFragmentClickListener(BonusListFragment bonusListFragment) {
        this.fragment = bonusListFragment;
    }

    @Override
    public final void onClick(View view) {
        BonusListFragment.handleClick(this.fragment, view);
    }
}
