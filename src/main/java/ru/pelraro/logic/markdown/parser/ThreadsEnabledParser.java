/*
 * Passes the parser's context to the threads setting of the settings screen and wraps the answer
 * in a boolean Variable.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Resolves "/profile/threads_enabled" to whether threads are on for the current account.
 */
public class ThreadsEnabledParser extends RegexParserWithContext {

    public ThreadsEnabledParser(Context context) {
        super("/profile/threads_enabled", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // This is read again on each parse, so a change to the setting shows in the next
        // evaluation.
        return new BooleanVariable(ThreadPreferenceActivity.isThreadsEnabledForCurrentAccount(getContext()));
    }
}
