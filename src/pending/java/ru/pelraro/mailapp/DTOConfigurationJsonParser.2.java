package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTOConfigurationJsonParser {

    private AnalyticsSender analyticsSender;

    /**
     * Builds the drawer config from optional keys; an absent key leaves the impl's default in
     * place and is not reported.
     */
    private DTOConfiguration.Config.NewActionsDrawer parseNewActionsDrawer(JSONObject json) throws JSONException, RequiredFieldException {
        final DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl result =
                new DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl();
        // A present key of the wrong type, JSON null included, is reported and skipped, so the
        // default stays and the later keys are still read.
        if (json.has("enabled")) {
            try {
                result.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("contacts_count")) {
            try {
                result.setContactsCount(json.getInt("contacts_count"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("contacts_count", "bad_type", "default_substituted");
            }
        }
        if (json.has("create_new_task_enabled")) {
            try {
                result.setCreateNewTaskEnabled(json.getBoolean("create_new_task_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("create_new_task_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("create_new_event_enabled")) {
            try {
                result.setCreateNewEventEnabled(json.getBoolean("create_new_event_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("create_new_event_enabled", "bad_type", "default_substituted");
            }
        }
        // Unlike the scalar keys, a wrong type here or inside the nested parse is not caught: the
        // JSONException leaves this method and no drawer is returned.
        if (json.has("apps_name_to_actions")) {
            result.setAppsNameToActions(parseAppsNameToActionsList(json.getJSONArray("apps_name_to_actions")));
        }
        if (json.has("email_to_myself_style")) {
            result.setEmailToMyselfStyle(parseEmailToMyselfStyle(json.getJSONObject(("email_to_myself_style"))));
        }
        return result;
    }

    private DTOConfiguration.Config.PushCategoryMap parsePushCategoryMap(JSONObject json) throws JSONException, RequiredFieldException {
        final DTOConfigurationImpl.ConfigImpl.PushCategoryMapImpl result = new DTOConfigurationImpl.ConfigImpl.PushCategoryMapImpl();
        if (json.has("category_name")) {
            try {
                result.setCategoryName(json.getString("category_name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("category_name", "bad_type", "default_substituted");
            }
        }
        // A non-array "ids" value throws out of this method instead of being reported.
        if (json.has("ids")) {
            result.setIds(parseIdsList(json.getJSONArray("ids")));
        }
        return result;
    }

    private List<DTOConfiguration.Config.StickerPack.StickerEntry> parseStickerEntries(JSONArray json) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.StickerPack.StickerEntry> stickers = new ArrayList<>();
        // One bad entry throws and discards the whole list, unlike parseStringList; an empty array
        // gives an empty list.
        for (int i = 0; i < json.length(); ++i) {
            stickers.add(parseStickerEntry(json.getJSONObject(i)));
        }
        return stickers;
    }

    private List<String> parseStringList(JSONArray json) throws JSONException, RequiredFieldException {
        final List<String> result = new ArrayList<>();
        // A bad element stops parsing; the elements read before it are kept.
        try {
            for (int i = 0; i < json.length(); ++i) {
                result.add(json.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }
        return result;
    }

}
