/*
 * Sends a GET request and reads two settings from the answer's "body" into an immutable UserData.
 * A missing "mail_check_enabled" becomes false and a missing "theme" becomes null. Only an
 * unreadable answer or a missing "body" makes the command fail.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * The account settings of UserShortCommand as the newer API gives them: the body holds
 * "mail_check_enabled" and "theme".
 */
@UrlPath(pathSegments = {"api", "v2", "user", "short"})
public class GolangUserShortCommand extends GetServerRequest<ServerCommandEmailParams, GolangUserShortCommand.UserData> {

    public GolangUserShortCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected UserData onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            // The fallback of null, not optString's usual empty string, lets callers tell "no
            // theme sent" apart from an empty theme name.
            return new UserData(body.optBoolean("mail_check_enabled"), body.optString("theme", null));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    // An immutable pair of the two settings. Only the theme may be null.
    public static class UserData {

        private final boolean mailCheckEnabled;
        @Nullable
        private final String theme;

        public UserData(boolean mailCheckEnabled, @Nullable String theme) {
            this.mailCheckEnabled = mailCheckEnabled;
            this.theme = theme;
        }

        public boolean isMailCheckEnabled() {
            return mailCheckEnabled;
        }

        @Nullable
        public String getTheme() {
            return theme;
        }
    }
}
