/*
 * Base for parsers whose value is a true/false flag kept in the current account's user data under
 * a key each subclass fixes. The path and the context go to RegexParserWithContext, and the
 * account manager is used only to read that one key.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves its path to a flag kept in the current account's user data, or the string "undefined"
 * when the flag is unknown (no account, nothing stored).
 */
public abstract class AccountUserDataFlagParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;
    private final String userDataKey;

    protected AccountUserDataFlagParser(String path, Context context, AccountManagerWrapper accountManager, String userDataKey) {
        super(path, context);
        this.accountManager = accountManager;
        this.userDataKey = userDataKey;
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // With no account, or with a missing or empty value, the result is "undefined".
        // Boolean.parseBoolean makes only "true", in any case, true, so "TRUE" gives true and
        // "yes" or "1" give false.
        Account account = getAccount();
        if (account != null) {
            String value = accountManager.getUserData(account, userDataKey);
            if (!TextUtils.isEmpty(value)) {
                return new BooleanVariable(Boolean.parseBoolean(value));
            }
        }
        return new StringVariable("undefined");
    }
}
