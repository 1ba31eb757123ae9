/*
 * Asks the service to start a signup with a social account of the given bind type, and returns the
 * signup token with the account's known fields. The type is the only parameter sent.
 * onPostExecuteRequest reads the body into a Response. known_fields, and the birthday inside it,
 * are optional and become null when absent, while signup_token is required.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Prepares the registration of a mailbox with a social account (the type is the bind type's token:
 * "vk_bind", "esia_bind"). The service answers with the token the registration goes on with and
 * what the social account tells about the user: {"body": {"signup_token": "...", "known_fields":
 * {"first_name": "...", "last_name": "...", "gender": "m", "birthday": {"day": 1, "month": 2,
 * "year": 1990}, "login": "...", "domain": "..."}}}.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "prepare"})
public class SignupPrepareRequest extends PostServerRequest<SignupPrepareRequest.Params, SignupPrepareRequest.Response> {

    public SignupPrepareRequest(Context context, String type) {
        super(context, new Params(type));
    }

    @Override
    protected Response onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // A reply without "body" throws and fails the whole request.
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            JSONObject fields = body.optJSONObject("known_fields");
            // Stays null when the reply has no known_fields, and getKnownFields then returns null.
            SocialAuthKnownFields knownFields = null;
            if (fields != null) {
                JSONObject birthday = fields.optJSONObject("birthday");
                // Each text field may be missing on its own. A birthday object, though, must hold
                // all of day, month and year, or getInt throws and the whole reply is rejected.
                knownFields = new SocialAuthKnownFields(new SocialAuthKnownFields.KnownFieldValues(
                        optStringOrNull(fields, "first_name"),
                        optStringOrNull(fields, "last_name"),
                        optStringOrNull(fields, "gender"),
                        birthday == null ? null : new SocialAuthKnownFields.Birthday(
                                birthday.getInt("day"), birthday.getInt("month"), birthday.getInt("year")),
                        optStringOrNull(fields, "login"),
                        optStringOrNull(fields, "domain")));
            }
            // The token is required even when the known fields were read, so a reply without it
            // gives no Response.
            return new Response(body.getString("signup_token"), knownFields);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    private static String optStringOrNull(JSONObject json, String name) {
        // A missing key and a JSON null both give null, so callers test for null instead of
        // meeting placeholder text.
        return json.isNull(name) ? null : json.optString(name, null);
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(method = HttpMethod.POST, name = "type")
        private final String type;

        public Params(String type) {
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            // Two requests are equal when their base params match and they name the same type,
            // including both null.
            return Objects.equals(type, ((Params) o).type);
        }

        @Override
        public int hashCode() {
            // Objects.hashCode gives 0 for a null type, so a request without a type still hashes.
            return 31 * super.hashCode() + Objects.hashCode(type);
        }
    }

    public static class Response {

        /**
         * The token the registration goes on with. It fills the signup_token parameter of the
         * signup request.
         */
        private final String signupToken;
        private final SocialAuthKnownFields knownFields;

        public Response(String signupToken, SocialAuthKnownFields knownFields) {
            this.signupToken = signupToken;
            this.knownFields = knownFields;
        }

        public String getSignupToken() {
            return signupToken;
        }

        public SocialAuthKnownFields getKnownFields() {
            return knownFields;
        }
    }
}
