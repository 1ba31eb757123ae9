/*
 * POSTs the form's address, names, the confirmed phone token and the form's jws value to the phone
 * signup path. On success, onPostExecuteRequest parses the body into an MpopCookieResult. On a bad
 * request, the custom delegate builds the ERROR status from the errors array, so callers get
 * messages instead of a parse failure.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.mailbox.cmd.CommandStatus;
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
 * Registers a mailbox for the phone confirmed before (its token): the service answers with the
 * session and the password of the new mailbox, {"body": {"session": "...", "password": "..."}};
 * a refused registration ends in ERROR with the service's messages,
 * {"status": 400, "body": {"errors": ["...", ...]}}.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "phone"})
public class RegistrationByPhoneCmd extends PostServerRequest<RegistrationByPhoneCmd.Params, AuthorizeRequestCommand.MpopCookieResult> {

    public RegistrationByPhoneCmd(Context context, AccountData accountData, String phoneToken) {
        // Params reads the form once, here. Later changes to accountData do not reach this
        // request.
        super(context, new Params(accountData, phoneToken));
    }

    /**
     * Registration runs before the mailbox exists, so the request goes without a session.
     */
    @Override
    protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {
    }

    @Override
    protected AuthorizeRequestCommand.MpopCookieResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // A missing body, session or password throws JSONException and is reported as a
            // PostExecuteException, never as a partial result.
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            // Session goes first and password second, the order the MpopCookieResult constructor
            // takes them.
            return new AuthorizeRequestCommand.MpopCookieResult(body.getString("session"), body.getString("password"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    @Override
    protected ServerCommandBaseDelegate getCustomDelegate() {
        // Each call makes a new delegate. It overrides only bad-request handling.
        return new ServerCommandBaseDelegate() {
            @Override
            public CommandStatus<?> onBadRequest(@Nullable JSONObject errorData) {
                List<String> errors = new ArrayList<>();
                // errorData may be null or may have no errors array. In either case the loop is
                // skipped and ERROR carries an empty list.
                JSONArray messages = errorData != null ? errorData.optJSONArray("errors") : null;
                if (messages != null) {
                    for (int i = 0; i < messages.length(); i++) {
                        // optString does not throw, so each index yields a string and the list
                        // matches the array's length. For example, {"errors":["a","b"]} gives
                        // ["a","b"].
                        errors.add(messages.optString(i));
                    }
                }
                // Returned as the command's status in place of a result. The messages travel
                // inside it.
                return new CommandStatus.ERROR<>(errors);
            }
        };
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(method = HttpMethod.POST, name = "email")
        private final String email;

        @Param(method = HttpMethod.POST, name = "first_name")
        private final String firstName;

        @Param(method = HttpMethod.POST, name = "last_name")
        private final String lastName;

        @Param(method = HttpMethod.POST, name = "phone_token")
        private final String phoneToken;

        /**
         * Taken from the form's jws value. The check and alternatives requests do not send it.
         */
        @Param(method = HttpMethod.POST, name = "jws")
        private final String jwsVerification;

        public Params(AccountData accountData, String phoneToken) {
            this.email = accountData.getEmail();
            this.firstName = accountData.getUserName();
            this.lastName = accountData.getSurName();
            this.phoneToken = phoneToken;
            this.jwsVerification = accountData.getJwsVerification();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // The base params take part in equality, as in the other registration requests.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(email, params.email) && Objects.equals(firstName, params.firstName)
                    && Objects.equals(lastName, params.lastName) && Objects.equals(phoneToken, params.phoneToken)
                    && Objects.equals(jwsVerification, params.jwsVerification);
        }

        @Override
        public int hashCode() {
            // Hashes the base params and all five fields, the same parts that equals compares.
            return 31 * super.hashCode() + Objects.hash(email, firstName, lastName, phoneToken, jwsVerification);
        }
    }
}
