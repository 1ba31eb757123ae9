package ru.pelraro.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

/**
 * The user's theme choice (preference "key_pref_dark_theme": SYSTEM, LIGHT or DARK) and how it
 * maps to AppCompat's night modes. The choice counts only while the configuration enables the
 * dark theme; otherwise the app stays light.
 */
public class DarkThemeUtils {

    public static final String PREF_KEY_DARK_THEME = "key_pref_dark_theme";

    public enum DarkThemeSetting {
        SYSTEM,
        LIGHT,
        DARK
    }

    private final Context context;

    public DarkThemeUtils(Context context) {
        this.context = context;
    }

    public boolean isDarkThemeAvailable() {
        return Locator.from(context).locate(ConfigurationRepository.class)
                .getConfiguration().getDarkThemeConfig().isEnabled();
    }

    public DarkThemeSetting getSetting() {
        String value = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_KEY_DARK_THEME, DarkThemeSetting.SYSTEM.name());
        for (DarkThemeSetting setting : DarkThemeSetting.values()) {
            if (setting.name().equals(value)) {
                return setting;
            }
        }
        return DarkThemeSetting.SYSTEM;
    }

    public DarkThemeSetting getDarkThemeSetting() {
        return getSetting();
    }

    /**
     * The AppCompat night mode for the current choice.
     */
    public int getNightMode() {
        if (!isDarkThemeAvailable()) {
            return AppCompatDelegate.MODE_NIGHT_NO;
        }
        switch (getSetting()) {
            case LIGHT:
                return AppCompatDelegate.MODE_NIGHT_NO;
            case DARK:
                return AppCompatDelegate.MODE_NIGHT_YES;
            default:
                return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
    }

    /**
     * Whether the context's resources are in night mode now.
     */
    public static boolean isNightMode(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Whether screens are drawn dark now, as the resources of the given context show it.
     */
    public static boolean isDarkTheme(Context context) {
        return isNightMode(context);
    }

    /**
     * Whether the user's choice makes the app dark: DARK, or SYSTEM while the system is in night
     * mode; never while the configuration disables the dark theme.
     */
    public static boolean isDarkThemeEnabled(Context context) {
        DarkThemeUtils utils = new DarkThemeUtils(context);
        if (!utils.isDarkThemeAvailable()) {
            return false;
        }
        switch (utils.getSetting()) {
            case DARK:
                return true;
            case LIGHT:
                return false;
            default:
                int uiMode = context.getApplicationContext().getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                return uiMode == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    /**
     * Makes the choice the app-wide night mode; AppCompat activities that are running are
     * recreated by AppCompat when the mode changes.
     */
    public static void applyTheme(Activity activity) {
        AppCompatDelegate.setDefaultNightMode(new DarkThemeUtils(activity).getNightMode());
    }

    /**
     * Sets the night mode of this activity only; call it before super.onCreate.
     */
    public static void applyNightMode(AppCompatActivity activity) {
        activity.getDelegate().setLocalNightMode(new DarkThemeUtils(activity).getNightMode());
    }
}
