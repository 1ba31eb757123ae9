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

/*
 * Turns JSON configuration into DTOConfiguration objects.
 */
public class DTOConfigurationJsonParser {

    /**
     * JSON key names shared by all section parsers. The same key can mean different types in
     * different sections: "enabled" is an array in RedesignPaymentPlates but a boolean in
     * ImportantLetterReminder, InAppReview, RestoreAuthFlowConfig and OpenInWebview.
     */
    private static final String METHOD_ENABLED = "enabled";
    private static final String METHOD_CHECK_CERT = "check_cert";
    private static final String METHOD_DIFF_IN_MINUTES = "diff_in_minutes";
    private static final String METHOD_MORNING = "morning";
    private static final String METHOD_MIN_TIME_IN_MINUTES = "min_time_in_minutes";
    private static final String METHOD_DEFAULT_CUSTOM_OFFSET = "default_custom_offset";
    private static final String METHOD_IMAGES = "images";
    private static final String METHOD_MAX_SHOW_LIMIT = "max_show_limit";
    private static final String METHOD_ENABLED_ON_LIST = "enabled_on_list";
    private static final String METHOD_ENABLED_ON_READ_MAIL = "enabled_on_read_mail";
    private static final String METHOD_ENABLED_OFFICIAL_METATHREAD = "enabled_official_metathread";
    private static final String METHOD_FORBIDDEN_BUNDLE_KEYS = "forbidden_bundle_keys";
    private static final String METHOD_MAP_ZOOM = "map_zoom";
    private static final String METHOD_MAP_URL = "map_url";
    private static final String METHOD_DAYS_FLOW_SUCCESS = "days_flow_success";
    private static final String METHOD_DEFAULT_STATE = "default_state";
    private static final String METHOD_DRAWABLE = "drawable";
    private static final String METHOD_STRINGS = "strings";
    private static final String METHOD_DARK_THEME_ENABLED = "dark_theme_enabled";
    private static final String METHOD_SHOW_USER_INFO_MULTIPLE_ACCOUNTS = "show_user_info_multiple_accounts";
    private static final String METHOD_FORCE_SERVICE_CHOOSER = "force_service_chooser";
    private static final String METHOD_SHOW_EMAIL = "show_email";
    private static final String METHOD_ACTIVITY_BUNDLE_CONSIDERABLE_SIZE = "activity_bundle_considerable_size";
    private static final String METHOD_FRAGMENT_BUNDLE_CONSIDERABLE_SIZE = "fragment_bundle_considerable_size";
    private static final String METHOD_AFTERNOON = "afternoon";
    private static final String METHOD_SHOW_SIGN_IN_METATHREAD = "show_sign_in_metathread";
    private static final String METHOD_OVERRIDDEN = "overridden";
    private static final String METHOD_AUTO_ENABLED = "auto_enabled";
    private static final String METHOD_ACTIONS = "actions";
    private static final String METHOD_APP_STARTS_BEFORE_SHOW_RATE = "app_starts_before_show_rate";
    private static final String METHOD_MAP_ENABLED = "map_enabled";
    private static final String METHOD_EVENING = "evening";
    private static final String METHOD_TIME_POINTS = "time_points";
    private static final String METHOD_MINIMUM_DELAY = "minimum_delay";
    private static final String METHOD_HIGHLIGHT_OFFICIAL = "highlight_official";
    private static final String METHOD_HIGHLIGHT_OFFICIAL_NEWSLETTER = "highlight_official_newsletter";
    private static final String METHOD_APP_NAME = "app_name";
    private static final String METHOD_DARK_MODE_SNEAKY = "dark_mode_sneaky";
    private static final String METHOD_DAYS_REQUEST_FAILED = "days_request_failed";
    private static final String METHOD_DAYS_REQUEST_SUCCESS_FLOW_FAILED = "days_request_success_flow_failed";
    private static final String METHOD_PHOTOS = "photos";
    private static final String METHOD_DARK_MODE_ASYNC = "dark_mode_async";
    private static final String METHOD_DARK_MODE_MEDIA_QUERY = "dark_mode_media_query";
    private static final String METHOD_URLS = "urls";
    private static final String METHOD_HIGHLIGHTED_POSITION = "highlighted_position";

