/*
 * Reads the current resource configuration to tell a tablet from a phone and portrait from other
 * orientations.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.content.res.Configuration;

public class SystemUtils {

    private SystemUtils() {
    }

    /**
     * A device whose smallest screen side is at least 600dp.
     */
    public static boolean isTablet(Context context) {
        // A smallest width of 600dp counts as a tablet, 599dp does not.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
