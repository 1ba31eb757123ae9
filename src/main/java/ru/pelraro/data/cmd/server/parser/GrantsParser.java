package ru.pelraro.data.cmd.server.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.domain.models.business.FolderGrants;

/**
 * Reads the grants of the shared folders among the folders of an answer: a folder shared with the
 * account has "owner" (the owner's email) and "grants" (names of {@link GrantsEnum}); names this
 * version does not know are skipped, folders without grants give nothing.
 */
public final class GrantsParser {

    private GrantsParser() {
    }

    public static List<FolderGrants> parse(JSONArray folders, String login) throws JSONException {
        List<FolderGrants> result = new ArrayList<>();
        for (int i = 0; i < folders.length(); i++) {
            JSONObject folder = folders.getJSONObject(i);
            JSONArray names = folder.optJSONArray("grants");
            if (names == null) {
                continue;
            }
            List<GrantsEnum> grants = new ArrayList<>();
            for (int k = 0; k < names.length(); k++) {
                for (GrantsEnum grant : GrantsEnum.values()) {
                    if (grant.name().equals(names.getString(k))) {
                        grants.add(grant);
                    }
                }
            }
            result.add(new FolderGrants(folder.getLong("id"), folder.optString("owner", null), login, grants));
        }
        return result;
    }
}
