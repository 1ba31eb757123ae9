/*
 * Answers "/profile/has_metathreads_enabled" with the boolean from ThreadPreferenceActivity's
 * check for the current account. The check is evaluated with this parser's context on every
 * matching parse call.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class MetaThreadsEnabledParser extends RegexParserWithContext {
    public MetaThreadsEnabledParser(Context context) {
        super("/profile/has_metathreads_enabled", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Context context = getContext();
        boolean metaThreadEnabled = ThreadPreferenceActivity.isMetaThreadEnabledForCurrentAccount(context);
        return new BooleanVariable(metaThreadEnabled);
    }
}
