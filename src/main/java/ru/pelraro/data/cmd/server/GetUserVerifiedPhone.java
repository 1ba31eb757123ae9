package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the service for the account's verified phone ({"phone": number} in the body, empty when the
 * account has none) and keeps it in the account's "phone_number" user data, where the phone
 * settings read it. The result is the phone.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones", "verified"})
public class GetUserVerifiedPhone extends GetServerRequest<ServerCommandEmailParams, String> {

    public GetUserVerifiedPhone(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        String phone;
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            phone = body.optString("phone", null);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
        Authenticator.getAccountManagerWrapper(getContext().getApplicationContext())
                .setUserData(new Account(getParams().getLogin(), "com.my.mail"), "phone_number", phone);
        return phone;
    }
}
