package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/profile/valid_emails" to the account's confirmed e-mail addresses (comma separated), as kept in the account's user data; null when none are stored, so
 * later parsers still get a chance to match.
 */
public class ValidEmailsParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    public ValidEmailsParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/valid_emails", context);
        this.accountManager = accountManager;
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Account account = getAccount();
        String value = account != null ? accountManager.getUserData(account, "account_valid_emails") : null;
        return !TextUtils.isEmpty(value) ? new StringVariable(value) : null;
    }
}
