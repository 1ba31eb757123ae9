/*
 * Creates the auth command for IMAP accounts. This is a RefreshExternalToken for the login, with a
 * token type built from the mail app and the external token type, plus platform info and
 * account-manager settings. The creator reports its name as "IMAP".
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.MailAccountConstants;
import ru.pelraro.auth.O2AuthApp;
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl;
import ru.pelraro.data.cmd.server.PlatformInfoImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.serverapi.RefreshExternalToken;

public class ImapAuthCommandCreator implements AuthCommandCreator {
    @Override
    public Command<?, CommandStatus<?>> createAuthCommand(final Context context, final String login) {
        // The auth type is read from the "com.my.mail" account with this login; the DEFAULT type
        // uses the "ru.pelraro" token type, and any other type uses direct-access OAuth2.
        final Authenticator.Type accountType = ResolveDelegates.forAccountManager(context).getAuthType(new Account(login, "com.my.mail"));
        final String extTokenType = accountType == Authenticator.Type.DEFAULT ? "ru.pelraro" : "ru.pelraro.oauth2.direct_access";
        // The chosen external type is combined with the mail app to form the token type that is
        // refreshed.
        String tokenType = MailAccountConstants.buildTokenType(O2AuthApp.MAIL, extTokenType);
        return new RefreshExternalToken(context,
                new RefreshExternalToken.Params(login, tokenType),
                new PlatformInfoImpl(context),
                new AccountManagerSettingsImpl());
    }

    @Override
    public String getName() {
        // Name under which this creator is identified.
        return "IMAP";
    }
}
