/*
 * Answers "/profile/has_to_myself_metathread_enabled" with a boolean that ThreadPreferenceActivity
 * reads from storage for the current account's login name.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class ToMyselfMetaThreadEnabledParser extends RegexParserWithContext {

    ToMyselfMetaThreadEnabledParser(Context context) {
        super("/profile/has_to_myself_metathread_enabled", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Account account = getAccount();
        if (account != null) {
            Context context = getContext();
            boolean isToMyselfEnabled =
                    ThreadPreferenceActivity.isToMyselfEnabledInStorage(context, account.name);
            return new BooleanVariable(isToMyselfEnabled);
        }
        // Unlike the phone parsers, a missing account yields false rather than the string
        // "undefined", so this path always produces a boolean.
        return new BooleanVariable(false);
    }
}
