/*
 * Reports, as a boolean, whether the app is drawn dark at the moment, using DarkThemeUtils' static
 * check with the context. The check runs on every resolution, so the answer follows the state at
 * the time the condition is checked.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.util.DarkThemeUtils;

/**
 * Resolves "/settings/dark_theme_enabled" to whether the app is drawn dark now.
 */
public class DarkThemeEnabledParser extends RegexParserWithContext {

    public DarkThemeEnabledParser(Context context) {
        super("/settings/dark_theme_enabled", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        return new BooleanVariable(DarkThemeUtils.isDarkThemeEnabled(getContext()));
    }
}
