package ru.pelraro.utils;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.ColorInt;

/**
 * Colours the system navigation bar where the platform allows it (Lollipop and up).
 */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    public static void setNavigationBarColor(Activity activity, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
