package ru.pelraro.logic.markdown.parser;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/settings/dark_theme_enabled_from_design" to the design the dark theme was turned on
 * from (the "key_pref_dark_theme_enabled_from" preference From210To211 rewrites), or "undefined".
 */
public class DarkThemeEnabledFromDesignParser extends RegexParserWithContext {

    public DarkThemeEnabledFromDesignParser(Context context) {
        super("/settings/dark_theme_enabled_from_design", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        String design = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("key_pref_dark_theme_enabled_from", null);
        return new StringVariable(design != null ? design : "undefined");
    }
}
