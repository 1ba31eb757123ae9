/*
 * Answers "/profile/verified_phone" with the verified phone number stored in the current account's
 * user data under "account_verified_phone_number".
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

public class VerifiedPhoneParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    public VerifiedPhoneParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/verified_phone", context);
        this.accountManager = accountManager;
    }

    private String getVerifiedPhoneNumber() {
        Account account = getAccount();
        return account != null ? accountManager.getUserData(account, "account_verified_phone_number") : null;

    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        String number = getVerifiedPhoneNumber();
        // Null is returned both when there is no current login and when the stored number is
        // empty, rather than the "undefined" string used by the has-phone paths.
        // CompositeVariableParser then treats the path as unresolved and tries later parsers.
        return !TextUtils.isEmpty(number) ? new StringVariable(number) : null;
    }
}
