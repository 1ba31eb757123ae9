package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;

/**
 * Asks the service which people the account's search suggests (those it corresponds with): the
 * answer's body is a list of {"name": ..., "email": ...}; the app filters them by what is typed.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "search", "people"})
public class SearchPeopleCommand extends GetServerRequest<ServerCommandEmailParams, SearchPeopleCommand.Result> {

    public SearchPeopleCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONArray items = new JSONObject(response.getRespString()).getJSONArray("body");
            List<PeopleSearchSuggestion> suggestions = new ArrayList<>(items.length());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                PeopleSearchSuggestion suggestion = new PeopleSearchSuggestion();
                suggestion.setName(item.optString("name", ""));
                suggestion.setEmail(item.getString("email"));
                suggestions.add(suggestion);
            }
            return new Result(suggestions);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public Result getOkData(CommandStatus<?> status) {
        return (Result) status.getData();
    }

    public static class Result {

        private final List<PeopleSearchSuggestion> suggestions;

        public Result(List<PeopleSearchSuggestion> suggestions) {
            this.suggestions = suggestions;
        }

        public List<PeopleSearchSuggestion> getSuggestions() {
            return suggestions;
        }
    }
}
