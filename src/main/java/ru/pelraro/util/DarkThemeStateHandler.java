package ru.pelraro.util;

import android.app.Activity;

/**
 * Remembers whether the activity was built dark and, when it comes back, recreates it if the
 * theme choice or the system's night mode has changed since.
 */
public class DarkThemeStateHandler {

    private final Activity activity;
    private final boolean darkOnCreate;

    public DarkThemeStateHandler(Activity activity) {
        this.activity = activity;
        this.darkOnCreate = DarkThemeUtils.isDarkThemeEnabled(activity);
    }

    public void checkState() {
        if (DarkThemeUtils.isDarkThemeEnabled(activity) != darkOnCreate) {
            activity.recreate();
        }
    }
}
