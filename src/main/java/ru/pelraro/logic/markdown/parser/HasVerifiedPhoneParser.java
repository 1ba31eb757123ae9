/*
 * Answers "/profile/has_verified_phone" from the current account's user data stored under
 * "account_has_verified_phone". It yields a boolean when a value is stored, and the string
 * "undefined" when there is no current login or the value is empty. It follows the same pattern as
 * the has-any-phone lookup, with a different key.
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

public class HasVerifiedPhoneParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    HasVerifiedPhoneParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/has_verified_phone", context);
        this.accountManager = accountManager;
    }

    private Variable getHasVerifiedPhoneVariable() {
        Account account = getAccount();

        if (account != null) {
            String hasVerifiedPhone = accountManager.getUserData(account, "account_has_verified_phone");
            if (!TextUtils.isEmpty(hasVerifiedPhone)) {
                // Only the exact text "true", in any letter case, parses as true; any other
                // non-empty value, for example "1", becomes false.
                return new BooleanVariable(Boolean.parseBoolean(hasVerifiedPhone));
            }
        }

        // Reached both when there is no current account and when the stored value is empty.
        return new StringVariable("undefined");
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        return getHasVerifiedPhoneVariable();
    }
}
