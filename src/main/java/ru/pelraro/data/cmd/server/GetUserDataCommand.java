/*
 * Sends a GET request for the account's user data and hands the answer's "body" object, whole, to
 * GetUserDataResult.parse. Any JSONException, whether from a missing body or from inside the
 * parse, becomes a PostExecuteException. Params derives the account info and folder state from a
 * mailbox context.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the account's user data; the result is read by {@link GetUserDataResult#parse}.
 */
@UrlPath(pathSegments = {"api", "v1", "user"})
public class GetUserDataCommand extends GetServerRequest<GetUserDataCommand.Params, GetUserDataResult> {

    public GetUserDataCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected GetUserDataResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // parse can throw on its own, for example for a "meta" entry without "category". That
            // is caught here too, so one bad entry fails the whole command.
            return GetUserDataResult.parse(new JSONObject(response.getRespString()).getJSONObject("body"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager) {
            // Both values are derived from the same mailbox context, as in the other commands of
            // this package.
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
        }
    }
}
