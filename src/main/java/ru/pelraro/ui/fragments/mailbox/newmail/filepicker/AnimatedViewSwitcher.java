/*
 * A ViewAnimator that can hold one Animator per child index and starts it each time that child is
 * shown. Register animators with setAnimator before switching. A child without an animator is
 * switched using only ViewAnimator's own in and out animations.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ViewAnimator;

/**
 * Switches between its children and plays the animator set for the child being shown.
 */
public class AnimatedViewSwitcher extends ViewAnimator {

    private final SparseArray<Animator> animators = new SparseArray<>();

    public AnimatedViewSwitcher(Context context) {
        super(context);
    }

    public AnimatedViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimator(int childIndex, Animator animator) {
        // put replaces any animator registered earlier for the same index.
        animators.put(childIndex, animator);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        // The animator is looked up by getDisplayedChild rather than whichChild because
        // ViewAnimator wraps an out-of-range index. For example, whichChild 3 with three children
        // shows child 0, and child 0's animator is the one that runs.
        Animator animator = animators.get(getDisplayedChild());
        if (animator != null) {
            animator.start();
        }
    }
}
