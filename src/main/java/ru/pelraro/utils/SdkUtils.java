package ru.pelraro.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Platform version checks and the window flags that depend on them.
 */
public class SdkUtils {

    private SdkUtils() {
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean hasNougat() {
        return isAtLeastNougat();
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastAndroidR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * From Oreo on the platform formats file sizes in powers of 1000.
     */
    public static boolean useDecimalSizeUnits() {
        return isAtLeastOreo();
    }

    /**
     * From Nougat on a file:// URI may not leave the app, so content URIs are handed out.
     */
    public static boolean shouldUseContentUris() {
        return isAtLeastNougat();
    }

    public static boolean isUriPermissionGrantSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Size and name of an image behind a content URI are read through the document columns,
     * which exist from KitKat on.
     */
    public static boolean isImageInfoSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void setSecureFlag(Activity activity, boolean secure) {
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static void applySecureFlag(Activity activity, boolean secure) {
        setSecureFlag(activity, secure);
    }
}
