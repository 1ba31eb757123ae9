package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.util.DarkThemeUtils;

/**
 * Resolves "/settings/dark_theme_enabled_by_user" to whether the user chose the dark theme
 * themselves rather than following the system.
 */
public class DarkThemeEnabledByUserParser extends RegexParserWithContext {

    public DarkThemeEnabledByUserParser(Context context) {
        super("/settings/dark_theme_enabled_by_user", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        return new BooleanVariable(new DarkThemeUtils(getContext()).getSetting() == DarkThemeUtils.DarkThemeSetting.DARK);
    }
}
