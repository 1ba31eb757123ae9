/*
 * Fetches search query suggestions for the text typed into search, using an authenticated GET. The
 * constructor turns the mailbox context into account info and folder state, and Params puts the
 * text into the q parameter. The base request then sends it, onPostExecuteRequest parses the
 * answer's body array into SearchSuggestion objects, and getSuggestions reads them back out of the
 * command's result. Params equality includes the text, so commands for different text are told
 * apart.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;

/**
 * Asks the service which queries it suggests for the text typed into search. The answer's body is
 * a list of {"text": ..., "score": ...}; getSuggestions() gives them once the command has run.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "search", "suggest"})
public class GetSearchSuggestionsCmd extends GetServerRequest<GetSearchSuggestionsCmd.Params, List<SearchSuggestion>> {

    public GetSearchSuggestionsCmd(Context context, MailboxContext mailboxContext, String constraint) {
        // The account info is built from the mailbox context together with the shared
        // CommonDataManager instance for this context; the folder state comes from the same
        // mailbox context.
        super(context, new Params(MailboxContextUtil.createAccountInfoForManager(mailboxContext, CommonDataManager.getInstance(context)),
                MailboxContextUtil.toFolderState(mailboxContext), constraint));
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected List<SearchSuggestion> onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // If body is missing or is not an array, JSONException is thrown, and the whole answer
            // fails instead of giving an empty list.
            JSONArray items = new JSONObject(response.getRespString()).getJSONArray("body");
            // Sized to the array, and items are added in the order the service sent them.
            List<SearchSuggestion> suggestions = new ArrayList<>(items.length());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                SearchSuggestion suggestion = new SearchSuggestion();
                // getString throws when an item has no text, so one bad item fails the whole
                // answer. optDouble turns a missing or non-numeric score into 0, so
                // {"text":"invoice"} gives text invoice with score 0.0.
                suggestion.setText(item.getString("text"));
                suggestion.setScore(item.optDouble("score", 0));
                suggestions.add(suggestion);
            }
            return suggestions;
        } catch (JSONException e) {
            // Parse errors are wrapped, so the base request reports a failed execution rather than
            // a partial list.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    /**
     * The suggestions of the answer; none before the command ran or when it failed.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public List<SearchSuggestion> getSuggestions() {
        CommandStatus<?> result = getResult();
        // Every case other than an OK status with data falls through to the empty list, including
        // a command that has not run yet, so callers never get null.
        if (NetworkCommand.statusOK(result) && result.getData() != null) {
            return (List<SearchSuggestion>) result.getData();
        }
        return Collections.emptyList();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.GET, name = "q")
        private final String query;

        public Params(AccountInfo accountInfo, @Nullable FolderState folderState, String query) {
            super(accountInfo, folderState);
            this.query = query;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            // The query takes part in equality along with the base params, so searches for
            // different text are separate commands.
            return Objects.equals(query, ((Params) o).query);
        }

        @Override
        public int hashCode() {
            // Combines the base hash with the query's hash, which keeps it consistent with equals;
            // a null query adds 0.
            return 31 * super.hashCode() + Objects.hashCode(query);
        }
    }
}
