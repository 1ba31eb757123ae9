package ru.pelraro.auth.request;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Authorizes a mailbox of the service with its login and password: the service answers with the
 * session the mailbox's requests carry, {"body": {"session": "..."}}. A refusal ends in ERROR with
 * an {@link AuthError}: {"status": 400, "body": {"error": "invalid_credentials"}} for a wrong
 * password, or {"error": "...", "error_reason_code": N} for any other reason (723: the mailbox is
 * not one the service signs in, the app reaches it over IMAP).
 */
@UrlPath(pathSegments = {"api", "v1", "user", "auth"})
public class AuthorizeRequestCommand extends PostServerRequest<AuthorizeRequestCommand.Params, AuthorizeRequestCommand.MpopCookieResult> {

    public AuthorizeRequestCommand(Context context, String login, String password) {
        super(context, new Params(login, password));
    }

    /**
     * The request is what makes the session, so it goes without one.
     */
    @Override
    protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {
    }

    @Override
    protected MpopCookieResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            String session = new JSONObject(response.getRespString()).getJSONObject("body").getString("session");
            return new MpopCookieResult(session, getParams().password);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    @Override
    protected ServerCommandBaseDelegate getCustomDelegate() {
        return new ServerCommandBaseDelegate() {
            @Override
            public CommandStatus<?> onBadRequest(@Nullable JSONObject errorData) {
                String error = errorData != null ? errorData.optString("error", null) : null;
                int reasonCode = errorData != null ? errorData.optInt("error_reason_code", -1) : -1;
                return new CommandStatus.ERROR<>(new AuthError("invalid_credentials".equals(error), reasonCode, error));
            }
        };
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(method = HttpMethod.POST, name = "login")
        private final String login;

        @Param(method = HttpMethod.POST, name = "password")
        private final String password;

        public Params(String login, String password) {
            this.login = login;
            this.password = password;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(login, params.login) && Objects.equals(password, params.password);
        }

        @Override
        public int hashCode() {
            return 31 * super.hashCode() + Objects.hash(login, password);
        }
    }

    /**
     * Why the service refused the authorization.
     */
    public static class AuthError {

        private final boolean invalidCredentials;
        private final int reasonCode;
        @Nullable
        private final String message;

        public AuthError(boolean invalidCredentials, int reasonCode, @Nullable String message) {
            this.invalidCredentials = invalidCredentials;
            this.reasonCode = reasonCode;
            this.message = message;
        }

        public boolean isInvalidCredentials() {
            return invalidCredentials;
        }

        public int getReasonCode() {
            return reasonCode;
        }

        @Nullable
        public String getMessage() {
            return message;
        }
    }

    /**
     * A mailbox authorized by the service: its session (the "Mpop" cookie) and the password it
     * signs in with.
     */
    public static class MpopCookieResult {

        private final String session;
        private final String password;

        public MpopCookieResult(String session, String password) {
            this.session = session;
            this.password = password;
        }

        public String getSession() {
            return session;
        }

        public String getPassword() {
            return password;
        }
    }
}
