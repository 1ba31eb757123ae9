package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import ru.pelraro.auth.Authenticator;

/**
 * Resolves "/profile/bonus_offline_used" to whether the account has used the bonus offline program,
 * from account user data, or the string "undefined" when it is unknown.
 */
public class BonusOfflineUsedParser extends AccountUserDataFlagParser {

    public BonusOfflineUsedParser(Context context) {
        super("/profile/bonus_offline_used", context, Authenticator.getAccountManagerWrapper(context), "account_bonus_offline_used");
    }
}
