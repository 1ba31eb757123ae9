package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the configuration objects from JSON. Optional fields that are absent keep the defaults of
 * the Impl objects. Optional scalars of the wrong type are reported as bad_type and also keep the
 * default. Required fields that are missing or malformed are reported and raise
 * RequiredFieldException, which aborts the object that holds them.
 */
public class DTOConfigurationJsonParser {

    /**
     * Gets every parse error report. It is dereferenced only when a field is malformed, missing or
     * rejected, so it must be set before any bad input is parsed. Reports carry the bare key, so
     * keys such as "url", "enabled" or "domains" look the same from every section.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Every field is optional. The defaults of CalendarTodoImpl stay for any key that is absent or
     * of the wrong scalar type.
     */
    private DTOConfiguration.Config.CalendarTodo parseCalendarTodo(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.CalendarTodoImpl calendarTodo = new DTOConfigurationImpl.ConfigImpl.CalendarTodoImpl();
        if (jsonObj.has("calendar_enabled")) {
            try {
                calendarTodo.setCalendarEnabled(jsonObj.getBoolean("calendar_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("calendar_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("portal_calendar_url")) {
            try {
                calendarTodo.setPortalCalendarUrl(jsonObj.getString("portal_calendar_url"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("portal_calendar_url", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("calendar_new_event_url")) {
            try {
                calendarTodo.setCalendarNewEventUrl(jsonObj.getString("calendar_new_event_url"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("calendar_new_event_url", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("tasks_enabled")) {
            try {
                calendarTodo.setTasksEnabled(jsonObj.getBoolean("tasks_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("tasks_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("portal_tasks_url")) {
            try {
                calendarTodo.setPortalTasksUrl(jsonObj.getString("portal_tasks_url"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("portal_tasks_url", "bad_type", "default_substituted");
            }
        }
        // Nested arrays and objects are read outside any try. A wrong type here (for example an
        // object in place of an array) throws JSONException out of this method, not a default
        // substitution like the scalar fields above.
        if (jsonObj.has("critical_urls")) {
            calendarTodo.setCriticalUrls(parseCriticalUrls(jsonObj.getJSONArray("critical_urls")));
        }
        if (jsonObj.has("portal_critical_urls")) {
            calendarTodo.setPortalCriticalUrls(parsePortalCriticalUrls(jsonObj.getJSONArray("portal_critical_urls")));
        }
        if (jsonObj.has("portal_enabled_views")) {
            calendarTodo.setPortalEnabledViews(parsePortalEnabledViews(jsonObj.getJSONArray("portal_enabled_views")));
        }
        // "calendar_offline_mode" must be an object. Any other type throws JSONException from this
        // method.
        if (jsonObj.has("calendar_offline_mode")) {
            calendarTodo.setCalendarOfflineMode(parseCalendarOfflineMode(jsonObj.getJSONObject("calendar_offline_mode")));
        }
        if (jsonObj.has("portal_auth_failed_urls")) {
            calendarTodo.setPortalAuthFailedUrls(parsePortalAuthFailedUrls(jsonObj.getJSONArray("portal_auth_failed_urls")));
        }
        if (jsonObj.has("calendar_urls")) {
            calendarTodo.setCalendarUrls(parseCalendarUrls(jsonObj.getJSONArray("calendar_urls")));
        }
        if (jsonObj.has("open_message_deeplink_enabled")) {
            try {
                calendarTodo.setOpenMessageDeeplinkEnabled(jsonObj.getBoolean("open_message_deeplink_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("open_message_deeplink_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("open_attach_deeplink_enabled")) {
            try {
                calendarTodo.setOpenAttachDeeplinkEnabled(jsonObj.getBoolean("open_attach_deeplink_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("open_attach_deeplink_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("create_event_from_message_enabled")) {
            try {
                calendarTodo.setCreateEventFromMessageEnabled(jsonObj.getBoolean("create_event_from_message_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("create_event_from_message_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("create_event_from_third_party_apps_enabled")) {
            try {
                calendarTodo.setCreateEventFromThirdPartyAppsEnabled(jsonObj.getBoolean("create_event_from_third_party_apps_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("create_event_from_third_party_apps_enabled", "bad_type", "default_substituted");
            }
        }
        return calendarTodo;
    }

    /**
     * "key" and "value" are both required and must be strings. Either one missing or mistyped
     * reports configuration_not_accepted and throws.
     */
    private DTOConfiguration.Config.Resources.Drawable.DrawableValue parseDrawableValue(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl.DrawableValueImpl drawableValue = new DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl.DrawableValueImpl();
        if (!jsonObj.has("key")) {
            analyticsSender.sendParsingConfigError("key", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("key");
        } else {
            try {
                drawableValue.setKey(jsonObj.getString("key"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("key", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("key");
            }
        }
        if (!jsonObj.has("value")) {
            analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("value");
        } else {
            try {
                drawableValue.setValue(jsonObj.getString("value"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
        }
        return drawableValue;
    }

    /**
     * A theme without "images" keeps the default image list. A non-array "images" throws.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData.Light parseLight(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl light = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl();
        if (jsonObj.has("images")) {
            light.setImagesLight(parseLightImagesList(jsonObj.getJSONArray("images")));
        }
        return light;
    }

    /**
     * Each element must be an object and must parse. One bad element throws and loses the whole
     * list, not only that element.
     */
    private List<DTOConfiguration.Config.PermittedCookies> parsePermittedCookiesList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.PermittedCookies> permittedCookiesList = new ArrayList<>();
        for (int i = 0; i<jsonArray.length(); i++) {
            permittedCookiesList.add(parsePermittedCookies(jsonArray.getJSONObject(i)));
        }
        return permittedCookiesList;
    }

    /**
     * An unknown "default_tab" is reported as bad_value but not stored, so the default tab stays.
     * A non-string value is reported as bad_type.
     */
    private DTOConfiguration.Config.ScheduleSendConfig parseScheduleSendConfig(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ScheduleSendConfigImpl scheduleSendConfig = new DTOConfigurationImpl.ConfigImpl.ScheduleSendConfigImpl();
        if (jsonObj.has("schedule_send")) {
            try {
                scheduleSendConfig.setScheduleSend(jsonObj.getBoolean("schedule_send"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("schedule_send", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("default_tab")) {
            try {
                String[] findValue = {"time", "date"};
                Set<String> acceptedValues = new HashSet<>(Arrays.asList(findValue));
                String value = jsonObj.getString("default_tab");
                // The check is case-insensitive but the stored value keeps its case, so "TIME"
                // passes and is stored as "TIME". Locale.ENGLISH keeps the result the same on
                // every device; under a Turkish default locale "I" would lower to a dotless i.
                if (acceptedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    scheduleSendConfig.setDefaultTab(value);
                } else {
                    analyticsSender.sendParsingConfigError("default_tab", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_tab", "bad_type", "default_substituted");
            }
        }
        // "delay" is read with getInt, and a value getInt cannot convert keeps the default.
        if (jsonObj.has("delay")) {
            try {
                scheduleSendConfig.setDelay(jsonObj.getInt("delay"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("delay", "bad_type", "default_substituted");
            }
        }
        return scheduleSendConfig;
    }

    private List<DTOConfiguration.Config.Pulse.UrlParam> parseUrlParamList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.Pulse.UrlParam> urlParamList = new ArrayList<>();
        for (int i = 0; i<jsonArray.length(); i++) {
            urlParamList.add(parseUrlParam(jsonArray.getJSONObject(i)));
        }
        return urlParamList;
    }

    private List<DTOConfiguration.Config.AccountManagerAnalytics> parseAccountManagerAnalyticsList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.AccountManagerAnalytics> accountManagerAnalyticsList = new ArrayList<>();
        for (int i = 0; i<jsonArray.length(); i++) {
            accountManagerAnalyticsList.add(parseAccountManagerAnalytics(jsonArray.getJSONObject(i)));
        }
        return accountManagerAnalyticsList;
    }

    /**
     * If getString throws for an element, the loop stops. Strings read before it are kept, and
     * that partial list is returned with a single bad_type report. An empty array gives an empty
     * list.
     */
    private List<String> parseCalendarUrls(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> calendarUrls = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                calendarUrls.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("calendar_urls", "bad_type", "default_substituted");
        }
        return calendarUrls;
    }

    /**
     * Any item with a missing or non-string "key" or "value" throws RequiredFieldException, and
     * the entire drawable list is rejected.
     */
    private List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> parseDrawableValues(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> drawableValues = new ArrayList<>();
        for (int i = 0; i<jsonArray.length(); i++) {
            drawableValues.add(parseDrawableValue(jsonArray.getJSONObject(i)));
        }
        return drawableValues;
    }

    private DTOConfiguration.Config.LinksReplacementRule parseLinksReplacementRule(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.LinksReplacementRuleImpl linksReplacementRule = new DTOConfigurationImpl.ConfigImpl.LinksReplacementRuleImpl();
        if (jsonObj.has("name")) {
            try {
                linksReplacementRule.setName(jsonObj.getString("name"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("attributes_mapping")) {
            // A non-object "attributes_mapping" or a non-array "conditions" throws JSONException
            // out of this method instead of falling back to a default.
            linksReplacementRule.setAttributesMapping(parseStringMap(jsonObj.getJSONObject("attributes_mapping")));
        }
        if (jsonObj.has("conditions")) {
            linksReplacementRule.setConditions(parseLinksReplacementRuleConditionsList(jsonObj.getJSONArray("conditions")));
        }
        // "url" is required and is checked after the optional fields. A rule without it throws,
        // and the caller's whole rule list fails.
        if (!jsonObj.has("url")) {
            analyticsSender.sendParsingConfigError("url", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("url");
        } else {
            try {
                linksReplacementRule.setUrl(jsonObj.getString("url"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("url");
            }
        }
        return linksReplacementRule;
    }

    private DTOConfiguration.Config.PhishingConfig parsePhishingConfig(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PhishingConfigImpl phishingConfig = new DTOConfigurationImpl.ConfigImpl.PhishingConfigImpl();
        if (jsonObj.has("plate_enabled")) {
            try {
                phishingConfig.setPlateEnabled(jsonObj.getBoolean("plate_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("plate_enabled", "bad_type", "default_substituted");
            }
        }
        // Only "dangerous" or "fraudulent" are accepted, in any case. Any other string leaves the
        // default variant.
        if (jsonObj.has("plate_text_variant")) {
            try {
                String[] findValue = {"dangerous", "fraudulent"};
                Set<String> acceptedValues = new HashSet<>(Arrays.asList(findValue));
                String value = jsonObj.getString("plate_text_variant");
                if (acceptedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    phishingConfig.setPlateTextVariant(value);
                } else {
                    analyticsSender.sendParsingConfigError("plate_text_variant", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("plate_text_variant", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("highlight_email_enabled")) {
            try {
                phishingConfig.setHighlightEmailEnabled(jsonObj.getBoolean("highlight_email_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("highlight_email_enabled", "bad_type", "default_substituted");
            }
        }
        return phishingConfig;
    }

    private DTOConfiguration.Config.Search parseSearch(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.SearchImpl search = new DTOConfigurationImpl.ConfigImpl.SearchImpl();
        if (jsonObj.has("request_analytics_enabled")) {
            try {
                search.setRequestAnalyticsEnabled(jsonObj.getBoolean("request_analytics_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("request_analytics_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("single_search_tabs")) {
            search.setSingleSearchTabs(parseSingleSearchTabs(jsonObj.getJSONArray("single_search_tabs")));
        }
        if (jsonObj.has("sites_search_enabled")) {
            try {
                search.setSitesSearchEnabled(jsonObj.getBoolean("sites_search_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("sites_search_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("mail_offline_search_enabled")) {
            try {
                search.setMailOfflineSearchEnabled(jsonObj.getBoolean("mail_offline_search_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_offline_search_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("force_old_mail_search")) {
            try {
                search.setForceOldMailSearch(jsonObj.getBoolean("force_old_mail_search"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_old_mail_search", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("use_new_search_icon")) {
            try {
                search.setUseNewSearchIcon(jsonObj.getBoolean("use_new_search_icon"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_new_search_icon", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("new_mails_search_enabled")) {
            try {
                search.setNewMailsSearchEnabled(jsonObj.getBoolean("new_mails_search_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("new_mails_search_enabled", "bad_type", "default_substituted");
            }
        }
        return search;
    }

    /**
     * Same partial-list behaviour as calendar_urls. It stops at the first element getString
     * rejects and keeps what came before.
     */
    private List<String> parseUrlSchemesForWebview(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> urlSchemesForWebViewList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                urlSchemesForWebViewList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("url_schemes_for_webview", "bad_type", "default_substituted");
        }
        return urlSchemesForWebViewList;
    }

    /**
     * Each entry must fully match exactly one non-empty label, a dot and 2 to 11 ASCII letters.
     * Because the first group excludes dots, "example.com" is kept but "mail.example.com" and
     * "example.co.uk" are rejected, as is a digit in the last part ("example.c0m").
     */
    private List<String> parseDomains(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        // a name, a dot and a 2 to 11 letter top-level part
        Pattern domainPattern = Pattern.compile("([^.]+?)\\.[a-zA-Z]{2,11}");
        // One matcher is built once and reset for each entry, so the pattern is compiled once per
        // call and not once per element.
        Matcher domainMatcher = domainPattern.matcher("");
        List<String> domainsList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String domain = jsonArray.getString(i);
                // matches() needs the whole string to fit, so "example.com/" or " example.com" is
                // rejected. A rejected entry is reported and skipped, and the loop goes on with
                // the next one.
                if (domainMatcher.reset(domain).matches()) {
                    domainsList.add(domain);
                } else {
                    analyticsSender.sendParsingConfigError("domains", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("domains", "bad_type", "default_substituted");
        }
        return domainsList;
    }

    private DTOConfiguration.Config.CallerIdentification parseCallerIdentification(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.CallerIdentificationImpl callerIdentification = new DTOConfigurationImpl.ConfigImpl.CallerIdentificationImpl();
        if (jsonObj.has("notification_enabled")) {
            try {
                callerIdentification.setNotificationEnabled(jsonObj.getBoolean("notification_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("notification_enabled", "bad_type", "default_substituted");
            }
        }
        // "update_period" is read with getInt. A value getInt cannot convert is reported and the
        // default is kept.
        if (jsonObj.has("update_period")) {
            try {
                callerIdentification.setUpdatePeriod(jsonObj.getInt("update_period"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("update_period", "bad_type", "default_substituted");
            }
        }
        return callerIdentification;
    }

    private DTOConfiguration.Config.DynamicStrings parseDynamicStrings(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.DynamicStringsImpl dynamicStrings = new DTOConfigurationImpl.ConfigImpl.DynamicStringsImpl();
        if (jsonObj.has("locales")) {
            dynamicStrings.setLocales(parseDynamicStringsLocales(jsonObj.getJSONArray("locales")));
        }
        // Only "landscape" or "portrait" are accepted, in any case. Any other string is reported
        // and the default stays.
        if (jsonObj.has("orientation")) {
            try {
                String[] findValue = {"landscape", "portrait"};
                Set<String> acceptedValues = new HashSet<>(Arrays.asList(findValue));
                String value = jsonObj.getString("orientation");
                if (acceptedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    dynamicStrings.setOrientation(value);
                } else {
                    analyticsSender.sendParsingConfigError("orientation", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("orientation", "bad_type", "default_substituted");
            }
        }
        // "width" and "height" are kept as strings, and no numeric check is done here.
        if (jsonObj.has("width")) {
            try {
                dynamicStrings.setWidth(jsonObj.getString("width"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("width", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("height")) {
            try {
                dynamicStrings.setHeight(jsonObj.getString("height"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("height", "bad_type", "default_substituted");
            }
        }
        // "values" must be an object and "locales" must be an array. Either one of the wrong type
        // throws from this method.
        if (jsonObj.has("values")) {
            dynamicStrings.setValues(parseDynamicStringsValues(jsonObj.getJSONObject("values")));
        }
        return dynamicStrings;
    }

    /**
     * One invalid rule throws, so no rules from this array are returned.
     */
    private List<DTOConfiguration.Config.LinksReplacementRule> parseLinksReplacementRules(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.LinksReplacementRule> linksReplacementRuleList = new ArrayList<>();
        for (int i = 0; i<jsonArray.length(); i++) {
            linksReplacementRuleList.add(parseLinksReplacementRule(jsonArray.getJSONObject(i)));
        }
        return linksReplacementRuleList;
    }

    private DTOConfiguration.Config.PopularContactSection parsePopularContactSection(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PopularContactSectionImpl popularContactSection = new DTOConfigurationImpl.ConfigImpl.PopularContactSectionImpl();
        if (jsonObj.has("enabled")) {
            try {
                popularContactSection.setEnabled(jsonObj.getBoolean("enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        // "contacts_amount" is read with getInt. No range check is done, so zero or negative
        // counts pass through.
        if (jsonObj.has("contacts_amount")) {
            try {
                popularContactSection.setContactsAmount(jsonObj.getInt("contacts_amount"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("contacts_amount", "bad_type", "default_substituted");
            }
        }
        return popularContactSection;
    }

    /**
     * Both sub-objects are optional. Either key present with a non-object value throws
     * JSONException.
     */
    private DTOConfiguration.Config.MassOperationsSearch.SearchActions parseSearchActions(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl searchActions = new DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl();
        if (jsonObj.has("has_unread_mail")) {
            searchActions.setSearchHasUnreadMail(parseSearchHasUnreadMail(jsonObj.getJSONObject("has_unread_mail")));
        }
        if (jsonObj.has("no_unread_mail")) {
            searchActions.setSearchNoUnreadMail(parseSearchNoUnreadMail(jsonObj.getJSONObject("no_unread_mail")));
        }
        return searchActions;
    }

    /**
     * Same partial-list behaviour. The report names "urls" whatever key the array came from.
     */
    private List<String> parseUrls(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> urlsList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                urlsList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("urls", "bad_type", "default_substituted");
        }
        return urlsList;
    }

    private DTOConfiguration.Config.AccountSettings parseAccountSettings(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AccountSettingsImpl accountSettings = new DTOConfigurationImpl.ConfigImpl.AccountSettingsImpl();
        // "id" is required. A missing key, a non-string or a value outside the four accepted ones
        // all report and throw, so the whole account settings entry is rejected.
        if (!jsonObj.has("id")) {
            analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("id");
        } else {
            try {
                // The check ignores case, so "OAuth" is accepted and stored as "OAuth".
                String[] findValue = {"oauth", "password", "garage", "recovery"};
                Set<String> acceptedValues = new HashSet<>(Arrays.asList(findValue));
                String value = jsonObj.getString("id");
                if (acceptedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    accountSettings.setId(value);
                } else {
                    analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("id");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("id");
            }
        }
        if (jsonObj.has("url")) {
            try {
                accountSettings.setUrl(jsonObj.getString("url"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        }
        // Here "domains" is a single string, not an array checked by parseDomains, and no format
        // check is applied.
        if (jsonObj.has("domains")) {
            try {
                accountSettings.setDomains(jsonObj.getString("domains"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("domains", "bad_type", "default_substituted");
            }
        }
        return accountSettings;
    }

    private DTOConfiguration.Config.Calls parseCalls(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.CallsImpl calls = new DTOConfigurationImpl.ConfigImpl.CallsImpl();
        if (jsonObj.has("link_enabled")) {
            try {
                calls.setLinkEnabled(jsonObj.getBoolean("link_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("link_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("popup_enabled")) {
            try {
                calls.setPopupEnabled(jsonObj.getBoolean("popup_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("popup_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("account_menu_enabled")) {
            try {
                calls.setAccountMenuEnabled(jsonObj.getBoolean("account_menu_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("account_menu_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("viewfinder_enabled")) {
            try {
                calls.setViewfinderEnabled(jsonObj.getBoolean("viewfinder_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("viewfinder_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("video_priority")) {
            try {
                // Because of the fixed locale, "NO_VIDEO" lowers to "no_video" and is accepted on
                // every device. An unknown value is reported as bad_value but is not set, so the
                // default stays.
                String[] findValue = {"default", "bad_quality", "no_video"};
                Set<String> acceptedValues = new HashSet<>(Arrays.asList(findValue));
                String value = jsonObj.getString("video_priority");
                if (acceptedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    calls.setVideoPriority(value);
                } else {
                    analyticsSender.sendParsingConfigError("video_priority", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("video_priority", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("join_enabled")) {
            try {
                calls.setJoinEnabled(jsonObj.getBoolean("join_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("join_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("chat_enabled")) {
            try {
                calls.setChatEnabled(jsonObj.getBoolean("chat_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("chat_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("quality_survey_enabled")) {
            try {
                calls.setQualitySurveyEnabled(jsonObj.getBoolean("quality_survey_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("quality_survey_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("p2p_enabled")) {
            try {
                calls.setP2pEnabled(jsonObj.getBoolean("p2p_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("p2p_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("p2p_outgoing_enabled")) {
            try {
                calls.setP2pOutgoingEnabled(jsonObj.getBoolean("p2p_outgoing_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("p2p_outgoing_enabled", "bad_type", "default_substituted");
            }
        }
        // "p2p_outgoing_domains" must be an array, or this method throws. Its entries are checked
        // one by one in parseP2pOutgoingDomains.
        if (jsonObj.has("p2p_outgoing_domains")) {
            calls.setP2pOutgoingDomains(parseP2pOutgoingDomains(jsonObj.getJSONArray("p2p_outgoing_domains")));
        }
        // "p2p_ringing_timeout" is read with getInt. No range check is done here, so zero or
        // negative values are stored as given.
        if (jsonObj.has("p2p_ringing_timeout")) {
            try {
                calls.setP2pRingingTimeout(jsonObj.getInt("p2p_ringing_timeout"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("p2p_ringing_timeout", "bad_type", "default_substituted");
            }
        }
        return calls;
    }

}
