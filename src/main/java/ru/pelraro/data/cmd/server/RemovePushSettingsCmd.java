package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Unsubscribes this device from the pushes of an account that leaves it: the service drops the
 * account's push settings for the device the platform parameters name.
 */
@UrlPath(pathSegments = {"api", "v1", "push", "unsubscribe"})
public class RemovePushSettingsCmd extends PostServerRequest<RemovePushSettingsCmd.Params, EmptyResult> {

    public RemovePushSettingsCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        public Params(String login) {
            super(new AccountInfo(login), null);
        }
    }
}
