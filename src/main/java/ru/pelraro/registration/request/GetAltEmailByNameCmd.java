/*
 * POSTs the form's address, first and last name and the phone token to the signup alternatives
 * path. It reads body.alternatives from the JSON answer into a list of address strings. The Params
 * are built on account info, so their base part, and the equality built on it, depend on that
 * account info as well as on the form.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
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
 * Free addresses the service suggests for the person's names when the chosen one is taken:
 * {"body": {"alternatives": ["name.surname@...", ...]}}.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "alternatives"})
public class GetAltEmailByNameCmd<P extends GetAltEmailByNameCmd.Params> extends PostServerRequest<P, List<String>> {

    public GetAltEmailByNameCmd(Context context, P params) {
        super(context, params);
    }

    /**
     * Registration runs before the mailbox exists, so the request goes without a session.
     */
    @Override
    protected void onPrepareNetworkService(NetworkService networkService) throws NetworkCommandWithSession.BadSessionException {
    }

    @Override
    protected List<String> onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // Any missing level throws JSONException and is reported as a PostExecuteException. An
            // empty alternatives array gives an empty list, not an error.
            JSONArray alternatives = new JSONObject(response.getRespString()).getJSONObject("body").getJSONArray("alternatives");
            // Sized to the array up front. For example, three alternatives give a list of three in
            // the service's order.
            List<String> emails = new ArrayList<>(alternatives.length());
            for (int i = 0; i < alternatives.length(); i++) {
                // Entries are read in index order. An entry that cannot be read as a string throws
                // and fails the whole request rather than being skipped.
                emails.add(alternatives.getString(i));
            }
            return emails;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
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

        public Params(AccountData accountData, String phoneToken, AccountInfo accountInfo) {
            // The base params are built from accountInfo, with null as the second argument. equals
            // and hashCode reach them through super.
            super(accountInfo, null);
            this.email = accountData.getEmail();
            // first_name takes the form's user name and last_name takes its surname.
            this.firstName = accountData.getUserName();
            this.lastName = accountData.getSurName();
            this.phoneToken = phoneToken;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // A difference in the base params alone makes two Params unequal, even with identical
            // form fields.
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(email, params.email) && Objects.equals(firstName, params.firstName)
                    && Objects.equals(lastName, params.lastName) && Objects.equals(phoneToken, params.phoneToken);
        }

        @Override
        public int hashCode() {
            // Hashes the base params and the four fields, the same parts that equals compares.
            return 31 * super.hashCode() + Objects.hash(email, firstName, lastName, phoneToken);
        }
    }
}
