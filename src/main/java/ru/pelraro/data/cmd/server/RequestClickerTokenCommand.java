/*
 * Fetches the clicker token with a GET on the user clicker path and turns the answer's body into a
 * Result holding the token and its lifetime.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the service for the account's clicker token (the body's "token") and how many seconds it
 * stays valid ("ttl").
 */
@UrlPath(pathSegments = {"api", "v1", "user", "clicker", "token"})
public class RequestClickerTokenCommand extends GetServerRequest<ServerCommandEmailParams, RequestClickerTokenCommand.Result> {

    public RequestClickerTokenCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            // Both keys are required. A missing key, or a "ttl" that getLong can't read as a
            // number, throws a JSONException, which becomes a PostExecuteException.
            return new Result(body.getString("token"), body.getLong("ttl"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Result {

        private final String token;
        /**
         * Holds the raw seconds from the server, not an expiry time. No receive time is stored, so
         * the caller has to work out an expiry from when it got the Result.
         */
        private final long ttl;

        public Result(String token, long ttl) {
            this.token = token;
            this.ttl = ttl;
        }

        public String getToken() {
            return token;
        }

        /**
         * Seconds the token stays valid.
         */
        public long getTtl() {
            return ttl;
        }
    }
}
