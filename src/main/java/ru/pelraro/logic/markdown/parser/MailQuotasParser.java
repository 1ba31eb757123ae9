package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Resolves "/profile/mail_quotas_exceeded" to whether the account's mail storage quota is exceeded,
 * from account user data, or the string "undefined" when it is unknown.
 */
public class MailQuotasParser extends AccountUserDataFlagParser {

    public MailQuotasParser(Context context) {
        super("/profile/mail_quotas_exceeded", context, Authenticator.getAccountManagerWrapper(context), MailboxProfile.ACCOUNT_KEY_IS_CLOUD_OVER_QUOTA);
    }
}