    /**
     * Every error path in this class calls this field, so it must be set before parsing any input
     * that could be malformed. Reports carry only the bare key, so an "enabled" report from one
     * section looks the same as one from another.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Scalar fields follow one pattern. An absent key leaves the field as the Impl was
     * constructed. A value of the wrong type is reported as "bad_type" and the field stays unset,
     * while the other fields still parse. Nested arrays and objects are read outside any try, so
     * their JSONException leaves this method and the caller gets no RedesignPaymentPlates at all.
     */
    private DTOConfiguration.Config.RedesignPaymentPlates parseRedesignPaymentPlates(final JSONObject
            jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.RedesignPaymentPlatesImpl redesignpaymentplates = new DTOConfigurationImpl.ConfigImpl.RedesignPaymentPlatesImpl();
        if (jsonObject.has(METHOD_ENABLED)) {
            // getJSONArray is outside the try, so a non-array "enabled" throws out of this method
            // instead of being reported and skipped.
            redesignpaymentplates.setEnabled(parseEnabledReadModes(jsonObject.getJSONArray(METHOD_ENABLED)));
        }
        if (jsonObject.has(METHOD_MAP_ENABLED)) {
            try {
                redesignpaymentplates.setMapEnabled(jsonObject.getBoolean(METHOD_MAP_ENABLED));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("map_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_MAP_ZOOM)) {
            try {
                redesignpaymentplates.setMapZoom(jsonObject.getInt(METHOD_MAP_ZOOM));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("map_zoom", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_MAP_URL)) {
            try {
                redesignpaymentplates.setMapUrl(jsonObject.getString(METHOD_MAP_URL));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("map_url", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_PHOTOS)) {
            try {
                // The match ignores case, but the original spelling is stored. For example,
                // "No_Auth" is accepted and stored as "No_Auth", not "no_auth", so readers of the
                // value must compare case-insensitively too.
                Set<String> setOfstring = new HashSet<>(Arrays.asList("disabled", "no_auth", "with_auth"));
                String stringProperty = jsonObject.getString(METHOD_PHOTOS);
                // Locale.ENGLISH fixes the case mapping, so an upper-case value matches the same
                // way whatever the device locale is.
                if (setOfstring.contains(stringProperty.toLowerCase(Locale.ENGLISH))) {
                    redesignpaymentplates.setPhotos(stringProperty);
                } else {
                    // An unknown value is reported as "configuration_not_accepted" and leaves
                    // photos unset. Unlike a type error, it is a valid string with a value outside
                    // the allowed set.
                    analyticsSender.sendParsingConfigError("photos", "bad_value", "configuration_not_accepted");
                }

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("photos", "bad_type", "default_substituted");
            }
        }
        return redesignpaymentplates;
    }

    /**
     * There is no try here. One element that getJSONObject rejects aborts the whole list, and the
     * exception reaches the caller. An empty array gives an empty list.
     */
    private List<DTOConfiguration.Config.TaxiV2> parseTaxiV2List(final JSONArray jsonArray)
            throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.TaxiV2> listOfTaxiV2 = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            listOfTaxiV2.add(parseTaxiV2(jsonArray.getJSONObject(i)));
        }
        return listOfTaxiV2;
    }

    /**
     * The try wraps the whole loop, so the first element getString rejects ends parsing. Elements
     * read before it are kept and the rest are dropped. A single report is sent for the whole
     * array, however many elements are bad.
     */
    private List<String> parseCustomFilters(final JSONArray jsonArray)
            throws JSONException, RequiredFieldException {
        List<String> customFilters = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                customFilters.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("custom_filter", "bad_type", "default_substituted");
        }
        return customFilters;
    }

    /**
     * Only "images" is read. A non-array "images" propagates a JSONException to parseThemesData.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData.Dark parseDarkThemesData(final JSONObject
            jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl dark = new
                DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl();
        if (jsonObject.has(METHOD_IMAGES)) {
            dark.setImages(parseDarkImagesList(jsonObject.getJSONArray(METHOD_IMAGES)));
        }
        return dark;
    }

    /**
     * Like parseTaxiV2List, this has no per-element recovery. A non-object element fails the whole
     * list and the exception propagates.
     */
    private List<DTOConfiguration.Config.UserThemes.ThemesData.Light.ImagesLight> parseLightImagesList(final
                                                                                                       JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.UserThemes.ThemesData.Light.ImagesLight> images = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            images.add(parseLightImages(jsonArray.getJSONObject(i)));
        }
        return images;
    }

