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
 * Resolves "/profile/valid_phones" to the account's confirmed phone numbers (comma separated), as kept in the account's user data; null when none are stored, so
 * later parsers still get a chance to match.
 */
public class ValidPhonesParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    public ValidPhonesParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/valid_phones", context);
        this.accountManager = accountManager;
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Account account = getAccount();
        String value = account != null ? accountManager.getUserData(account, "account_valid_phones") : null;
        return !TextUtils.isEmpty(value) ? new StringVariable(value) : null;
    }
}
