package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;

/**
 * Resolves "/security/need_change_password" to whether the service asks the user to change the password,
 * from account user data, or the string "undefined" when it is unknown.
 */
public class NeedChangePasswordParser extends AccountUserDataFlagParser {

    public NeedChangePasswordParser(Context context, AccountManagerWrapper accountManager) {
        super("/security/need_change_password", context, accountManager, "account_need_change_password");
    }
}
