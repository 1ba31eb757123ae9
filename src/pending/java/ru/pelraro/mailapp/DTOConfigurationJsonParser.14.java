package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON objects into the DTOConfigurationImpl tree. Optional fields that are absent leave the
 * impl default in place. A wrong type is reported as bad_type/default_substituted and the default
 * kept; a required field that is missing or bad is reported as
 * bad_value/configuration_not_accepted and thrown.
 */
public class DTOConfigurationJsonParser {
    /**
     * Every recoverable error path calls this sender, so it has to be set before any parse method
     * runs.
     */
    private AnalyticsSender analyticsSender;
    private DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton parseSecondaryPlateButton(JSONObject o)
        throws JSONException, RequiredFieldException {
        // Missing "title" or "color" leaves the setter uncalled, so the impl default survives.
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl();
        if (o.has("title"))
            try {
                ret.setTitle(o.getString("title"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("title", "bad_type", "default_substituted");
            }
        if (o.has("color"))
            try {
                ret.setColor(o.getString("color"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("color", "bad_type", "default_substituted");
            }
        // The payload is parsed outside any try, so a "payload" that is not an object throws
        // JSONException out of this method, unlike "title" and "color".
        if (o.has("payload"))
            ret.setPayload(parseSecondaryPayload(o.getJSONObject("payload")));
        return ret;
    }
    private List<String> parseAdditional(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<String> ret = new ArrayList<>();
        // The try wraps the whole loop, so the first element getString rejects ends reading. Items
        // read before it stay, and the partial list is returned: elements 0 and 1 read and element
        // 2 rejected gives a two-item list, and elements after 2 are never looked at.
        try {
            for (int i = 0; i < ar.length(); i++) {
                ret.add(ar.getString(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("additional", "bad_type", "default_substituted");
        }
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonLink parseClosePlateButtonLink(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonLinkImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonLinkImpl();
        // Both link fields are optional; a bad "url" or "appendGet" is reported and the other is
        // still read.
        if (o.has("url"))
            try {
                ret.setUrl(o.getString("url"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        if (o.has("appendGet"))
            try {
                ret.setAppendGet(o.getBoolean("appendGet"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("appendGet", "bad_type", "default_substituted");
            }
        return ret;
    }
    private List<String> parseEnabledModules(JSONArray ar)
        throws JSONException, RequiredFieldException {
        Set<String> enums = new HashSet<String>(Arrays.asList(
				"dataset",
				"promo",
				"gibdd",
				"mobiles_payment",
				"moneta",
				"mos_ru"));
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                String str = ar.getString(i);
                // Membership is tested on the English-lowercased form, so "Promo" and "PROMO" both
                // pass, but the string is stored as sent and callers see the original casing.
                // Locale.ENGLISH keeps "I" lowering to "i" whatever the device locale is.
                if (enums.contains(str.toLowerCase(Locale.ENGLISH))) {
                    // An unknown name is reported as not accepted, yet only that item is dropped
                    // and the loop goes on with the next one.
                    ret.add(str);
                }
                else
                    analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
        }
        return ret;
    }
    private List<Long> parseFolderIds(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<Long> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                // getLong per element; the first one it rejects ends the loop, and the ids read
                // before it are kept.
                ret.add(ar.getLong(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("folders", "bad_type", "default_substituted");
        }
        return ret;
    }
    private List<Map<String, String>> parseStringMapList(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<Map<String, String>> ret = new ArrayList<>();
        for (int i = 0; i < ar.length(); i++) {
            // No try here, so one element that is not an object, or one map with a bad value,
            // aborts the whole list and propagates to the caller.
            ret.add(parseStringMap(ar.getJSONObject(i)));
        }
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonIntent parseSecondaryPlateButtonIntent(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonIntentImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonIntentImpl();
        // "action" is required here. A missing one is reported and thrown as
        // RequiredFieldException, so the enclosing payload fails instead of keeping a default.
        if (!o.has("action")) {
            analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("action");
        }
        try {
            ret.setAction(o.getString("action"));
        }
        catch (JSONException je) {
            // A wrong-typed action is handled like a missing one: reported as bad_value and
            // thrown, unlike the optional fields below, which fall back to defaults.
            analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("action");
        }
        if (o.has("uri"))
            try {
                ret.setUri(o.getString("uri"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("uri", "bad_type", "default_substituted");
            }
        if (o.has("category"))
            try {
                ret.setCategory(o.getString("category"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("category", "bad_type", "default_substituted");
            }
        if (o.has("mime-type"))
            try {
                ret.setMimeType(o.getString("mime-type"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("mime-type", "bad_type", "default_substituted");
            }
        if (o.has("class-name"))
            try {
                ret.setClassName(o.getString("class-name"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("class-name", "bad_type", "default_substituted");
            }
        if (o.has("package"))
            try {
                ret.setPackage(o.getString("package"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("package", "bad_type", "default_substituted");
            }
        // Outside a try: an "extras" that is not an array throws JSONException to the caller
        // instead of falling back.
        if (o.has("extras"))
            ret.setExtras(parseNestedStringMapList(o.getJSONArray("extras")));
        return ret;
    }
    private List<String> parseAdsSubscriptions(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                ret.add(ar.getString(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("ads_subscriptions", "bad_type", "default_substituted");
        }
        return ret;
    }
    private DTOConfiguration.Config.Cloud parseCloud(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.CloudImpl ret = new DTOConfigurationImpl.ConfigImpl.CloudImpl();
        // Each flag is read on its own, so one bad flag keeps only its own default and the others
        // still apply.
        if (o.has("save_folder_chooser_enabled"))
            try {
                ret.setSaveFolderChooserEnabled(o.getBoolean("save_folder_chooser_enabled"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("save_folder_chooser_enabled", "bad_type", "default_substituted");
            }
        if (o.has("enable_stories"))
            try {
                ret.setEnableStories(o.getBoolean("enable_stories"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("enable_stories", "bad_type", "default_substituted");
            }
        if (o.has("enable_opening_pdf_in_cloud"))
            try {
                ret.setEnableOpeningPdfInCloud(o.getBoolean("enable_opening_pdf_in_cloud"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("enable_opening_pdf_in_cloud", "bad_type", "default_substituted");
            }
        return ret;
    }
    private List<String> parseEnabledAssertions(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                ret.add(ar.getString(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("enabled_assertions", "bad_type", "default_substituted");
        }
        return ret;
    }
    private DTOConfiguration.Config.MassOperationsAnyFolder parseMassOperationsAnyFolder(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl ret = new DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl();
        if (o.has("enabled"))
            try {
                // Reported under the bare name "enabled", the same label several list parsers use.
                ret.setEnabled(o.getBoolean("enabled"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        if (o.has("actions"))
            ret.setActions(parseAnyFolderActions(o.getJSONObject("actions")));
        return ret;
    }
    private Map<String, String> parseStringMap(JSONObject o)
        throws JSONException, RequiredFieldException {
        Map<String, String> ret = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            // A value getString rejects throws out of the whole map and its caller; no key gets a
            // fallback. The result is a HashMap, so the key order of the JSON object is not kept.
            ret.put(key, o.getString(key));
        }
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonLink parseSecondaryPlateButtonLink(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonLinkImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonLinkImpl();
        // Same optional handling as the close-button link: each field falls back to its default on
        // its own.
        if (o.has("url"))
            try {
                ret.setUrl(o.getString("url"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        if (o.has("appendGet"))
            try {
                ret.setAppendGet(o.getBoolean("appendGet"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("appendGet", "bad_type", "default_substituted");
            }
        return ret;
    }
    private DTOConfiguration.Config.AdsTrackingConfig parseAdsTrackingConfig(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AdsTrackingConfigImpl ret = new DTOConfigurationImpl.ConfigImpl.AdsTrackingConfigImpl();
        if (o.has("banner_min_height_percent"))
            try {
                // A non-integer value is reported and the default kept; no range check is made on
                // the percent.
                ret.setBannerMinHeightPercent(o.getInt("banner_min_height_percent"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("banner_min_height_percent", "bad_type", "default_substituted");
            }
        if (o.has("banner_shown_milliseconds"))
            try {
                // Same handling as the percent: a bad type leaves the default duration in place.
                ret.setBannerShownMilliseconds(o.getInt("banner_shown_milliseconds"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("banner_shown_milliseconds", "bad_type", "default_substituted");
            }
        return ret;
    }
    private List<String> parseCloudDomains(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                ret.add(ar.getString(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("cloud_domains", "bad_type", "default_substituted");
        }
        return ret;
    }
    private List<String> parseEnabledMailModes(JSONArray ar)
        throws JSONException, RequiredFieldException {
        Set<String> enums = new HashSet<String>(Arrays.asList(
				"mails_list",
				"mail_read",
				"inside_thread"));
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                String str = ar.getString(i);
                // Case-insensitive check with the original string kept; an unknown mode is
                // reported and skipped, not thrown.
                if (enums.contains(str.toLowerCase(Locale.ENGLISH))) {
                    ret.add(str);
                }
                else
                    analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
        }
        return ret;
    }
    private DTOConfiguration.Config.MassOperationsMetaThread parseMassOperationsMetaThread(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl ret = new DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl();
        if (o.has("folders"))
            ret.setFolders(parseFolderIds(o.getJSONArray("folders")));
        if (o.has("actions"))
            ret.setActions(parseMassOperationsActions(o.getJSONObject("actions")));
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload parsePrimaryPayload(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl();
        if (o.has("action"))
            try {
                // The allowed set is built fresh on each call; a value must match one entry after
                // English lowercasing.
                Set<String> enums = new HashSet<String>(Arrays.asList(
						"mark_all_as_read",
						"postpone",
						"enable_metathreads",
						"unsubscribe_worst_karma",
						"keep_newsletter",
						"enable_dark_theme",
						"enable_leeloo",
						"enable_to_myself_metathread",
						"pin_app_widget",
						"enable_contacts_upload",
						"theme_picker",
						"activate_portal",
						"update_onpremise",
                        "add_ssl_certificates",
                        "set_childbox_password"));
                String str = o.getString("action");
                // An unknown action is reported but not thrown: the action keeps its default, and
                // "link" and "intent" are still parsed.
                if (enums.contains(str.toLowerCase(Locale.ENGLISH)))
                    ret.setAction(str);
                else
                    analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("action", "bad_type", "default_substituted");
            }
        if (o.has("link"))
            ret.setLink(parsePrimaryPlateButtonLink(o.getJSONObject("link")));
        if (o.has("intent"))
            ret.setIntent(parsePrimaryPlateButtonIntent(o.getJSONObject("intent")));
        return ret;
    }
    private Map<String, String> parseRawStringMap(JSONObject o)
        throws JSONException, RequiredFieldException {
        Map<String, String> ret = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            // Same per-key rule as parseStringMap: one value getString rejects aborts the map.
            ret.put(key, o.getString(key));
        }
        return ret;
    }
    private List<String> parseAssignCategoryTargets(JSONArray ar)
        throws JSONException, RequiredFieldException {
        Set<String> enums = new HashSet<String>(Arrays.asList(
				"dots",
				"plate"));
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                String str = ar.getString(i);
                // Only "dots" and "plate" pass, compared in lowercase; anything else is reported
                // under "allow_assign_category_in" and dropped.
                if (enums.contains(str.toLowerCase(Locale.ENGLISH))) {
                    ret.add(str);
                }
                else
                    analyticsSender.sendParsingConfigError("allow_assign_category_in", "bad_value", "configuration_not_accepted");
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("allow_assign_category_in", "bad_type", "default_substituted");
        }
        return ret;
    }
    // Picks the rule parser by the "type" field; an unknown type rejects the configuration.
    private DTOConfiguration.Config.Promo.CommonRulesBase parseCommonRules(JSONObject o)
        throws JSONException, RequiredFieldException {
        // A missing or non-string "type" makes getString throw JSONException straight to the
        // caller, so that case skips the "common_rules" report that an unrecognised type gets
        // below.
        String type = o.getString("type");
        if ("counter".equals(type))
            return parseCommonRulesCounter(o);
        if ("calendar_range".equals(type))
            return parseCommonRulesCalendarRange(o);
        if ("day_sequence".equals(type))
            return parseCommonRulesDaySequence(o);
        if ("expression".equals(type))
            return parseCommonRulesExpression(o);
        if ("condition".equals(type))
            return parseCommonRulesCondition(o);
        if ("helper".equals(type))
            return parseCommonRulesHelper(o);
        // Reached only when "type" is a string but none of the six names above; the comparisons
        // are case-sensitive.
        analyticsSender.sendParsingConfigError("common_rules", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("common_rules");
    }
    private List<String> parseEnabledReadModes(JSONArray ar)
        throws JSONException, RequiredFieldException {
        Set<String> enums = new HashSet<String>(Arrays.asList(
				"mail_read",
				"inside_thread"));
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                String str = ar.getString(i);
                // Same rule with a narrower set: only "mail_read" and "inside_thread" pass, in any
                // casing.
                if (enums.contains(str.toLowerCase(Locale.ENGLISH))) {
                    ret.add(str);
                }
                else
                    analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
        }
        return ret;
    }
    private List<DTOConfiguration.Config.MassOperationsMetaThread> parseMassOperationsMetaThreadList(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.MassOperationsMetaThread> ret = new ArrayList<>();
        for (int i = 0; i < ar.length(); i++) {
            // One element that is not an object, or one meta thread that throws, aborts the whole
            // list.
            ret.add(parseMassOperationsMetaThread(ar.getJSONObject(i)));
        }
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton parsePrimaryPlateButton(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl();
        // Same optional-field handling as the secondary button, but the payload goes through
        // parsePrimaryPayload.
        if (o.has("title"))
            try {
                ret.setTitle(o.getString("title"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("title", "bad_type", "default_substituted");
            }
        if (o.has("color"))
            try {
                ret.setColor(o.getString("color"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("color", "bad_type", "default_substituted");
            }
        if (o.has("payload"))
            ret.setPayload(parsePrimaryPayload(o.getJSONObject("payload")));
        return ret;
    }
    private List<String> parseHttpRequestFilters(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                ret.add(ar.getString(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("send_http_request_filters", "bad_type", "default_substituted");
        }
        return ret;
    }
    private List<String> parseChangeCategoryTargets(JSONArray ar)
        throws JSONException, RequiredFieldException {
        Set<String> enums = new HashSet<String>(Arrays.asList(
				"dots",
				"plate"));
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                String str = ar.getString(i);
                // Same two targets as the assign list, reported under
                // "allow_change_existing_category_in".
                if (enums.contains(str.toLowerCase(Locale.ENGLISH))) {
                    ret.add(str);
                }
                else
                    analyticsSender.sendParsingConfigError("allow_change_existing_category_in", "bad_value", "configuration_not_accepted");
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("allow_change_existing_category_in", "bad_type", "default_substituted");
        }
        return ret;
    }
    private List<DTOConfiguration.Config.Promo.CommonRulesBase> parseCommonRulesList(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.Promo.CommonRulesBase> ret = new ArrayList<>();
        // One rule that throws, such as an unknown "type", aborts the whole list; no rule is
        // skipped on its own.
        for (int i = 0; i < ar.length(); i++) {
            ret.add(parseCommonRules(ar.getJSONObject(i)));
        }
        return ret;
    }
    private List<Integer> parseEnabledPlateTypes(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<Integer> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                // getInt per element; as with the other lists, an element it rejects truncates the
                // list at that point.
                ret.add(ar.getInt(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("enabled_plate_types", "bad_type", "default_substituted");
        }
        return ret;
    }
    private DTOConfiguration.Config.MassOperationsSearch parseMassOperationsSearch(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl ret = new DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl();
        if (o.has("enabled"))
            try {
                ret.setEnabled(o.getBoolean("enabled"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        if (o.has("actions"))
            ret.setActions(parseSearchActions(o.getJSONObject("actions")));
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonIntent parsePrimaryPlateButtonIntent(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl.PrimaryPlateButtonIntentImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl.PrimaryPlateButtonIntentImpl();
        // Same rule as the secondary intent: without an "action" the intent, and the payload
        // holding it, is rejected.
        if (!o.has("action")) {
            analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("action");
        }
        try {
            ret.setAction(o.getString("action"));
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("action");
        }
        if (o.has("uri"))
            try {
                ret.setUri(o.getString("uri"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("uri", "bad_type", "default_substituted");
            }
        if (o.has("category"))
            try {
                ret.setCategory(o.getString("category"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("category", "bad_type", "default_substituted");
            }
        if (o.has("mime-type"))
            try {
                ret.setMimeType(o.getString("mime-type"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("mime-type", "bad_type", "default_substituted");
            }
        if (o.has("class-name"))
            try {
                ret.setClassName(o.getString("class-name"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("class-name", "bad_type", "default_substituted");
            }
        if (o.has("package"))
            try {
                ret.setPackage(o.getString("package"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("package", "bad_type", "default_substituted");
            }
        // Each extra is read as a string-to-string map; any failure inside propagates and fails
        // this intent.
        if (o.has("extras"))
            ret.setExtras(parseStringMapList(o.getJSONArray("extras")));
        return ret;
    }
}
