/*
 * Base class for regex parsers that need an Android Context. It holds the context for subclasses
 * and builds the current Account from the profile login kept by CommonDataManager.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class RegexParserWithContext extends RegexVariableParser {

    private final Context context;

    public RegexParserWithContext(String regexPattern, Context context) {
        super(regexPattern);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Nullable
    protected Account getAccount() {
        String login = CommonDataManager.getInstance(getContext()).getCurrentProfileLogin();
        // The account is built with a fixed account type. With no current login there is no
        // account, and each subclass chooses its own fallback.
        return login != null ? new Account(login, "com.my.mail") : null;
    }
}
