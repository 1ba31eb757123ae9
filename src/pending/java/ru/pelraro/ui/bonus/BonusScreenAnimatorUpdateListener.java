/*
 * Animator listener that passes its fragment and the animator to the static
 * BonusScreenFragment.handleAnimationUpdate on every animation frame update.
 */
package ru.pelraro.ui.bonus;

import android.animation.ValueAnimator;

public final class BonusScreenAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BonusScreenFragment fragment;

    public BonusScreenAnimatorUpdateListener(BonusScreenFragment bonusScreenFragment) {
        this.fragment = bonusScreenFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BonusScreenFragment.handleAnimationUpdate(this.fragment, valueAnimator);
    }
}
