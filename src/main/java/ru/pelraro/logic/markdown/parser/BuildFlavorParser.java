/*
 * Gives a constant fixed at build time, read from the generated BuildConfig. Neither the matcher
 * nor any device state is used.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.mailapp.BuildConfig;

/**
 * Resolves "/app/build_flavor" to the flavor the app was built with.
 */
public class BuildFlavorParser extends RegexParserWithContext {

    public BuildFlavorParser(Context context) {
        super("/app/build_flavor", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The same value on every call, since it is compiled in.
        return new StringVariable(BuildConfig.FLAVOR);
    }
}
