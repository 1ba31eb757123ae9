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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds DTOConfiguration objects from JSON through the Impl setters. A field that is absent never
 * reaches its setter, so the Impl keeps its own default. Problems are reported through
 * analyticsSender, which must be set before any parse that can hit a bad field.
 */
public class DTOConfigurationJsonParser {
    private AnalyticsSender analyticsSender;

    /**
     * All four fields are optional. A value of the wrong type is reported as bad_type and skipped,
     * and the other fields are still read.
     */
    private DTOConfiguration.Config.QrAuth parseQrAuth(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.QrAuthImpl impl = new DTOConfigurationImpl.ConfigImpl.QrAuthImpl();

        if(json.has("web_auth_enabled")) {
            try {
                boolean webAuthEnabled = json.getBoolean("web_auth_enabled");
                impl.setWebAuthEnabled(webAuthEnabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("web_auth_enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("show_confirm_warning")) {
            try {
                boolean showConfirmWarning = json.getBoolean("show_confirm_warning");
                impl.setShowConfirmWarning(showConfirmWarning);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_confirm_warning", "bad_type", "default_substituted");
            }
        }

        if(json.has("show_domain_warning")) {
            try {
                boolean showDomainWarning = json.getBoolean("show_domain_warning");
                impl.setShowDomainWarning(showDomainWarning);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_domain_warning", "bad_type", "default_substituted");
            }
        }

        if(json.has("help_no_account")) {
            try {
                String helpNoAccount = json.getString("help_no_account");
                impl.setHelpNoAccount(helpNoAccount);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("help_no_account", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * Returns only the entries that match the pattern. An empty array gives an empty list.
     */
    private List<String> parseLocales(JSONArray json) throws JSONException, RequiredFieldException {
        // Accepts either "xx" or "xx_XX" locale codes
        Pattern p = Pattern.compile("^[a-z]{2}$|^[a-z]{2}_[A-Z]{2}$");
        // One Matcher is made per call and re-pointed at each entry with reset, instead of
        // building a new Matcher for every element.
        Matcher m = p.matcher("");

        List<String> list = new ArrayList<>();
        // The try wraps the whole loop, so a JSONException stops at that element. Entries already
        // added are kept and the rest of the array is dropped.
        try {
            for (int i = 0; i < json.length(); i++) {
                String locale = json.getString(i);
                // For example, "ru" and "ru_RU" pass, but "RU", "ru-RU" and "ru_ru" are rejected.
                // Each rejected entry is reported and skipped without ending the loop.
                if(m.reset(locale).matches()) {
                    list.add(locale);
                } else {
                    analyticsSender.sendParsingConfigError("locales", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("locales", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * Here slot is the only required field, and name and name_res_id are optional.
     */
    private DTOConfiguration.Config.AppWallSectionInfo parseAppWallSectionInfo(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AppWallSectionInfoImpl impl = new DTOConfigurationImpl.ConfigImpl.AppWallSectionInfoImpl();

        if(json.has("name")) {
            try {
                String name = json.getString("name");
                impl.setName(name);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }

        if(json.has("name_res_id")) {
            try {
                String nameResId = json.getString("name_res_id");
                impl.setNameResId(nameResId);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name_res_id", "bad_type", "default_substituted");
            }
        }

        // A missing slot and a non-integer slot both end in the same report and
        // RequiredFieldException. No partly filled section is ever returned.
        if(json.has("slot")) {
            try {
                int slot = json.getInt("slot");
                impl.setSlot(slot);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("slot", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("slot");
            }
        } else {
            analyticsSender.sendParsingConfigError("slot", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("slot");
        }

        return impl;
    }

    /**
     * Every field is optional, so an empty object gives an Impl holding only its defaults.
     */
    private DTOConfiguration.Config.ContactsExport parseContactsExport(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ContactsExportImpl impl = new DTOConfigurationImpl.ConfigImpl.ContactsExportImpl();

        if(json.has("enabled")) {
            try {
                boolean enabled = json.getBoolean("enabled");
                impl.setEnabled(enabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("upload_period_in_hours")) {
            try {
                int uploadPeriodInHours = json.getInt("upload_period_in_hours");
                impl.setUploadPeriodInHours(uploadPeriodInHours);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("upload_period_in_hours", "bad_type", "default_substituted");
            }
        }

        if(json.has("force_export")) {
            try {
                boolean forceExport = json.getBoolean("force_export");
                impl.setForceExport(forceExport);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_export", "bad_type", "default_substituted");
            }
        }

        if(json.has("has_menu_item")) {
            try {
                boolean hasMenuItem = json.getBoolean("has_menu_item");
                impl.setHasMenuItem(hasMenuItem);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("has_menu_item", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * Entries outside the allowed set are dropped one by one. A JSONException ends the loop and
     * keeps whatever was collected before it.
     */
    private List<String> parseActionList(JSONArray json) throws JSONException, RequiredFieldException {
        Set<String> allowedActionListItems = new HashSet<>(Arrays.asList("move", "spam", "archive", "delete", "flag"));
        List<String> actionList = new ArrayList<>();
        try {
            for (int i = 0; i < json.length(); i++) {
                String actionStr = json.getString(i);
                // The match ignores case, but the entry is stored as written. For example, "Spam"
                // is accepted and kept as "Spam", not "spam". Locale.ENGLISH keeps lowercasing the
                // same whatever the device locale is.
                if(allowedActionListItems.contains(actionStr.toLowerCase(Locale.ENGLISH))) {
                    actionList.add(actionStr);
                } else {
                    analyticsSender.sendParsingConfigError("ifRoom", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("ifRoom", "bad_type", "default_substituted");
        }

        return actionList;
    }

    /**
     * Strings are copied without any check. A JSONException keeps the entries read before the
     * failing index.
     */
    private List<String> parseNotificationsSettingsBackport(JSONArray json) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < json.length(); i++) {
                list.add(json.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("notifications_settings_backport", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * There is no try here, so a JSONException from getString goes straight to the caller.
     * JSONObject keys are unique, so put never overwrites an entry. The map is a HashMap, so the
     * key order of the JSON is not kept.
     */
    private Map<String, String> parseQueryParams(JSONObject json) throws JSONException, RequiredFieldException {
        Map<String, String> map = new HashMap<>();
        Iterator<?> keys = json.keys();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            String value = json.getString(key);
            map.put(key, value);
        }

        return map;
    }

    /**
     * Same contract as parseQueryParams: no catch, no key order kept, and an empty object gives an
     * empty map.
     */
    private Map<String, String> parseStringMap(JSONObject json) throws JSONException, RequiredFieldException {
        Map<String, String> map = new HashMap<>();
        Iterator<?> keys = json.keys();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            String value = json.getString(key);
            map.put(key, value);
        }

        return map;
    }

    /**
     * Nothing is caught per element. A non-object entry throws JSONException, and one section
     * without a valid slot throws RequiredFieldException, so the whole list fails rather than
     * being shortened.
     */
    private List<DTOConfiguration.Config.AppWallSectionInfo> parseAppWallSectionInfoList(JSONArray json) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.AppWallSectionInfo> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObj = json.getJSONObject(i);
            DTOConfiguration.Config.AppWallSectionInfo appWallInfo = parseAppWallSectionInfo(jsonObj);
            list.add(appWallInfo);
        }
        return list;
    }

    /**
     * A JSONException keeps the URLs read before the failing index and drops the rest.
     */
    private List<String> parseCriticalUrls(JSONArray json) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < json.length(); i++) {
                list.add(json.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("critical_urls", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * The error reports carry only the bare field name, such as "name" or "small". A bad field
     * here is reported under the same key as the same field in ImagesLight or other sections.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData.Dark.ImagesDark parseDarkImages(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl.ImagesDarkImpl impl = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl.ImagesDarkImpl();

        if(json.has("name")) {
            try {
                String name = json.getString("name");
                impl.setName(name);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }

        if(json.has("small")) {
            try {
                String small = json.getString("small");
                impl.setSmall(small);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("small", "bad_type", "default_substituted");
            }
        }

        if(json.has("normal")) {
            try {
                String normal = json.getString("normal");
                impl.setNormal(normal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("normal", "bad_type", "default_substituted");
            }
        }

        if(json.has("large")) {
            try {
                String large = json.getString("large");
                impl.setLarge(large);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("large", "bad_type", "default_substituted");
            }
        }

        if(json.has("xlarge")) {
            try {
                String xlarge = json.getString("xlarge");
                impl.setXlarge(xlarge);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("xlarge", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * Bad values are skipped one field at a time, so one wrong field does not stop the others from
     * being read.
     */
    private DTOConfiguration.Config.NotificationSmartReplies parseNotificationSmartReplies(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.NotificationSmartRepliesImpl impl = new DTOConfigurationImpl.ConfigImpl.NotificationSmartRepliesImpl();

        if(json.has("enabled")) {
            try {
                boolean enabled = json.getBoolean("enabled");
                impl.setEnabled(enabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("mark_read_enabled")) {
            try {
                boolean markReadEnabled = json.getBoolean("mark_read_enabled");
                impl.setMarkReadEnabled(markReadEnabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mark_read_enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("action_on_select")) {
            try {
                // The allowed set is rebuilt on every call. The match ignores case, and the value
                // is stored in its original case.
                Set<String> allowedActionsOnSelect = new HashSet<>(Arrays.asList("edit", "send"));
                String actionOnSelect = json.getString("action_on_select");
                // A string outside the set, such as "reply", is reported as bad_value. The setter
                // is not called, so the default stays in place.
                if(allowedActionsOnSelect.contains(actionOnSelect.toLowerCase(Locale.ENGLISH))) {
                    impl.setActionOnSelect(actionOnSelect);
                } else {
                    analyticsSender.sendParsingConfigError("action_on_select", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("action_on_select", "bad_type", "default_substituted");
            }
        }

        if(json.has("retries_amount_limit")) {
            try {
                int retriesAmountLimit = json.getInt("retries_amount_limit");
                impl.setRetriesAmountLimit(retriesAmountLimit);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("retries_amount_limit", "bad_type", "default_substituted");
            }
        }

        if(json.has("retry_delay")) {
            try {
                int retryDelay = json.getInt("retry_delay");
                impl.setRetryDelay(retryDelay);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("retry_delay", "bad_type", "default_substituted");
            }
        }

        // This field is read as a long, unlike the int retry fields above. A value too large for
        // an int is kept here only.
        if(json.has("send_delay")) {
            try {
                long sendDelay = json.getLong("send_delay");
                impl.setSendDelay(sendDelay);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("send_delay", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * Only default_action is limited to a fixed set of values. The other three fields are
     * booleans.
     */
    private DTOConfiguration.Config.QuickActionSwipeRight parseQuickActionSwipeRight(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.QuickActionSwipeRightImpl impl = new DTOConfigurationImpl.ConfigImpl.QuickActionSwipeRightImpl();

        if(json.has("enabled")) {
            try {
                boolean enabled = json.getBoolean("enabled");
                impl.setEnabled(enabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("vibrate")) {
            try {
                boolean vibrate = json.getBoolean("vibrate");
                impl.setVibrate(vibrate);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("vibrate", "bad_type", "default_substituted");
            }
        }

        if(json.has("default_action")) {
            try {
                // Matching ignores case. For example, "Archive" is accepted and stored as
                // "Archive".
                Set<String> allowedDefaultActionItems = new HashSet<>(Arrays.asList("none", "delete", "read", "archive"));
                String defaultAction = json.getString("default_action");
                if(allowedDefaultActionItems.contains(defaultAction.toLowerCase(Locale.ENGLISH))) {
                    impl.setDefaultAction(defaultAction);
                } else {
                    analyticsSender.sendParsingConfigError("default_action", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_action", "bad_type", "default_substituted");
            }
        }

        if(json.has("enabled_for_custom_archive_folders")) {
            try {
                boolean enabledForCustomArchiveFolders = json.getBoolean("enabled_for_custom_archive_folders");
                impl.setEnabledForCustomArchiveFolders(enabledForCustomArchiveFolders);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_for_custom_archive_folders", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * There is no catch around getJSONObject. If new_mail_suggests is present but is not an
     * object, the JSONException goes to the caller.
     */
    private DTOConfiguration.Config.SuggestsFromClipboard parseSuggestsFromClipboard(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.SuggestsFromClipboardImpl impl = new DTOConfigurationImpl.ConfigImpl.SuggestsFromClipboardImpl();

        if(json.has("new_mail_suggests")) {
            DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests newMailSuggests = parseNewMailSuggests(json.getJSONObject("new_mail_suggests"));
            impl.setNewMailSuggests(newMailSuggests);
        }

        return impl;
    }

    /**
     * Here url_validation_pattern and target_url_location are required, while name,
     * required_attributes and query_params are optional.
     */
    private DTOConfiguration.Config.AppendingQueryParamsRule parseAppendingQueryParamsRule(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AppendingQueryParamsRuleImpl impl = new DTOConfigurationImpl.ConfigImpl.AppendingQueryParamsRuleImpl();

        if(json.has("name")) {
            try {
                String name = json.getString("name");
                impl.setName(name);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }

        // There is no catch around getJSONArray, so a non-array value goes to the caller as
        // JSONException.
        if(json.has("required_attributes")) {
            List<String> list = parseRequiredAttributes(json.getJSONArray("required_attributes"));
            impl.setRequiredAttributes(list);
        }

        // The required checks run in this order. If both fields are missing, only
        // url_validation_pattern is reported before the throw. The name and attributes set above
        // are thrown away with the Impl.
        if(json.has("url_validation_pattern")) {
            try {
                String urlValidationPattern = json.getString("url_validation_pattern");
                impl.setUrlValidationPattern(urlValidationPattern);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url_validation_pattern", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("url_validation_pattern");
            }
        } else {
            analyticsSender.sendParsingConfigError("url_validation_pattern", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("url_validation_pattern");
        }

        // This is the second required field. It has the same handling as url_validation_pattern:
        // it is reported as bad_value and RequiredFieldException is thrown.
        if(json.has("target_url_location")) {
            try {
                String targetUrlLocation = json.getString("target_url_location");
                impl.setTargetUrlLocation(targetUrlLocation);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("target_url_location", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("target_url_location");
            }
        } else {
            analyticsSender.sendParsingConfigError("target_url_location", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("target_url_location");
        }

        // If the query_params object holds a non-string value, the JSONException from
        // parseQueryParams is not caught here.
        if(json.has("query_params")) {
            Map<String, String> queryParams = parseQueryParams(json.getJSONObject("query_params"));
            impl.setQueryParams(queryParams);
        }

        return impl;
    }

    /**
     * The error key is "custom_filter". A JSONException keeps the entries read before it.
     */
    private List<String> parseCustomFilters(JSONArray json) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < json.length(); i++) {
                list.add(json.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("custom_filter", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * A single non-object element throws JSONException and no partial list is returned.
     */
    private List<DTOConfiguration.Config.UserThemes.ThemesData.Dark.ImagesDark> parseDarkImagesList(JSONArray json) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.UserThemes.ThemesData.Dark.ImagesDark> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObj = json.getJSONObject(i);
            DTOConfiguration.Config.UserThemes.ThemesData.Dark.ImagesDark item = parseDarkImages(jsonObj);
            list.add(item);
        }
        return list;
    }

    /**
     * Nested objects and arrays are passed to their own parsers without a catch here. A wrong
     * container type fails the whole call.
     */
    private DTOConfiguration.Config.Portal.Notifications parseNotifications(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl impl = new DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl();

        if(json.has("experiment")) {
            DTOConfiguration.Config.Portal.Notifications.Experiment experiment = parseExperiment(json.getJSONObject("experiment"));
            impl.setExperiment(experiment);
        }

        if(json.has("summary_text_enabled")) {
            try {
                boolean summaryTextEnabled = json.getBoolean("summary_text_enabled");
                impl.setSummaryTextEnabled(summaryTextEnabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("summary_text_enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("unique_app_icons_enabled")) {
            try {
                boolean uniqueAppIconsEnabled = json.getBoolean("unique_app_icons_enabled");
                impl.setUniqueAppIconsEnabled(uniqueAppIconsEnabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("unique_app_icons_enabled", "bad_type", "default_substituted");
            }
        }

        // In this section, enabled is an enum string, not a boolean. Only "none", "all",
        // "white_list" and "black_list" are accepted, in any case.
        if(json.has("enabled")) {
            try {
                Set<String> allowedEnabledItems = new HashSet<>(Arrays.asList("none", "all", "white_list", "black_list"));
                String enabled = json.getString("enabled");
                if(allowedEnabledItems.contains(enabled.toLowerCase(Locale.ENGLISH))) {
                    impl.setEnabled(enabled);
                } else {
                    analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("custom_filter")) {
            List<String> list = parsePortalCustomFilter(json.getJSONArray("custom_filter"));
            impl.setCustomFilter(list);
        }

        if(json.has("params_from_dl_to_send_in_analytic")) {
            List<String> list = parseParamsFromDlToSend(json.getJSONArray("params_from_dl_to_send_in_analytic"));
            impl.setParamsFromDlToSendInAnalytic(list);
        }

        if(json.has("tags_settings")) {
            List<DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings> list = parsePortalAppsTagSettingsList(json.getJSONArray("tags_settings"));
            impl.setTagsSettings(list);
        }

        return impl;
    }

    /**
     * The value of tutorial_design_name must be one of three fixed design names, matched without
     * regard to case. start_counter is read as an int.
     */
    private DTOConfiguration.Config.QuickActionsTutorial parseQuickActionsTutorial(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.QuickActionsTutorialImpl impl = new DTOConfigurationImpl.ConfigImpl.QuickActionsTutorialImpl();

        if(json.has("enabled")) {
            try {
                boolean enabled = json.getBoolean("enabled");
                impl.setEnabled(enabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("start_counter")) {
            try {
                int startCounter = json.getInt("start_counter");
                impl.setStartCounter(startCounter);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("start_counter", "bad_type", "default_substituted");
            }
        }

        if(json.has("tutorial_design_name")) {
            try {
                // The allowed set is built fresh on each call, so adding a design only means
                // adding its name here.
                Set<String> allowedTutorialDesignName = new HashSet<>(Arrays.asList("small_swipe_with_background",
                        "middle_swipe_with_background", "middle_swipe_without_background"));
                String tutorialDesignName = json.getString("tutorial_design_name");
                if(allowedTutorialDesignName.contains(tutorialDesignName.toLowerCase(Locale.ENGLISH))) {
                    impl.setTutorialDesignName(tutorialDesignName);
                } else {
                    analyticsSender.sendParsingConfigError("tutorial_design_name", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("tutorial_design_name", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * The list fields are passed to their own parsers. If a list field is not an array,
     * getJSONArray throws, and that is not caught here.
     */
    private DTOConfiguration.Config.TaxiV2 parseTaxiV2(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.TaxiV2Impl impl = new DTOConfigurationImpl.ConfigImpl.TaxiV2Impl();

        if(json.has("active_cities")) {
            List<String> list = parseActiveCities(json.getJSONArray("active_cities"));
            impl.setActiveCities(list);
        }

        if(json.has("template_url_order_taxi")) {
            try {
                String templateUrlOrderTaxi = json.getString("template_url_order_taxi");
                impl.setTemplateUrlOrderTaxi(templateUrlOrderTaxi);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("template_url_order_taxi", "bad_type", "default_substituted");
            }
        }

        if(json.has("template_params_order")) {
            List<String> list = parseTemplateParamsOrder(json.getJSONArray("template_params_order"));
            impl.setTemplateParamsOrder(list);
        }

        if(json.has("template_url_open_play_market")) {
            try {
                String templateUrlOpenPlayMarket = json.getString("template_url_open_play_market");
                impl.setTemplateUrlOpenPlayMarket(templateUrlOpenPlayMarket);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("template_url_open_play_market", "bad_type", "default_substituted");
            }
        }

        if(json.has("template_params_open")) {
            List<String> list = parseTemplateParamsOpen(json.getJSONArray("template_params_open"));
            impl.setTemplateParamsOpen(list);
        }

        if(json.has("app_package_name")) {
            try {
                String appPackageName = json.getString("app_package_name");
                impl.setAppPackageName(appPackageName);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_package_name", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * A rule missing url_validation_pattern or target_url_location makes RequiredFieldException
     * fail the whole list, not just that entry.
     */
    private List<DTOConfiguration.Config.AppendingQueryParamsRule> parseAppendingQueryParamsRules(JSONArray json) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.AppendingQueryParamsRule> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObj = json.getJSONObject(i);
            DTOConfiguration.Config.AppendingQueryParamsRule rule = parseAppendingQueryParamsRule(jsonObj);
            list.add(rule);
        }
        return list;
    }

    /**
     * Same contract as parseStringMap: no catch, unique keys, and no order kept.
     */
    private Map<String, String> parseStringPairs(JSONObject json) throws JSONException, RequiredFieldException {
        Map<String, String> map = new HashMap<>();
        Iterator<?> keys = json.keys();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            String value = json.getString(key);
            map.put(key, value);
        }

        return map;
    }

    /**
     * This mirrors parseDarkImages field for field and uses the same bare error keys.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData.Light.ImagesLight parseLightImages(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl.ImagesLightImpl impl = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl.ImagesLightImpl();

        if(json.has("name")) {
            try {
                String name = json.getString("name");
                impl.setName(name);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }

        if(json.has("small")) {
            try {
                String small = json.getString("small");
                impl.setSmall(small);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("small", "bad_type", "default_substituted");
            }
        }

        if(json.has("normal")) {
            try {
                String normal = json.getString("normal");
                impl.setNormal(normal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("normal", "bad_type", "default_substituted");
            }
        }

        if(json.has("large")) {
            try {
                String large = json.getString("large");
                impl.setLarge(large);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("large", "bad_type", "default_substituted");
            }
        }

        if(json.has("xlarge")) {
            try {
                String xlarge = json.getString("xlarge");
                impl.setXlarge(xlarge);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("xlarge", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * A non-integer period is reported and skipped. A non-array allowed_npc_types throws from
     * getJSONArray and is not caught here.
     */
    private DTOConfiguration.Config.NpcPromo parseNpcPromo(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.NpcPromoImpl impl = new DTOConfigurationImpl.ConfigImpl.NpcPromoImpl();

        if(json.has("enabled")) {
            try {
                boolean enabled = json.getBoolean("enabled");
                impl.setEnabled(enabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("period")) {
            try {
                int period = json.getInt("period");
                impl.setPeriod(period);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("period", "bad_type", "default_substituted");
            }
        }

        if(json.has("allowed_npc_types")) {
            List<Integer> list = parseAllowedNpcTypes(json.getJSONArray("allowed_npc_types"));
            impl.setAllowedNpcTypes(list);
        }

        return impl;
    }

}
