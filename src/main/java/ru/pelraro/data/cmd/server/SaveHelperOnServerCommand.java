package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.helpers.DTOHelper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sends one change of a helper (shown, closed, its state; only what the change holds) and takes the
 * helper as the service then has it, the body's "helper".
 */
@UrlPath(pathSegments = {"api", "v1", "helpers", "update"})
public class SaveHelperOnServerCommand extends PostServerRequest<SaveHelperOnServerCommand.Params, DTOHelper> {

    public SaveHelperOnServerCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected DTOHelper onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            return LoadHelpersFromServerCommand.parseHelper(new JSONObject(response.getRespString()).getJSONObject("body").getJSONObject("helper"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "index")
        private final int index;

        @Param(method = HttpMethod.POST, name = "shown")
        private final Integer shown;

        @Param(method = HttpMethod.POST, name = "closed")
        private final Integer closed;

        @Param(method = HttpMethod.POST, name = "state")
        private final Integer state;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, HelperUpdateTransaction update) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.index = update.getIndex();
            this.shown = update.hasShown() ? (update.isShown() ? 1 : 0) : null;
            this.closed = update.hasClosed() ? (update.isClosed() ? 1 : 0) : null;
            this.state = update.hasState() ? (update.getState() ? 1 : 0) : null;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return index == params.index && Objects.equals(shown, params.shown)
                    && Objects.equals(closed, params.closed) && Objects.equals(state, params.state);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), index, shown, closed, state);
        }
    }
}
