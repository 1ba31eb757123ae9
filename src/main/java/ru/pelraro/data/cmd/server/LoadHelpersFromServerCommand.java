/*
 * Sends a GET request and reads the required "helpers" array of the answer body into DTOHelper
 * objects, one per element and in array order. parseHelper maps a single element: "index" is
 * required and the other four fields default to false or 0.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.helpers.DTOHelper;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the state the service keeps of the account's helpers (the hints the app shows): the body's
 * "helpers", each {"index", "state", "time", "show_count", "close_count"}.
 */
@UrlPath(pathSegments = {"api", "v1", "helpers"})
public class LoadHelpersFromServerCommand extends GetServerRequest<ServerCommandEmailParams, List<DTOHelper>> {

    public LoadHelpersFromServerCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected List<DTOHelper> onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // Both "body" and "helpers" are required. Without them the command fails rather than
            // returning an empty list.
            JSONArray array = new JSONObject(response.getRespString()).getJSONObject("body").getJSONArray("helpers");
            // Sized to the array, since exactly one helper is added per element.
            List<DTOHelper> helpers = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // A bad element throws out of the loop, so the command gives no partial list.
                helpers.add(parseHelper(array.getJSONObject(i)));
            }
            return helpers;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    // Only "index" is required, so an element without it fails the whole list. For example,
    // {"index": 3} gives DTOHelper(3, false, 0, 0, 0).
    static DTOHelper parseHelper(JSONObject json) throws JSONException {
        return new DTOHelper(json.getInt("index"), json.optBoolean("state"), json.optLong("time"),
                json.optInt("show_count"), json.optInt("close_count"));
    }
}
