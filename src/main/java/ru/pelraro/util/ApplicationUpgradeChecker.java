package ru.pelraro.util;

import android.content.Context;

/**
 * Tells whether the data kept by an earlier version of the app must be upgraded before use.
 */
public interface ApplicationUpgradeChecker {

    boolean needsUpgrade(Context context);
}
