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
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the service to delete the account: it sends a confirmation code to the account's phone and
 * answers with the token of that code (see {@link DeleteAccountConfirmCommand}). The body of the
 * answer is {"id": token id, "code_length": digits, "wait": seconds before a new code}.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "delete"})
public class DeleteAccountCommand extends PostServerRequest<DeleteAccountCommand.Params, TokenResult> {

    public DeleteAccountCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected TokenResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return parseToken(response);
    }

    /**
     * Reads the token a code was sent for from the body of the service's answer.
     */
    static TokenResult parseToken(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            return new TokenResult(body.getString("id"), body.optInt("code_length"), body.optInt("wait"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    /**
     * The account the request is made for.
     */
    public static class Params extends ServerCommandEmailParams {

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
        }
    }
}
