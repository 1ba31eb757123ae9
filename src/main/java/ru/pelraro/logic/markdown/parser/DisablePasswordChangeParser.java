package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;

/**
 * Resolves "/security/disable_password_change" to whether changing the password is disabled for the account,
 * from account user data, or the string "undefined" when it is unknown.
 */
public class DisablePasswordChangeParser extends AccountUserDataFlagParser {

    public DisablePasswordChangeParser(Context context, AccountManagerWrapper accountManager) {
        super("/security/disable_password_change", context, accountManager, "account_disable_password_change");
    }
}
