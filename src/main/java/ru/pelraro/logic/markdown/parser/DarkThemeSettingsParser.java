/*
 * Turns the dark theme setting the user chose into the name of its enum constant, reading it
 * through a new DarkThemeUtils made for each resolution.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.util.DarkThemeUtils;

/**
 * Resolves "/settings/dark_theme_settings" to the dark theme setting chosen: SYSTEM, LIGHT or DARK.
 */
public class DarkThemeSettingsParser extends RegexParserWithContext {

    public DarkThemeSettingsParser(Context context) {
        super("/settings/dark_theme_settings", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // name() gives the constant exactly as declared, so conditions must use the exact
        // upper-case name, for example EQUAL to "DARK".
        return new StringVariable(new DarkThemeUtils(getContext()).getSetting().name());
    }
}
