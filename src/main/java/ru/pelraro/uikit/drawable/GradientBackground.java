package ru.pelraro.uikit.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

/**
 * The plain background of a screen with no picture: a vertical gradient from the theme's primary
 * colour at the top to its dark variant at the bottom.
 */
public class GradientBackground {

    private final Context context;

    public GradientBackground(Context context) {
        this.context = context;
    }

    public Drawable createDrawable() {
        int top = resolveColor(androidx.appcompat.R.attr.colorPrimary, Color.DKGRAY);
        int bottom = resolveColor(androidx.appcompat.R.attr.colorPrimaryDark, Color.BLACK);
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{top, bottom});
    }

    private int resolveColor(int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }
}
