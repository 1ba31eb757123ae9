/*
 * Parses the filters answer into Filter objects for the login the params hold, each with an order
 * index and one "from" condition per sender. A malformed entry makes the whole list fail, because
 * any JSONException aborts the loop.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the filters of the account, in their order: the body of the answer is {"filters": [{"id",
 * "folder" (where the mails go), "read" (marked read), "enabled", "from": [senders]}]}. Folder
 * names are not part of the answer.
 */
@UrlPath(pathSegments = {"api", "v1", "filters"})
public class RequestFiltersCommand extends GetServerRequest<ServerCommandEmailParams, List<Filter>> {

    public RequestFiltersCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected List<Filter> onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONArray array = new JSONObject(response.getRespString()).getJSONObject("body").getJSONArray("filters");
            List<Filter> filters = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // The position in the array becomes the order index, so the third filter gets 2.
                filters.add(parseFilter(array.getJSONObject(i), i));
            }
            return filters;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    private Filter parseFilter(JSONObject json, int orderIndex) throws JSONException {
        // The folder name is passed as null. When absent, "read" defaults to false and "enabled"
        // to true, while a missing "id" or "folder" throws.
        Filter filter = new Filter(getParams().getLogin(), json.getString("id"), json.getLong("folder"), null,
                json.optBoolean("read"), json.optBoolean("enabled", true));
        filter.setOrderIndex(orderIndex);
        List<FilterCondition> conditions = new ArrayList<>();
        // A filter without "from" gets an empty condition list, not null. One with ["s1", "s2"]
        // gets two "from" conditions, each pointing back at the filter.
        JSONArray froms = json.optJSONArray("from");
        if (froms != null) {
            for (int i = 0; i < froms.length(); i++) {
                conditions.add(new FilterCondition("from", froms.getString(i), filter));
            }
        }
        filter.setConditions(conditions);
        return filter;
    }
}
