package ru.pelraro.logic.auth;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the service, in the session of a signed-in account, for an authorization code that another
 * app (the OAuth client client_id) exchanges for its own access to the account: the answer's body
 * is {"code": "..."}.
 */
@UrlPath(pathSegments = {"api", "v1", "oauth", "code"})
public class GetAuthCodeByAccessTokenCommand extends PostServerRequest<GetAuthCodeByAccessTokenCommand.Params, GetAuthCodeByAccessTokenCommand.Result> {

    public GetAuthCodeByAccessTokenCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return new Result(readCode(response));
    }

    protected static String readCode(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            return new JSONObject(response.getRespString()).getJSONObject("body").getString("code");
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "client_id")
        private final String clientId;

        /**
         * PKCE (RFC 7636): the S256 challenge of the verifier the client keeps; not sent without
         * one.
         */
        @Nullable
        @Param(method = HttpMethod.POST, name = "code_challenge")
        private String codeChallenge;

        @Nullable
        @Param(method = HttpMethod.POST, name = "code_challenge_method")
        private String codeChallengeMethod;

        public Params(String clientId, String login) {
            super(new AccountInfo(login), null);
            this.clientId = clientId;
        }

        public String getClientId() {
            return clientId;
        }

        void setCodeChallenge(String codeChallenge, String method) {
            this.codeChallenge = codeChallenge;
            this.codeChallengeMethod = method;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(clientId, params.clientId) && Objects.equals(codeChallenge, params.codeChallenge)
                    && Objects.equals(codeChallengeMethod, params.codeChallengeMethod);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), clientId, codeChallenge, codeChallengeMethod);
        }
    }

    /**
     * The authorization code the service gave.
     */
    public static class Result {

        private final String authCode;

        public Result(String authCode) {
            this.authCode = authCode;
        }

        public String getAuthCode() {
            return authCode;
        }

        /**
         * A code bound to a PKCE challenge, with the verifier the client app exchanges it with.
         */
        public static class ClientResult extends Result {

            private final String codeVerifier;

            public ClientResult(String authCode, String codeVerifier) {
                super(authCode);
                this.codeVerifier = codeVerifier;
            }

            public String getCodeVerifier() {
                return codeVerifier;
            }
        }
    }
}
