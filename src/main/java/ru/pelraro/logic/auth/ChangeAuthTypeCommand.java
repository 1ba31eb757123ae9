/*
 * Sends a POST asking the service to switch how the account signs in, then turns the type the
 * service reports back into an AuthType. Params carries the login and the requested type in lower
 * case. The response's body.type is upper-cased and looked up in the enum.
 */
package ru.pelraro.logic.auth;

import android.content.Context;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Switches how the account signs in (password or a code by SMS). The service answers with the type
 * now in force, {"body": {"type": "sms"}}, which is the command's result.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "auth", "type"})
public class ChangeAuthTypeCommand extends PostServerRequest<ChangeAuthTypeCommand.Params, AuthType> {

    public ChangeAuthTypeCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected AuthType onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // A missing "body" or "type" key throws JSONException. For example, "sms" becomes
            // "SMS" and maps to AuthType.SMS.
            String type = new JSONObject(response.getRespString()).getJSONObject("body").getString("type");
            // valueOf throws IllegalArgumentException when no constant matches. Both exception
            // types are wrapped, so the command fails with a PostExecuteException.
            return AuthType.valueOf(type.toUpperCase(Locale.ROOT));
        } catch (JSONException | IllegalArgumentException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "type")
        private final String type;

        public Params(String login, AuthType authType) {
            super(new AccountInfo(login), null);
            // Sent as the lower-cased enum name, so PASSWORD goes out as "password". Locale.ROOT
            // keeps this case mapping independent of the device locale.
            this.type = authType.name().toLowerCase(Locale.ROOT);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            return Objects.equals(type, ((Params) o).type);
        }

        @Override
        public int hashCode() {
            // Combines the parent's hash with the type's, matching equals, which checks both.
            return 31 * super.hashCode() + Objects.hashCode(type);
        }
    }
}
