/*
 * Looks up when a list of users were last seen and maps each user to a time and a client kind.
 * Params sends the emails as one comma-joined query value, along with the account and folder
 * state. onPostExecuteRequest walks every key of the answer's body and turns each entry into a
 * UserLastSeen. It then wraps the resulting map in UsersLastSeenInfo.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.addressbook.model.LastSeenClient;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;

/**
 * Asks the service when the given users were last seen. The body of the answer has an entry for
 * each user it knows: {"email": {"time": unix seconds, "client": "web" or "mobile"}, ...}.
 */
@UrlPath(pathSegments = {"api", "v1", "users", "last_seen"})
public class UsersLastSeenRequest extends GetServerRequest<UsersLastSeenRequest.Params, UsersLastSeenInfo> {

    public UsersLastSeenRequest(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected UsersLastSeenInfo onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            Map<String, UsersLastSeenInfo.UserLastSeen> lastSeen = new HashMap<>();
            // Each key of the body is an email, and the map is keyed by it exactly as given.
            for (Iterator<String> emails = body.keys(); emails.hasNext(); ) {
                String email = emails.next();
                JSONObject user = body.getJSONObject(email);
                // Only "mobile" maps to MOBILE; any other value, or no value at all, counts as
                // WEB.
                LastSeenClient client = "mobile".equals(user.optString("client")) ? LastSeenClient.MOBILE : LastSeenClient.WEB;
                // Seconds become milliseconds, so a time of 90 gives 90000; a missing time throws
                // and fails the whole answer, not just that user.
                lastSeen.put(email, new UsersLastSeenInfo.UserLastSeen(TimeUnit.SECONDS.toMillis(user.getLong("time")), client));
            }
            return new UsersLastSeenInfo(lastSeen);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * Sent as the emails joined with commas.
         */
        @Param(name = "emails", useGetter = true, getterName = "getEmails")
        private final List<String> emails;

        public Params(List<String> emails, @NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.emails = emails;
        }

        public String getEmails() {
            // For example, ["a", "b"] becomes "a,b", in list order.
            return TextUtils.join(",", emails);
        }

        @Override
        public boolean equals(Object o) {
            // Lists compare by order, so the same emails in another order make different params.
            return super.equals(o) && emails.equals(((Params) o).emails);
        }

        @Override
        public int hashCode() {
            return 31 * super.hashCode() + emails.hashCode();
        }
    }
}
