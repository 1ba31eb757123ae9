package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the service for the few account settings the app keeps in step with it: the body holds
 * "mail_check_disabled" (the mail check refused), "theme" and "metathreads" (meta threads on).
 */
@UrlPath(pathSegments = {"api", "v1", "user", "short"})
public class UserShortCommand extends GetServerRequest<ServerCommandEmailParams, UserShortCommand.UserData> {

    public UserShortCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected UserData onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            return new UserData(body.optBoolean("mail_check_disabled"), body.optString("theme", null),
                    body.optBoolean("metathreads"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class UserData {

        private final boolean mailCheckDisabled;
        private final String theme;
        private final boolean metaThreadsEnabled;

        public UserData(boolean mailCheckDisabled, String theme, boolean metaThreadsEnabled) {
            this.mailCheckDisabled = mailCheckDisabled;
            this.theme = theme;
            this.metaThreadsEnabled = metaThreadsEnabled;
        }

        /**
         * Whether the mail check is refused for the account, as the profile's mail check flag keeps
         * it.
         */
        public boolean getMailCheckProfile() {
            return mailCheckDisabled;
        }

        public String getTheme() {
            return theme;
        }

        public boolean isMetaThreadsEnabled() {
            return metaThreadsEnabled;
        }
    }
}
