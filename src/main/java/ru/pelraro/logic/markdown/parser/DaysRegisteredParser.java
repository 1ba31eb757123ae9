package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.markdown.variable.IntegerVariable;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/profile/days_registered" to the whole days since the account was registered (its
 * registration time in seconds is kept in the account's user data), or the string "undefined" when
 * it is unknown.
 */
public class DaysRegisteredParser extends RegexParserWithContext {

    public DaysRegisteredParser(Context context) {
        super("/profile/days_registered", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Account account = getAccount();
        String regDate = account != null
                ? Authenticator.getAccountManagerWrapper(getContext()).getUserData(account, MailboxProfile.ACCOUNT_REG_DATE)
                : null;
        if (regDate != null) {
            try {
                long registeredMillis = TimeUnit.SECONDS.toMillis(Long.parseLong(regDate.trim()));
                return new IntegerVariable((int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - registeredMillis));
            } catch (NumberFormatException e) {
                // not a time: unknown
            }
        }
        return new StringVariable("undefined");
    }
}
