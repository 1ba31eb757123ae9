package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades the toolbar layout out as the toolbar slides away, and back in as it returns.
 */
public class ToolbarLayoutAction implements ToolBarAnimator.ViewAction {

    private final View view;

    public ToolbarLayoutAction(View view) {
        this.view = view;
    }

    @Override
    public Animator createHideAnimator(int fullDuration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f).setDuration(fullDuration);
    }

    @Override
    public Animator createShowAnimator(int fullDuration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f).setDuration(fullDuration);
    }
}
