package ru.pelraro.uikit.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Grows the area in which a view takes touches beyond its bounds, through a {@link TouchDelegate}
 * on its parent (a parent has one delegate, so one expanded child at a time).
 */
public class TouchAreaUtil {

    public static void expandTouchArea(View view, int extra) {
        expandTouchArea(view, extra, extra, extra, extra);
    }

    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // The hit rect is known only after layout.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= left;
                rect.top -= top;
                rect.right += right;
                rect.bottom += bottom;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    public static void resetTouchArea(View view) {
        View parent = (View) view.getParent();
        if (parent != null) {
            parent.setTouchDelegate(null);
        }
    }
}
