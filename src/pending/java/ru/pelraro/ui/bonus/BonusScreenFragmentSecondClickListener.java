/*
 * Click listener that passes its fragment and the clicked view to the static
 * BonusScreenFragment.handleSecondClick, kept apart from handleClick.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

public final class BonusScreenFragmentSecondClickListener implements View.OnClickListener {
    public final BonusScreenFragment fragment;

    public BonusScreenFragmentSecondClickListener(BonusScreenFragment bonusScreenFragment) {
        this.fragment = bonusScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        BonusScreenFragment.handleSecondClick(this.fragment, view);
    }
}
