/*
 * Builds a POST to api/v1/push/settings whose values are read once, in the constructor: the login
 * of the mailbox context, the notifications switch and the "mail_app_push" preference, which
 * counts as on while it has never been set. A later change of either setting reaches the server
 * only through a new command. The answer's body is not read; it only becomes an EmptyResult.
 */
package ru.pelraro.data.cmd.server.pusher;

import android.content.Context;
import android.preference.PreferenceManager;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * Sends the account's push settings to the push server: whether the app's notifications are on
 * and whether the mail's own pushes are wanted (the mail app's switch in the push settings).
 */
@UrlPath(pathSegments = {"api", "v1", "push", "settings"})
public class SendPushSettingsCmd extends PostServerRequest<SendPushSettingsCmd.Params, EmptyResult> {

    public SendPushSettingsCmd(Context context, MailboxContext mailboxContext) {
        super(context, new Params(MailboxContextUtil.getLogin(mailboxContext),
                BaseSettingsActivity.isNotificationsEnabled(context),
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("mail_app_push", true)));
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "enabled")
        private final boolean notificationsEnabled;

        @Param(method = HttpMethod.POST, name = "mail_app_push")
        private final boolean mailAppPush;

        public Params(String login, boolean notificationsEnabled, boolean mailAppPush) {
            super(new AccountInfo(login), null);
            this.notificationsEnabled = notificationsEnabled;
            this.mailAppPush = mailAppPush;
        }

        @Override
        public boolean equals(Object o) {
            // Two Params are equal when the account part and both flags match. hashCode below
            // combines the same three parts, multiplying by 31 before adding each flag's hash, so
            // equal Params hash alike.
            return super.equals(o) && notificationsEnabled == ((Params) o).notificationsEnabled
                    && mailAppPush == ((Params) o).mailAppPush;
        }

        @Override
        public int hashCode() {
            return 31 * (31 * super.hashCode() + Boolean.hashCode(notificationsEnabled)) + Boolean.hashCode(mailAppPush);
        }
    }
}
