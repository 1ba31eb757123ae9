package ru.pelraro.ui.fragments.adapter.metathreads;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Paints drawables in place, so the caller's reference shows the new colour.
 */
public final class Colorizer {

    private Colorizer() {
    }

    /**
     * Fills the drawable's shape with the colour, whatever colours it had.
     */
    public static void colorize(Drawable drawable, int color) {
        drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    /**
     * Sets the drawable's tint to the colour.
     */
    public static void tint(Drawable drawable, int color) {
        drawable.mutate().setTint(color);
    }
}
