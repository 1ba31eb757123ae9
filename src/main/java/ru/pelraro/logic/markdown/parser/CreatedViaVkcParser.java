/*
 * Reads a true/false flag from the current account's user data under the MailboxProfile account
 * creation key, in the same steps as AccountUserDataFlagParser. The account manager is passed in,
 * and the constructor is package-private, so only this package creates it.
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
 * Resolves "/profile/created_via_vkc" to whether the account was created through VK Connect, from account user data, or the string "undefined" when it is
 * unknown.
 */
public class CreatedViaVkcParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    CreatedViaVkcParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/created_via_vkc", context);
        this.accountManager = accountManager;
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Account account = getAccount();
        if (account != null) {
            // Missing account, missing value or empty value all give "undefined". Otherwise only
            // "true", in any case, gives true; "1" or "yes" give false.
            String value = accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_CREATED_VIA_VKC);
            if (!TextUtils.isEmpty(value)) {
                return new BooleanVariable(Boolean.parseBoolean(value));
            }
        }
        return new StringVariable("undefined");
    }
}
