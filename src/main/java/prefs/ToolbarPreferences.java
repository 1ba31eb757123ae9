package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's toolbar preferences. In compact mode the mail list toolbar keeps its plain colour
 * instead of showing the theme's background behind it.
 */
public class ToolbarPreferences {

    private static final String PREFS_NAME = "toolbar_preferences";
    private static final String KEY_COMPACT_MODE = "compact_mode";

    private final SharedPreferences preferences;

    private ToolbarPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ToolbarPreferences from(Context context) {
        return new ToolbarPreferences(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public boolean isCompactMode() {
        return preferences.getBoolean(KEY_COMPACT_MODE, false);
    }
}
