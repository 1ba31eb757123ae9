/*
 * Posts a change of account settings to the user edit path and ignores the content of the answer.
 * The base Params carries only the account and folder state taken from the mailbox context. A
 * subclass adds the annotated fields that say which setting changes and to what value.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Changes settings of the account on the service: which ones, and their values, are the
 * parameters of the params' subclass (see {@link UserEditCommandFactory}).
 */
@UrlPath(pathSegments = {"api", "v1", "user", "edit"})
public class UserEditCommand extends PostServerRequest<UserEditCommand.Params, EmptyResult> {

    public UserEditCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // Success needs nothing from the answer, so a fresh empty result is returned.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
        }
    }
}
