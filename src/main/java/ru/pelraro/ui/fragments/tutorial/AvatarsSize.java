package ru.pelraro.ui.fragments.tutorial;

import android.content.Context;
import android.util.TypedValue;

/**
 * The two sizes of the avatars in the mail list, as the appearance settings choose them.
 */
public enum AvatarsSize {
    SMALL(40),
    LARGE(56);

    private final int sizeDp;

    AvatarsSize(int sizeDp) {
        this.sizeDp = sizeDp;
    }

    public int getSize(Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                context.getResources().getDisplayMetrics()));
    }

    public int getRadius(Context context) {
        return getSize(context) / 2;
    }
}
