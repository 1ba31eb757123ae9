/*
 * Answers "/profile/has_any_phone" from the current account's user data stored under
 * "account_has_any_phone". A stored value becomes a boolean variable. With no current login or an
 * empty stored value, the result is the string "undefined", so the variable's type differs between
 * the known and unknown cases.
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

public class HasAnyPhoneParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    HasAnyPhoneParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/has_any_phone", context);
        this.accountManager = accountManager;
    }

    private Variable getHasAnyPhoneVariable() {
        Account account = getAccount();

        if (account != null) {
            String hasAnyPhone = accountManager.getUserData(account, "account_has_any_phone");
            if (!TextUtils.isEmpty(hasAnyPhone)) {
                // Boolean.parseBoolean gives true only for "true" in any letter case. Every other
                // non-empty text, such as "1" or "yes", becomes false rather than "undefined".
                return new BooleanVariable(Boolean.parseBoolean(hasAnyPhone));
            }
        }

        return new StringVariable("undefined");
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        return getHasAnyPhoneVariable();
    }
}