    /**
     * Both flags are independent booleans. A bad type in one leaves the other unaffected.
     */
    private DTOConfiguration.Config.OAuthButtonConfig parseOAuthButtonConfig(final JSONObject
            jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.OAuthButtonConfigImpl oauthbuttonconfig = new DTOConfigurationImpl.ConfigImpl.OAuthButtonConfigImpl();
        if (jsonObject.has(METHOD_SHOW_EMAIL)) {
            try {
                oauthbuttonconfig.setShowEmail(jsonObject.getBoolean(METHOD_SHOW_EMAIL));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_email", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_SHOW_USER_INFO_MULTIPLE_ACCOUNTS)) {
            try {
                oauthbuttonconfig.setShowUserInfoMultipleAccounts(jsonObject.getBoolean(METHOD_SHOW_USER_INFO_MULTIPLE_ACCOUNTS));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_user_info_multiple_accounts", "bad_type", "default_substituted");
            }
        }
        return oauthbuttonconfig;
    }

    /**
     * This follows the same partial-list rule as parseCustomFilters: parsing stops at the first
     * rejected element and keeps the earlier ones.
     */
    private List<String> parseRequiredAttributes(final JSONArray jsonArray)
            throws JSONException, RequiredFieldException {
        List<String> requiredAttributes = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                requiredAttributes.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("required_attributes", "bad_type", "default_substituted");
        }
        return requiredAttributes;
    }

