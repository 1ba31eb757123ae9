package ru.pelraro.ui.fragments.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tells whether some view under a touch point can itself scroll horizontally in a direction, so a
 * container knows to leave that horizontal move to it.
 */
public class UnderlyingScrollabilityDetector {

    /**
     * @param view      the view to test, with its children below the point
     * @param checkSelf whether the view itself counts, or only its children
     * @param dx        the direction of the move, positive to the right
     * @param x         the point's x in the view's coordinates
     * @param y         the point's y in the view's coordinates
     */
    public boolean canScrollUnderneath(View view, boolean checkSelf, int dx, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            // Topmost children first, as touches reach them first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int childX = x + scrollX - child.getLeft();
                int childY = y + scrollY - child.getTop();
                if (child.getVisibility() == View.VISIBLE
                        && childX >= 0 && childX < child.getWidth()
                        && childY >= 0 && childY < child.getHeight()
                        && canScrollUnderneath(child, true, dx, childX, childY)) {
                    return true;
                }
            }
        }
        // Moving the finger to the right shows what lies to the left, and the other way round.
        return checkSelf && view.canScrollHorizontally(-dx);
    }
}
