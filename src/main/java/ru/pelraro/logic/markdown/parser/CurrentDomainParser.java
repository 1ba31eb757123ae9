/*
 * Takes the part of the current account's name after its last '@'.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/profile/current_domain" to the domain of the current account's address, or
 * "undefined" with no account.
 */
public class CurrentDomainParser extends RegexParserWithContext {

    public CurrentDomainParser(Context context) {
        super("/profile/current_domain", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Account account = getAccount();
        // The last '@' counts, so in a name with two '@' only the part after the second is kept. A
        // name without '@' gives -1 here, and so "undefined". A name ending in '@' gives an empty
        // string.
        int at = account != null ? account.name.lastIndexOf('@') : -1;
        return new StringVariable(at >= 0 ? account.name.substring(at + 1) : "undefined");
    }
}