    /**
     * The two sizes are ints taken as given, with no range check. "forbidden_bundle_keys" is read
     * outside any try, so a non-array value fails the whole TechStats.
     */
    private DTOConfiguration.Config.TechStats parseTechStats(final JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.TechStatsImpl techStats = new DTOConfigurationImpl.ConfigImpl.TechStatsImpl();
        if (jsonObject.has(METHOD_ACTIVITY_BUNDLE_CONSIDERABLE_SIZE)) {
            try {
                techStats.setActivityBundleConsiderableSize(jsonObject.getInt(METHOD_ACTIVITY_BUNDLE_CONSIDERABLE_SIZE));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("activity_bundle_considerable_size", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_FRAGMENT_BUNDLE_CONSIDERABLE_SIZE)) {
            try {
                techStats.setFragmentBundleConsiderableSize(jsonObject.getInt(METHOD_FRAGMENT_BUNDLE_CONSIDERABLE_SIZE));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("fragment_bundle_considerable_size", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_FORBIDDEN_BUNDLE_KEYS)) {
            techStats.setForbiddenBundleKeys(parseForbiddenBundleKeys(jsonObject.getJSONArray(METHOD_FORBIDDEN_BUNDLE_KEYS)));
        }
        return techStats;
    }

    /**
     * "actions" is read outside any try, so a non-array value fails this entry, and through
     * parseAppsNameToActionsList the whole list.
     */
    private DTOConfiguration.Config.NewActionsDrawer.AppsNameToActions parseAppsNameToActions(final JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl.AppsNameToActionsImpl appsNameToActions = new DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl.AppsNameToActionsImpl();
        if (jsonObject.has(METHOD_APP_NAME)) {
            try {
                appsNameToActions.setAppName(jsonObject.getString(METHOD_APP_NAME));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_name", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_ACTIONS)) {
            appsNameToActions.setActions(parseActionNames(jsonObject.getJSONArray(METHOD_ACTIONS)));
        }
        if (jsonObject.has(METHOD_HIGHLIGHTED_POSITION)) {
            try {
                appsNameToActions.setHighlightedPosition(jsonObject.getInt(METHOD_HIGHLIGHTED_POSITION));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("highlighted_position", "bad_type", "default_substituted");
            }
        }
        return appsNameToActions;
    }

    /**
     * The default state must be one of the three listed values, ignoring case. The two booleans
     * are stored as read, with no check that they agree with it.
     */
    private DTOConfiguration.Config.DarkTheme parseDarkThemeConfig(final JSONObject jsonObject)
            throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.DarkThemeImpl darkTheme = new DTOConfigurationImpl.ConfigImpl.DarkThemeImpl();
        if (jsonObject.has(METHOD_DARK_THEME_ENABLED)) {
            try {
                darkTheme.setDarkThemeEnabled(jsonObject.getBoolean(METHOD_DARK_THEME_ENABLED));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("dark_theme_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_AUTO_ENABLED)) {
            try {
                darkTheme.setAutoEnabled(jsonObject.getBoolean(METHOD_AUTO_ENABLED));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("auto_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_DEFAULT_STATE)) {
            try {
                // The allowed values match case-insensitively, and the original spelling is kept.
                // For example, "Dark" is stored as "Dark".
                Set<String> setOfstring = new HashSet<>(Arrays.asList("light", "dark", "auto"));
                String stringProperty = jsonObject.getString(METHOD_DEFAULT_STATE);
                if (setOfstring.contains(stringProperty.toLowerCase(Locale.ENGLISH))) {
                    darkTheme.setDefaultState(stringProperty);
                } else {
                    analyticsSender.sendParsingConfigError("default_state", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_state", "bad_type", "default_substituted");
            }
        }
        return darkTheme;
    }

    /**
     * Every time field is an int stored as given. No range check is made, and no check that
     * morning, afternoon and evening are in any order.
     */
    private DTOConfiguration.Config.ImportantLetterReminder parseImportantLetterReminder(final JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ImportantLetterReminderImpl important_letter_reminder = new DTOConfigurationImpl.ConfigImpl.ImportantLetterReminderImpl();
        if (jsonObject.has(METHOD_ENABLED)) {
            try {
                important_letter_reminder.setEnabled(jsonObject.getBoolean(METHOD_ENABLED));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_MORNING)) {
            try {
                important_letter_reminder.setMorning(jsonObject.getInt(METHOD_MORNING));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("morning", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_AFTERNOON)) {
            try {
                important_letter_reminder.setAfternoon(jsonObject.getInt(METHOD_AFTERNOON));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("afternoon", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_EVENING)) {
            try {
                important_letter_reminder.setEvening(jsonObject.getInt(METHOD_EVENING));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("evening", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_DIFF_IN_MINUTES)) {
            try {
                important_letter_reminder.setDiffInMinutes(jsonObject.getInt(METHOD_DIFF_IN_MINUTES));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("diff_in_minutes", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_MIN_TIME_IN_MINUTES)) {
            try {
                important_letter_reminder.setMinTimeInMinutes(jsonObject.getInt(METHOD_MIN_TIME_IN_MINUTES));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("min_time_in_minutes", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_DEFAULT_CUSTOM_OFFSET)) {
            try {
                important_letter_reminder.setDefaultCustomOffset(jsonObject.getInt(METHOD_DEFAULT_CUSTOM_OFFSET));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_custom_offset", "bad_type", "default_substituted");
            }
        }
        return important_letter_reminder;
    }

    /**
     * These are six independent booleans. Each bad type is reported separately, and the remaining
     * flags still parse.
     */
    private DTOConfiguration.Config.TrustedMailConfig.OfficialConfig parseOfficialConfig(final JSONObject
            jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl.OfficialConfigImpl officialConfig = new
                DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl.OfficialConfigImpl();
        if (jsonObject.has(METHOD_ENABLED_ON_LIST)) {
            try {
                officialConfig.setEnabledOnList(jsonObject.getBoolean(METHOD_ENABLED_ON_LIST));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_on_list", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_ENABLED_ON_READ_MAIL)) {
            try {
                officialConfig.setEnabledOnReadMail(jsonObject.getBoolean(METHOD_ENABLED_ON_READ_MAIL));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_on_read_mail", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_HIGHLIGHT_OFFICIAL)) {
            try {
                officialConfig.setHighlightOfficial(jsonObject.getBoolean(METHOD_HIGHLIGHT_OFFICIAL));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("highlight_official", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_HIGHLIGHT_OFFICIAL_NEWSLETTER)) {
            try {
                officialConfig.setHighlightOfficialNewsletter(jsonObject.getBoolean(METHOD_HIGHLIGHT_OFFICIAL_NEWSLETTER));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("highlight_official_newsletter", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_ENABLED_OFFICIAL_METATHREAD)) {
            try {
                officialConfig.setEnabledOfficialMetathread(jsonObject.getBoolean(METHOD_ENABLED_OFFICIAL_METATHREAD));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_official_metathread", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_SHOW_SIGN_IN_METATHREAD)) {
            try {
                officialConfig.setShowSignInMetathread(jsonObject.getBoolean(METHOD_SHOW_SIGN_IN_METATHREAD));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_sign_in_metathread", "bad_type", "default_substituted");
            }
        }
        return officialConfig;
    }

    /**
     * "drawable" and "strings" are read outside any try. A non-array value for either fails the
     * whole Resources, unlike "overridden", which is only skipped.
     */
    private DTOConfiguration.Config.Resources parseResources(final JSONObject jsonObject)
            throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ResourcesImpl resources = new
                DTOConfigurationImpl.ConfigImpl.ResourcesImpl();
        if (jsonObject.has(METHOD_OVERRIDDEN)) {
            try {
                resources.setOverridden(jsonObject.getBoolean(METHOD_OVERRIDDEN));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("overridden", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_DRAWABLE)) {
            resources.setDrawable(parseDrawables(jsonObject.getJSONArray(METHOD_DRAWABLE)));
        }
        if (jsonObject.has(METHOD_STRINGS)) {
            resources.setStrings(parseResourcesStringsList(jsonObject.getJSONArray(METHOD_STRINGS)));
        }
        return resources;
    }

    /**
     * Each element is filtered on its own. An unknown value is dropped with one report per
     * element, and the loop goes on. Duplicates are kept. For example, ["Latitude", "zip",
     * "address"] gives ["Latitude", "address"] and one bad_value report.
     */
    private List<String> parseTemplateParamsOpen(final JSONArray jsonArray) throws JSONException, RequiredFieldException {
        Set<String> collectionOfstring = new HashSet<>(Arrays.asList("latitude", "longitude", "address"));
        List<String> templateParamsOpen = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String stringSource = jsonArray.getString(i);
                if (collectionOfstring.contains(stringSource.toLowerCase(Locale.ENGLISH))) {
                    templateParamsOpen.add(stringSource);
                } else {
                    analyticsSender.sendParsingConfigError("template_params_open", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            // A type error ends the loop. Valid elements read before it stay in the list, and the
            // later ones are lost.
            analyticsSender.sendParsingConfigError("template_params_open", "bad_type", "default_substituted");
        }
        return templateParamsOpen;
    }

    /**
     * There is no per-element recovery. A non-object element fails the whole list.
     */
    private List<DTOConfiguration.Config.NewActionsDrawer.AppsNameToActions> parseAppsNameToActionsList(final JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.NewActionsDrawer.AppsNameToActions> listOfAppsNameToActions = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            listOfAppsNameToActions.add(parseAppsNameToActions(jsonArray.getJSONObject(i)));
        }
        return listOfAppsNameToActions;
    }

    private DTOConfiguration.Config.WebviewConfig.Darkosha parseWebviewDarkosha(final JSONObject
            jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl.DarkoshaImpl darkosha = new DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl.DarkoshaImpl();
        if (jsonObject.has(METHOD_DARK_MODE_ASYNC)) {
            try {
                // These are strings, not booleans, because "auto" is a third state. A value
                // outside the set leaves darkModeAsync unset.
                Set<String> setOfstring = new HashSet<>(Arrays.asList("auto", "true", "false"));
                String stringProperty = jsonObject.getString(METHOD_DARK_MODE_ASYNC);
                if (setOfstring.contains(stringProperty.toLowerCase(Locale.ENGLISH))) {
                    darkosha.setDarkModeAsync(stringProperty);
                } else {
                    analyticsSender.sendParsingConfigError("dark_mode_async", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("dark_mode_async", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_DARK_MODE_SNEAKY)) {
            try {
                darkosha.setDarkModeSneaky(jsonObject.getBoolean(METHOD_DARK_MODE_SNEAKY));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("dark_mode_sneaky", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_DARK_MODE_MEDIA_QUERY)) {
            try {
                darkosha.setDarkModeMediaQuery(jsonObject.getBoolean(METHOD_DARK_MODE_MEDIA_QUERY));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("dark_mode_media_query", "bad_type", "default_substituted");
            }
        }
        return darkosha;
    }

    /**
     * The day counts are read as long and the start count as int. Every field is optional and
     * independent.
     */
    private DTOConfiguration.Config.InAppReview parseInAppReview(final JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.InAppReviewImpl app_review = new DTOConfigurationImpl.ConfigImpl.InAppReviewImpl();
        if (jsonObject.has(METHOD_ENABLED)) {
            try {
                app_review.setEnabled(jsonObject.getBoolean(METHOD_ENABLED));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_DAYS_FLOW_SUCCESS)) {
            try {
                app_review.setDaysFlowSuccess(jsonObject.getLong(METHOD_DAYS_FLOW_SUCCESS));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("days_flow_success", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_DAYS_REQUEST_FAILED)) {
            try {
                app_review.setDaysRequestFailed(jsonObject.getLong(METHOD_DAYS_REQUEST_FAILED));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("days_request_failed", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_DAYS_REQUEST_SUCCESS_FLOW_FAILED)) {
            try {
                app_review.setDaysRequestSuccessFlowFailed(jsonObject.getLong(METHOD_DAYS_REQUEST_SUCCESS_FLOW_FAILED));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("days_request_success_flow_failed", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_APP_STARTS_BEFORE_SHOW_RATE)) {
            try {
                app_review.setAppStartsBeforeShowRate(jsonObject.getInt(METHOD_APP_STARTS_BEFORE_SHOW_RATE));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_starts_before_show_rate", "bad_type", "default_substituted");
            }
        }
        return app_review;
    }

    /**
     * This follows the same partial-list rule: the first rejected element ends parsing and earlier
     * URLs are kept.
     */
    private List<String> parseOfflineCriticalUrls(final JSONArray jsonArray)
            throws JSONException, RequiredFieldException {
        List<String> criticalUrls = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                criticalUrls.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("offline_critical_urls", "bad_type", "default_substituted");
        }
        return criticalUrls;
    }

    private DTOConfiguration.Config.RestoreAuthFlowConfig parseRestoreAuthFlow(final JSONObject
            jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.RestoreAuthFlowConfigImpl restoreAuthFlowConfig = new
                DTOConfigurationImpl.ConfigImpl.RestoreAuthFlowConfigImpl();
        if (jsonObject.has(METHOD_ENABLED)) {
            try {
                restoreAuthFlowConfig.setEnabled(jsonObject.getBoolean(METHOD_ENABLED));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_MINIMUM_DELAY)) {
            try {
                restoreAuthFlowConfig.setMinimumDelay(jsonObject.getInt(METHOD_MINIMUM_DELAY));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("minimum_delay", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_TIME_POINTS)) {
            // parseIntegerList runs outside any try, so its JSONException fails the whole
            // RestoreAuthFlowConfig.
            restoreAuthFlowConfig.setTimePoints(parseIntegerList(jsonObject.getJSONArray(METHOD_TIME_POINTS)));
        }
        if (jsonObject.has(METHOD_FORCE_SERVICE_CHOOSER)) {
            try {
                restoreAuthFlowConfig.setForceServiceChooser(jsonObject.getBoolean(METHOD_FORCE_SERVICE_CHOOSER));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_service_chooser", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_MAX_SHOW_LIMIT)) {
            try {
                restoreAuthFlowConfig.setMaxShowLimit(jsonObject.getInt(METHOD_MAX_SHOW_LIMIT));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_show_limit", "bad_type", "default_substituted");
            }
        }
        return restoreAuthFlowConfig;
    }

    private List<String> parseTemplateParamsOrder(final JSONArray jsonArray)
            throws JSONException, RequiredFieldException {
        // This has the same filtering as parseTemplateParamsOpen. Order is kept, so the list order
        // is the order in the JSON minus the rejected entries.
        Set<String> collectionOfstring = new HashSet<>(Arrays.asList("latitude", "longitude", "address"));
        List<String> templateParamsOrder = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String stringProperty = jsonArray.getString(i);
                if (collectionOfstring.contains(stringProperty.toLowerCase(Locale.ENGLISH))) {
                    templateParamsOrder.add(stringProperty);
                } else {
                    analyticsSender.sendParsingConfigError("template_params_order", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("template_params_order", "bad_type", "default_substituted");
        }
        return templateParamsOrder;
    }

    /**
     * Parsing stops at the first element getLong rejects. For example, [1, 2, "x", 4] gives [1, 2]
     * and one "folders" report.
     */
    private List<Long> parseFolderIds(final JSONArray jsonArray)
            throws JSONException, RequiredFieldException {
        List<Long> longs = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                longs.add(Long.valueOf(jsonArray.getLong(i)));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("folders", "bad_type", "default_substituted");
        }
        return longs;
    }

    /**
     * This follows the same partial-list rule: the first rejected element ends the loop and
     * earlier strings are kept.
     */
    private List<String> parseDataList(final JSONArray jsonArray)
            throws JSONException, RequiredFieldException {
        List<String> dataList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                dataList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("data", "bad_type", "default_substituted");
        }
        return dataList;
    }

    /**
     * This follows the same partial-list rule, reported under "inner_domains".
     */
    private List<String> parseInnerDomains(final JSONArray jsonArray)
            throws JSONException, RequiredFieldException {
        List<String> innerDomains = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                innerDomains.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("inner_domains", "bad_type", "default_substituted");
        }
        return innerDomains;
    }

    /**
     * "urls" is read outside any try, so a non-array value fails the whole OpenInWebview, while
     * bad "enabled" or "check_cert" values are only skipped.
     */
    private DTOConfiguration.Config.OpenInWebview parseOpenInWebview(final JSONObject
            jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.OpenInWebviewImpl openInWebview = new
                DTOConfigurationImpl.ConfigImpl.OpenInWebviewImpl();
        if (jsonObject.has(METHOD_ENABLED)) {
            try {
                openInWebview.setEnabled(jsonObject.getBoolean(METHOD_ENABLED));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_CHECK_CERT)) {
            try {
                openInWebview.setCheckCert(jsonObject.getBoolean(METHOD_CHECK_CERT));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("check_cert", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has(METHOD_URLS)) {
            openInWebview.setUrls(parseUrls(jsonObject.getJSONArray(METHOD_URLS)));
        }
        return openInWebview;
    }

    /**
     * This dispatches on "type" with an exact, case-sensitive match, unlike the enum fields
     * elsewhere, which ignore case. A missing or non-string "type" throws JSONException from
     * getString before any report is sent.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.RulesBase parseRulesBase(final JSONObject jsonObject) throws JSONException, RequiredFieldException {
        String type = jsonObject.getString("type");
        if ("counter".equals(type)) {
            return parseRulesCounter(jsonObject);
        } else if ("calendar_range".equals(type)) {
            return parseRulesCalendarRange(jsonObject);
        } else if ("day_sequence".equals(type)) {
            return parseRulesDaySequence(jsonObject);
        } else if ("expression".equals(type)) {
            return parseRulesExpression(jsonObject);
        } else if ("condition".equals(type)) {
            return parseRulesCondition(jsonObject);
        } else if ("helper".equals(type)) {
            return parseRulesHelper(jsonObject);
        }
        // An unknown type is reported and then thrown as RequiredFieldException, so the caller
        // cannot receive a rule without a subtype.
        analyticsSender.sendParsingConfigError("rules", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("rules");
    }

    /**
     * "light" and "dark" are read outside any try. A non-object value for either fails the whole
     * ThemesData, while a bad "name" is only skipped.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData parseThemesData(final JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl themesData = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl();
        if (jsonObject.has("name")) {
            try {
                themesData.setName(jsonObject.getString("name"));

            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("light")) {
            themesData.setLight(parseLight(jsonObject.getJSONObject("light")));
        }
        if (jsonObject.has("dark")) {
            themesData.setDark(parseDarkThemesData(jsonObject.getJSONObject("dark")));
        }
        return themesData;
    }

    /**
     * This copies every key. JSONObject keys are unique, so put never overwrites. HashMap keeps no
     * order. A value getString rejects throws out of this method with no partial map.
     */
    private Map<String, String> parseStringMap(final JSONObject jsonObject) throws JSONException, RequiredFieldException {
        Map<String, String> result = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = jsonObject.getString(key);
            result.put(key, value);
        }
        return result;
    }
}
