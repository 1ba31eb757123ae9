/*
 * Answers the path "/profile/type" with the current account's user type, read from account user
 * data under "account_key_user_type". When there is no current login, or the stored value is null
 * or empty, the result is the literal string "undefined". A matched path therefore always yields a
 * non-null string variable.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class AccountTypeParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    AccountTypeParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/type", context);
        this.accountManager = accountManager;
    }

    private Variable getAccountTypeVariable() {
        Account account = getAccount();

        if (account != null) {
            String userType = accountManager.getUserData(account, "account_key_user_type");
            if (!TextUtils.isEmpty(userType)) {
                return new StringVariable(userType);
            }
        }

        // Shared fallback for both the missing-account case and the empty-value case, so templates
        // cannot tell those two apart.
        return new StringVariable("undefined");
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        return getAccountTypeVariable();
    }
}
