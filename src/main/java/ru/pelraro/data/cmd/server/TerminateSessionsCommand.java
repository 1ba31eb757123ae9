/*
 * Posts the account's email params to the sessions terminate path and reads nothing back.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Ends every other session of the account on the service (the other devices and browsers are
 * signed out).
 */
@UrlPath(pathSegments = {"api", "v1", "user", "sessions", "terminate"})
public class TerminateSessionsCommand extends PostServerRequest<TerminateSessionsCommand.Params, EmptyResult> {

    public TerminateSessionsCommand(Context context, Params params) {
        super(context, params);
    }

    // The body is ignored, so a successful request is all the caller learns.
    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * The folder state may be null, as its annotation allows; it goes with the account info to
         * the shared email params.
         */
        public Params(AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
        }
    }
}
