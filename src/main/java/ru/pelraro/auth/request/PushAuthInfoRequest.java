package ru.pelraro.auth.request;

import android.content.Context;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the service how a login signs in, before the user gives a password: which provider the
 * login belongs to, whether such an account exists, its sign-in type, and whether sign-in with a
 * one-time code or a social account is offered. The service answers
 * {"body": {"provider": "mailru", "exists": true, "auth_type": "password", "code_auth": true,
 * "code_auth_allowed": true, "social_login_allowed": false}}.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "auth", "info"})
public class PushAuthInfoRequest extends PostServerRequest<PushAuthInfoRequest.Params, PushAuthInfoRequest.Result> {

    public PushAuthInfoRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            return new Result(
                    OAuthProvider.valueOf(body.optString("provider", "mailru").toUpperCase(Locale.ROOT)),
                    body.optBoolean("exists"),
                    AuthType.valueOf(body.optString("auth_type", "password").toUpperCase(Locale.ROOT)),
                    body.optBoolean("code_auth"),
                    body.optBoolean("code_auth_allowed"),
                    body.optBoolean("social_login_allowed"));
        } catch (JSONException | IllegalArgumentException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        public Params(String login) {
            super(new AccountInfo(login), null);
        }
    }

    /**
     * What the service knows of the login.
     */
    public static class Result {

        private final OAuthProvider provider;
        private final boolean accountExists;
        private final AuthType authType;
        private final boolean codeAuth;
        private final boolean codeAuthAllowed;
        private final boolean socialLoginAllowed;

        public Result(OAuthProvider provider, boolean accountExists, AuthType authType, boolean codeAuth,
                      boolean codeAuthAllowed, boolean socialLoginAllowed) {
            this.provider = provider;
            this.accountExists = accountExists;
            this.authType = authType;
            this.codeAuth = codeAuth;
            this.codeAuthAllowed = codeAuthAllowed;
            this.socialLoginAllowed = socialLoginAllowed;
        }

        public OAuthProvider getProvider() {
            return provider;
        }

        public boolean isAccountExists() {
            return accountExists;
        }

        public AuthType getAuthType() {
            return authType;
        }

        public boolean hasCodeAuth() {
            return codeAuth;
        }

        public boolean isCodeAuthAllowed() {
            return codeAuthAllowed;
        }

        public boolean isSocialLoginAllowed() {
            return socialLoginAllowed;
        }
    }
}
