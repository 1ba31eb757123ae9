/*
 * Click listener that passes its fragment and the clicked view to the static
 * BonusWelcomeFragment.handleClick.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

public final class BonusWelcomeFragmentClickListener implements View.OnClickListener {
    public final BonusWelcomeFragment fragment;

    public BonusWelcomeFragmentClickListener(BonusWelcomeFragment bonusWelcomeFragment) {
        this.fragment = bonusWelcomeFragment;
    }

    @Override
    public final void onClick(View view) {
        BonusWelcomeFragment.handleClick(this.fragment, view);
    }
}
