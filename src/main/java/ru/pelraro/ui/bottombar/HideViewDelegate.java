package ru.pelraro.ui.bottombar;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Hides a bar by sliding it out by its own height in the hide direction, and shows it by sliding
 * it back; a view that goes with the bar (its shadow) slides along. A hidden bar whose height
 * changes is moved out by the new height at once.
 */
public class HideViewDelegate implements HideableView {

    private final View view;
    @Nullable
    private final View companionView;
    @Nullable
    private final Animator.AnimatorListener animatorListener;
    private final HideDirection direction;
    private boolean hidden;

    public HideViewDelegate(@NonNull View view, @Nullable View companionView,
                            @Nullable Animator.AnimatorListener animatorListener, @NonNull HideDirection direction) {
        this.view = view;
        this.companionView = companionView;
        this.animatorListener = animatorListener;
        this.direction = direction;
        view.addOnLayoutChangeListener(new HideViewLayoutChangeListener(this));
    }

    public static void handleLayoutChange(HideViewDelegate delegate, View view, int left, int top, int right, int bottom,
                                          int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (delegate.hidden && bottom - top != oldBottom - oldTop) {
            view.setTranslationY(delegate.hiddenOffset());
            if (delegate.companionView != null) {
                delegate.companionView.setTranslationY(delegate.hiddenOffset());
            }
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void hide() {
        hidden = true;
        slideTo(hiddenOffset());
    }

    @Override
    public void show() {
        hidden = false;
        slideTo(0);
    }

    private float hiddenOffset() {
        return direction == HideDirection.DOWN ? view.getHeight() : -view.getHeight();
    }

    private void slideTo(float translationY) {
        ViewPropertyAnimator animator = view.animate().translationY(translationY);
        if (animatorListener != null) {
            animator.setListener(animatorListener);
        }
        animator.start();
        if (companionView != null) {
            companionView.animate().translationY(translationY).start();
        }
    }
}
