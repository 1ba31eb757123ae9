/*
 * POSTs to the signup check path. Params turns the form's address and the phone token into the
 * email and phone_token fields. onPostExecuteRequest reads body.exists from the JSON answer into a
 * Result, and an answer without that shape becomes a PostExecuteException instead of a result.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Asks the service whether the address chosen in the registration form is taken already:
 * {"body": {"exists": true}}.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "check"})
public class CheckEmailCmd<P extends CheckEmailCmd.Params> extends PostServerRequest<P, CheckEmailCmd.Result> {

    public CheckEmailCmd(Context context, P params) {
        super(context, params);
    }

    /**
     * Registration runs before the mailbox exists, so the request goes without a session.
     */
    @Override
    protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // A missing body object or exists key, or an exists that cannot be read as a boolean,
            // throws JSONException. For example, {"body":{}} fails here rather than meaning the
            // address is free.
            return new Result(new JSONObject(response.getRespString()).getJSONObject("body").getBoolean("exists"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(method = HttpMethod.POST, name = "email")
        private final String email;

        @Param(method = HttpMethod.POST, name = "phone_token")
        private final String phoneToken;

        public Params(Context context, AccountData accountData, String phoneToken) {
            this.email = accountData.getEmail();
            this.phoneToken = phoneToken;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // super.equals takes in the base params, so two Params with the same address and token
            // but different base fields are not equal.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(email, params.email) && Objects.equals(phoneToken, params.phoneToken);
        }

        @Override
        public int hashCode() {
            // Mixes the base hash with the two fields. It compares the same three parts as equals,
            // so equal Params hash alike.
            return 31 * super.hashCode() + Objects.hash(email, phoneToken);
        }
    }

    public static class Result {

        /**
         * True when the service reports the address as taken.
         */
        private final boolean exists;

        public Result(boolean exists) {
            this.exists = exists;
        }

        public boolean isExists() {
            return exists;
        }
    }
}
