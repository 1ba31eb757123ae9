/*
 * Posts to api/v1/user/delete/call for the given account, with the same authorization type as the
 * delete request. A successful answer carries no data, so the result is an empty one.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the server to call the phone of the account with the code that confirms its deletion.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "delete", "call"})
public class DeleteAccountCallCommand extends PostServerRequest<ServerCommandEmailParams, EmptyResult> {

    public DeleteAccountCallCommand(Context context, AccountInfo accountInfo) {
        super(context, new ServerCommandEmailParams(accountInfo, null));
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        // The answer's body is not read; whether the call was ordered shows only in the command
        // status the caller gets.
        return new EmptyResult();
    }
}
