package ru.pelraro.util;

import android.view.View;

import androidx.core.view.ViewCompat;

import ru.pelraro.utils.Insets;

/**
 * Keeps a view clear of the system bars: the system window inset of the given side is added to
 * the padding the view had, each time the window insets are dispatched.
 */
public final class InsetUtils {

    private InsetUtils() {
    }

    public static void applyInsets(View view, Insets side) {
        final int paddingTop = view.getPaddingTop();
        final int paddingBottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            if (side == Insets.TOP) {
                v.setPadding(v.getPaddingLeft(), paddingTop + windowInsets.getSystemWindowInsetTop(),
                        v.getPaddingRight(), v.getPaddingBottom());
            } else {
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                        paddingBottom + windowInsets.getSystemWindowInsetBottom());
            }
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(view);
    }
}
