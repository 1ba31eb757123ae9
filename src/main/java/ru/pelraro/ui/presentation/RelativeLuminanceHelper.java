package ru.pelraro.ui.presentation;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/**
 * Picks a text color for a background by the contrast ratio of their relative luminances (WCAG):
 * (L1 + 0.05) / (L2 + 0.05), the lighter of the two over the darker.
 */
public final class RelativeLuminanceHelper {

    private RelativeLuminanceHelper() {
    }

    /**
     * Of the two candidates, the one with the higher contrast against the background; the first on
     * a tie. Only the opaque colors are compared: alpha is ignored.
     */
    @ColorInt
    public static int chooseContrastColor(@ColorInt int background, @ColorInt int first, @ColorInt int second) {
        double backgroundLuminance = luminance(background);
        return contrast(backgroundLuminance, luminance(first)) >= contrast(backgroundLuminance, luminance(second))
                ? first : second;
    }

    private static double luminance(@ColorInt int color) {
        return ColorUtils.calculateLuminance(ColorUtils.setAlphaComponent(color, 0xFF));
    }

    private static double contrast(double luminance1, double luminance2) {
        return (Math.max(luminance1, luminance2) + 0.05) / (Math.min(luminance1, luminance2) + 0.05);
    }
}
