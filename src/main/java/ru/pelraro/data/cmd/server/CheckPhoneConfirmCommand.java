package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;

/**
 * Confirms the account's phone with the code sent by {@link CheckPhoneCommand}. The body of the answer holds the phone that is now the account's: {"phone": number}.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones", "check", "confirm"})
public class CheckPhoneConfirmCommand extends PostServerRequest<DeleteAccountConfirmCommand.Params, CheckPhoneConfirmCommand.Result> {

    public CheckPhoneConfirmCommand(Context context, DeleteAccountConfirmCommand.Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            return new Result(body.getString("phone"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Result {
        private final String phone;

        public Result(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }
    }
}
