/*
 * Reads one flag from the account's user data through the injected AccountManagerWrapper and turns
 * it into a Variable for markdown conditions. A missing account and an empty stored value both end
 * in "undefined", so a condition can tell an unknown setting from a false one.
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
 * Resolves "/profile/disable_parental_mode" to whether parental control may be turned off for the account, from account user data, or the string "undefined" when it is
 * unknown.
 */
public class DisableParentalModeParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    /**
     * Package-private, and the wrapper is passed in rather than fetched from Authenticator inside
     * the class.
     */
    DisableParentalModeParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/disable_parental_mode", context);
        this.accountManager = accountManager;
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Account account = getAccount();
        if (account != null) {
            String value = accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_PARENT_CONTROL_CAN_DISABLE);
            if (!TextUtils.isEmpty(value)) {
                // Boolean.parseBoolean ignores case and accepts only "true", so any other
                // non-empty text, such as "yes" or "1", yields false rather than "undefined".
                return new BooleanVariable(Boolean.parseBoolean(value));
            }
        }
        return new StringVariable("undefined");
    }
}
