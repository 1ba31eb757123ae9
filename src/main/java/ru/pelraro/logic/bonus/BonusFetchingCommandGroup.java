/*
 * Builds at most one request, for the offline bonuses of the mailbox's login, and only when
 * bonusOfflineFeature is enabled for that login. The group's result starts as NOT_EXECUTED. After
 * the request runs, the result becomes its status if that is a CommandStatus, and ERROR otherwise.
 * The request reads the bonus ids from body.bonuses.
 */
package ru.pelraro.logic.bonus;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckForNull;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Fetches the account's offline bonuses from the service when the offline bonus feature is on for
 * it; the group's result is OK with the ids of the bonuses, NOT_EXECUTED when the feature is off.
 */
public class BonusFetchingCommandGroup extends CommandGroup {

    public BonusFetchingCommandGroup(Context context, MailboxContext mailboxContext, boolean force) {
        // Set first, so a group that gets no command because the feature is off still has a
        // result.
        setResult(new CommandStatus.NOT_EXECUTED<>());
        String login = MailboxContextUtil.getLogin(mailboxContext);
        // The feature is checked only once, at construction; enabling it later does not add the
        // request to this group.
        if (CommonDataManager.from(context).isFeatureEnabledFor(login, MailFeature.bonusOfflineFeature, context)) {
            addCommand(new GetBonusesRequest(context, new GetBonusesRequest.Params(login, force)));
        }
    }

    @Override
    @CheckForNull
    @Nullable
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof GetBonusesRequest) {
            // Any result that is not a CommandStatus, including null, becomes ERROR for the group.
            // The original result is still returned to the caller unchanged.
            setResult(result instanceof CommandStatus ? (CommandStatus<?>) result : new CommandStatus.ERROR<>());
        }
        return result;
    }

    /**
     * The body holds "bonuses", a list of objects with an "id".
     */
    @UrlPath(pathSegments = {"api", "v1", "bonus", "offline"})
    public static class GetBonusesRequest extends GetServerRequest<GetBonusesRequest.Params, List<String>> {

        public GetBonusesRequest(Context context, Params params) {
            super(context, params);
        }

        @Override
        protected List<String> onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
            try {
                // optJSONArray gives null when "bonuses" is missing or not an array, and the loop
                // then returns an empty list. A missing "body" throws instead.
                JSONArray bonuses = new JSONObject(response.getRespString()).getJSONObject("body").optJSONArray("bonuses");
                List<String> ids = new ArrayList<>();
                for (int i = 0; bonuses != null && i < bonuses.length(); i++) {
                    // Each element must be an object with an "id", or the whole parse fails. For
                    // example, [{"id":"a"},{"id":"b"}] gives ["a","b"].
                    ids.add(bonuses.getJSONObject(i).getString("id"));
                }
                return ids;
            } catch (JSONException e) {
                throw new NetworkCommand.PostExecuteException(e);
            }
        }

        public static class Params extends ServerCommandEmailParams {

            /**
             * Sent as the "force" query parameter, taken from the group's constructor argument.
             */
            @Param(method = HttpMethod.GET, name = "force")
            private final boolean force;

            public Params(String login, boolean force) {
                super(new AccountInfo(login), null);
                this.force = force;
            }

            @Override
            public boolean equals(Object o) {
                // Params are equal only when the parent's equals holds and force matches as well.
                return super.equals(o) && force == ((Params) o).force;
            }

            @Override
            public int hashCode() {
                return Objects.hash(super.hashCode(), force);
            }
        }
    }
}
