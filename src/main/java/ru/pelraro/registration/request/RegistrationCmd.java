/*
 * Sends the registration form to the service's signup endpoint and turns the reply into the
 * confirmation kind as a string. The form is copied into Params once, in the constructor, and each
 * annotated field becomes a POST parameter. A successful reply is parsed in onPostExecuteRequest,
 * and a 400 reply is parsed by the custom delegate into an Errors value carried by an ERROR
 * status. The request is sent without a session, because the prepare hook is left empty.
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

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Registers a mailbox of the service from the registration form. The service answers how the new
 * mailbox is confirmed, {"body": {"confirmation": "code"}} (a code sent to the phone) or
 * "question"; a refused registration ends in ERROR with {@link Errors},
 * {"status": 400, "body": {"errors": ["...", ...], "fields": ["first_name", ...]}}.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "signup"})
public class RegistrationCmd extends PostServerRequest<RegistrationCmd.Params, String> {

    public RegistrationCmd(Context context, AccountData accountData) {
        // The form is read once, here, so edits made to accountData after construction do not
        // reach this request.
        super(context, new Params(accountData));
    }

    /**
     * Registration runs before the mailbox exists, so the request goes without a session.
     */
    @Override
    protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // Both "body" and "confirmation" are required, so a reply lacking either throws. For
            // example, {"body": {"confirmation": "question"}} yields "question".
            return new JSONObject(response.getRespString()).getJSONObject("body").getString("confirmation");
        } catch (JSONException e) {
            // Any parse failure is rethrown as a post-execute failure, so the command fails
            // instead of returning null.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    @Override
    protected ServerCommandBaseDelegate getCustomDelegate() {
        return new ServerCommandBaseDelegate() {
            @Override
            public CommandStatus<?> onBadRequest(@Nullable JSONObject errorData) {
                // A 400 reply without a body, or without either array, still gives an ERROR
                // status, with empty lists in place of the missing parts.
                return new CommandStatus.ERROR<>(new Errors(
                        toList(errorData != null ? errorData.optJSONArray("errors") : null),
                        toList(errorData != null ? errorData.optJSONArray("fields") : null)));
            }
        };
    }

    // Copies the array's elements in order as strings. A null array gives an empty, modifiable
    // list, so callers never get null.
    private static List<String> toList(@Nullable JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * Why the service refused: its messages, and the fields of the form they are about.
     */
    public static class Errors {

        /**
         * Each list keeps the order of the service's arrays. A message is not tied by index to a
         * field, and the two lists may differ in length.
         */
        private final List<String> messages;
        private final List<String> fields;

        public Errors(List<String> messages, List<String> fields) {
            this.messages = messages;
            this.fields = fields;
        }

        public List<String> getMessages() {
            return messages;
        }

        public List<String> getFields() {
            return fields;
        }
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(method = HttpMethod.POST, name = "email")
        private final String email;

        @Param(method = HttpMethod.POST, name = "password")
        private final String password;

        @Param(method = HttpMethod.POST, name = "first_name")
        private final String firstName;

        @Param(method = HttpMethod.POST, name = "last_name")
        private final String lastName;

        @Param(method = HttpMethod.POST, name = "gender")
        private final String gender;

        @Param(method = HttpMethod.POST, name = "birthday")
        private final String birthday;

        @Param(method = HttpMethod.POST, name = "phone")
        private final String phone;

        @Param(method = HttpMethod.POST, name = "signup_token")
        private final String signupToken;

        @Param(method = HttpMethod.POST, name = "jws")
        private final String jwsVerification;

        /**
         * Names, gender, phone and tokens are copied as the form holds them, so a value the form
         * left null stays null here.
         */
        public Params(AccountData accountData) {
            this.email = accountData.getEmail();
            this.password = accountData.getPassword();
            this.firstName = accountData.getUserName();
            this.lastName = accountData.getSurName();
            this.gender = accountData.getSex();
            SocialAuthKnownFields.Birthday date = accountData.getDate();
            // The parts are not zero-padded. Year 1990, month 2, day 1 become "1990-2-1", and with
            // no date the birthday stays null.
            this.birthday = date == null ? null : date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
            this.phone = accountData.getPhone();
            this.signupToken = accountData.getSignupPrepareToken();
            this.jwsVerification = accountData.getJwsVerification();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // The base params take part in equality, so two requests match only when their base
            // state matches as well.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(email, params.email) && Objects.equals(password, params.password)
                    && Objects.equals(firstName, params.firstName) && Objects.equals(lastName, params.lastName)
                    && Objects.equals(gender, params.gender) && Objects.equals(birthday, params.birthday)
                    && Objects.equals(phone, params.phone) && Objects.equals(signupToken, params.signupToken)
                    && Objects.equals(jwsVerification, params.jwsVerification);
        }

        @Override
        public int hashCode() {
            // The base hash is folded in the same way equals checks it, so equal Params give equal
            // hashes.
            return 31 * super.hashCode() + Objects.hash(email, password, firstName, lastName, gender, birthday, phone,
                    signupToken, jwsVerification);
        }
    }
}
