package ru.pelraro.ui.quickactions;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.List;

/**
 * Which action the user picked for the swipe to the right of a mail row, kept in the default
 * preferences.
 */
public class QuickActionOptionProvider {

    static final String PREF_SWIPE_RIGHT_OPTION = "quick_action_swipe_right_option";

    /**
     * The actions a swipe to the right may offer.
     */
    public enum Option {
        READ_MARK,
        DELETE
    }

    private final SharedPreferences prefs;

    public QuickActionOptionProvider(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The picked option; the read mark while nothing (or an unknown name) is stored.
     */
    public List<Option> getOptions() {
        String name = prefs.getString(PREF_SWIPE_RIGHT_OPTION, Option.READ_MARK.name());
        for (Option option : Option.values()) {
            if (option.name().equals(name)) {
                return Collections.singletonList(option);
            }
        }
        return Collections.singletonList(Option.READ_MARK);
    }
}
