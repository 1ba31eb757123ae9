/*
 * Draws a slide stack that skips the part of the bottom slide hidden under the topmost child. A
 * child counts as scrollable only when checkV is set and the child can scroll horizontally.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import ru.pelraro.view.slide.SlideStackView;

public class MailSlideStackView extends SlideStackView {

    public MailSlideStackView(Context context) {
        this(context, null);
    }

    public MailSlideStackView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.style.Theme_Black);
    }

    public MailSlideStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawSlide(Canvas canvas, int target, Rect clip) {
        if(target == 0) {
            // Only draw the part not covered by the topmost child
            int pos = getChildCount() - 1;
            View w = getChildAt(pos);
            // Example: a top child ending at x 400 with a clip of 0..1080 leaves 400..1080 to
            // draw; if the clip ends up empty, nothing is drawn.
            int right = getSlideBounds(w).right;
            clip.left = right;
            if(!clip.isEmpty()) {
                super.drawSlide(canvas, target, clip);
            }
        }else {
            super.drawSlide(canvas, target, clip);
        }
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx) {
        // The child is asked about -dx, the opposite sign of the drag delta.
        return checkV && v.canScrollHorizontally(-dx);
    }

}
