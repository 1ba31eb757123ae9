/*
 * Reads the two-factor flag from account user data with the wrapper supplied at construction. The
 * result is a boolean, or "undefined" when there is no account or nothing is stored, so conditions
 * can treat a missing answer apart from false.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/security/second_factor_enabled" to whether two-factor sign-in is on for the account, from account user data, or the string "undefined" when it is
 * unknown.
 */
public class SecondFactorEnabledParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    /**
     * Package-private; the AccountManagerWrapper is injected here and used on every parse.
     */
    SecondFactorEnabledParser(Context context, AccountManagerWrapper accountManager) {
        super("/security/second_factor_enabled", context);
        this.accountManager = accountManager;
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Account account = getAccount();
        if (account != null) {
            String value = accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_TWO_FACTOR_ENABLED);
            // Null and empty values both count as unknown and fall through to "undefined".
            if (!TextUtils.isEmpty(value)) {
                // Only "true", in any letter case, is true; any other stored text, for example
                // "on", gives false.
                return new BooleanVariable(Boolean.parseBoolean(value));
            }
        }
        return new StringVariable("undefined");
    }
}
