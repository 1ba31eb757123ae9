/*
 * Click listener that passes its fragment and the clicked view to the static
 * BonusScreenFragment.handleClick.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

public final class BonusScreenFragmentClickListener implements View.OnClickListener {
    public final BonusScreenFragment fragment;

    public BonusScreenFragmentClickListener(BonusScreenFragment bonusScreenFragment) {
        this.fragment = bonusScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        BonusScreenFragment.handleClick(this.fragment, view);
    }
}
