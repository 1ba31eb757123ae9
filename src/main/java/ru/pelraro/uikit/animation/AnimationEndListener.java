package ru.pelraro.uikit.animation;

import android.view.animation.Animation;

/**
 * Animation listener for those who only care about the end.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
