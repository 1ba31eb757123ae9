/*
 * Sends an edited filter and reads back the id the service gives it. Params takes the filter
 * fields from AddFilterCommand's params, built from the mailbox context's account and folder
 * state, and adds the filter's current id. onPostExecuteRequest pulls the id from the answer's
 * body. getOkData lets a caller take that Result out of an OK status.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Changes a filter of the account on the service (the fields of AddFilterCommand, and "id"); the
 * answer's body gives the id the filter has after the change ("id").
 */
@UrlPath(pathSegments = {"api", "v1", "filters", "edit"})
public class UpdateFilterCommand extends PostServerRequest<UpdateFilterCommand.Params, UpdateFilterCommand.Result> {

    public UpdateFilterCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // A missing body or id throws JSONException, which is turned into a failed
            // post-execute step.
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            return new Result(body.getString("id"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    // The cast holds only for a status this command produced, whose data is the Result built
    // above.
    public Result getOkData(CommandStatus.OK<?> status) {
        return (Result) status.getData();
    }

    public static class Params extends AddFilterCommand.Params {

        @Param(method = HttpMethod.POST, name = "id")
        private final String filterId;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager,
                      FilterParameters filterParameters, String filterId) {
            super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext), filterParameters);
            // This id names the filter to change; the id after the change is read separately from
            // the answer.
            this.filterId = filterId;
        }

        @Override
        public boolean equals(Object o) {
            // Two params are equal only when the inherited filter fields match and the ids match
            // too; hashCode mixes the id over the inherited hash in the same way.
            return super.equals(o) && Objects.equals(filterId, ((Params) o).filterId);
        }

        @Override
        public int hashCode() {
            return 31 * super.hashCode() + Objects.hashCode(filterId);
        }
    }

    public static class Result {

        private final String filterId;

        public Result(String filterId) {
            this.filterId = filterId;
        }

        public String getFilterId() {
            return filterId;
        }
    }
}
