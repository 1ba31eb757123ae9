package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds DTOConfigurationImpl objects from configuration JSON under three failure rules. A missing
 * or non-string required field is reported as "bad_value"/"configuration_not_accepted" and aborts
 * the enclosing object with RequiredFieldException. An optional scalar of the wrong type is
 * reported as "bad_type"/"default_substituted" and its setter is skipped, so the Impl keeps
 * whatever value it was constructed with. Nested objects and arrays read with getJSONObject or
 * getJSONArray are not caught here, so a wrong type there propagates as JSONException to the
 * caller.
 */
public class DTOConfigurationJsonParser {

    /**
     * Dereferenced with no null check on every error path. It must be set before any parse method
     * meets a bad field, or the first report throws NullPointerException instead of falling back.
     */
    private AnalyticsSender analyticsSender;

    private DTOConfiguration.Config.MailAppDeepLink parseMailAppDeepLink(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MailAppDeepLinkImpl mailAppDeepLink = new DTOConfigurationImpl.ConfigImpl.MailAppDeepLinkImpl();
        // Because "pattern" is checked first, a rejected link throws before any optional-field
        // report is sent for it.
        if (json.has("pattern")) {
            try {
                mailAppDeepLink.setPattern(json.getString("pattern"));
            } catch (JSONException e) {
                // A missing "pattern" and a wrongly typed one send the same "bad_value" report, so
                // analytics cannot tell the two apart.
                analyticsSender.sendParsingConfigError("pattern", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("pattern");
            }
        } else {
            analyticsSender.sendParsingConfigError("pattern", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("pattern");
        }
        if (json.has("intent_action")) {
            try {
                mailAppDeepLink.setIntentAction(json.getString("intent_action"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("intent_action", "bad_type", "default_substituted");
            }
        }
        if (json.has("component")) {
            try {
                mailAppDeepLink.setComponent(json.getString("component"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("component", "bad_type", "default_substituted");
            }
        }
        if (json.has("params_mapping")) {
            // Not wrapped in try. If "params_mapping" is not an object, getJSONObject throws
            // JSONException out of this method and the whole link is lost, unlike the scalar
            // fields, which fall back to defaults.
            mailAppDeepLink.setParamsMapping(parseStringDictionary(json.getJSONObject("params_mapping")));
        }
        if (json.has("rules_name")) {
            try {
                mailAppDeepLink.setRulesName(json.getString("rules_name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("rules_name", "bad_type", "default_substituted");
            }
        }
        return mailAppDeepLink;
    }

    private DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings parsePortalAppsTagSettings(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.PortalAppsTagSettingsImpl mPortalAppsTagSettings = new DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.PortalAppsTagSettingsImpl();
        // As with "pattern", a missing "app_id" and a non-string one are both reported as
        // "bad_value" and both throw.
        if (json.has("app_id")) {
            try {
                mPortalAppsTagSettings.setAppId(json.getString("app_id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_id", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("app_id");
            }
        } else {
            analyticsSender.sendParsingConfigError("app_id", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("app_id");
        }
        if (json.has("tags")) {
            // A wrongly typed "tags" propagates as JSONException instead of being reported, and so
            // rejects this item and its list.
            mPortalAppsTagSettings.setTags(parsePortalAppTagsList(json.getJSONArray("tags")));
        }
        return mPortalAppsTagSettings;
    }

    private List<String> parseStringListOverflow(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        List<String> arrayOfStrings = new ArrayList<>();
        try {
            // The try encloses the whole loop, so the first element getString rejects stops
            // parsing and the elements before it are kept. For example, ["a", "b", <unreadable>,
            // "c"] yields ["a", "b"]. An empty array yields an empty list, never null.
            for (int i = 0; i < mJSONArray.length(); i++) {
                arrayOfStrings.add(mJSONArray.getString(i));
            }
        } catch (JSONException e) {
            // "overflow" is also the key sent by parseStringArrayOverflow, so reports from the two
            // methods cannot be told apart.
            analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }
        return arrayOfStrings;
    }

    private List<String> parseVkBindLoginSuggestedDomains(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        List<String> arrayOfStrings = new ArrayList<>();
        try {
            for (int i = 0; i < mJSONArray.length(); i++) {
                // Same partial-read rule as the other string lists: elements before the first
                // unreadable one are kept.
                arrayOfStrings.add(mJSONArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("vk_bind_login_suggested_domains", "bad_type", "default_substituted");
        }
        return arrayOfStrings;
    }

    private DTOConfiguration.Config.MassOperationsMetaThread.Actions parseMassOperationsActions(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl actions = new DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl();
        // Both sub-objects are unguarded. A non-object value throws JSONException to the caller
        // instead of falling back.
        if (json.has("has_unread_mail")) {
            actions.setHasUnreadMail(parseHasUnreadMailActions(json.getJSONObject("has_unread_mail")));
        }
        if (json.has("no_unread_mail")) {
            actions.setNoUnreadMail(parseNoUnreadMailActions(json.getJSONObject("no_unread_mail")));
        }
        return actions;
    }

    private DTOConfiguration.Config.ClickerConfig parseClickerConfig(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ClickerConfigImpl clickerConfig = new DTOConfigurationImpl.ConfigImpl.ClickerConfigImpl();
        if (json.has("enabled")) {
            try {
                clickerConfig.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException e) {
                // parseVkidBindEmailPromo sends the same "enabled" key, so the analytics event
                // alone does not show which section held the bad value.
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("link_url")) {
            try {
                clickerConfig.setLinkUrl(json.getString("link_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("link_url", "bad_type", "default_substituted");
            }
        }
        if (json.has("api_url")) {
            try {
                clickerConfig.setApiUrl(json.getString("api_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("api_url", "bad_type", "default_substituted");
            }
        }
        return clickerConfig;
    }

    private DTOConfiguration.Config.EditModeTutorial.EditModeTutorialList parseEditModeTutorialList(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl.EditModeTutorialListImpl editModeTutorialList = new DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl.EditModeTutorialListImpl();
        if (json.has("animation_type")) {
            try {
                String[] Type_ANIMATION_TYPE = new String[]{"pulsar", "icon"};
                Set<String> allowedValues = new HashSet<>(Arrays.asList(Type_ANIMATION_TYPE));
                String value = json.getString("animation_type");
                // The comparison ignores case, but the original string is stored. "Pulsar" passes
                // and is kept as "Pulsar", so readers of the animation type must not assume lower
                // case. Locale.ENGLISH keeps the lower-casing independent of the device locale,
                // where a Turkish locale would map "I" to a dotless i and reject "ICON".
                if (allowedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    editModeTutorialList.setAnimationType(value);
                } else {
                    // Only this field is dropped here. Nothing is thrown and the rest of the
                    // object is still returned, whatever the event label says.
                    analyticsSender.sendParsingConfigError("animation_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("animation_type", "bad_type", "default_substituted");
            }
        }
        return editModeTutorialList;
    }

    private List<DTOConfiguration.Config.MailAppDeepLink> parseMailAppDeepLinks(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.MailAppDeepLink> arrayOfObjects = new ArrayList<>();
        for (int i = 0; i < mJSONArray.length(); i++) {
            // A RequiredFieldException or JSONException from any element ends the whole list. One
            // link without "pattern" discards every link, including the valid ones before it.
            arrayOfObjects.add(parseMailAppDeepLink(mJSONArray.getJSONObject(i)));
        }
        return arrayOfObjects;
    }

    private List<DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings> parsePortalAppsTagSettingsList(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings> arrayOfObjects = new ArrayList<>();
        for (int i = 0; i < mJSONArray.length(); i++) {
            // Same all-or-nothing rule as for deep links: one element without "app_id" makes the
            // whole list fail.
            arrayOfObjects.add(parsePortalAppsTagSettings(mJSONArray.getJSONObject(i)));
        }
        return arrayOfObjects;
    }

    private List<String> parseStringArrayOverflow(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        List<String> arrayOfStrings = new ArrayList<>();
        try {
            for (int i = 0; i < mJSONArray.length(); i++) {
                arrayOfStrings.add(mJSONArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }
        return arrayOfStrings;
    }

    private DTOConfiguration.Config.VkidBindEmailPromo parseVkidBindEmailPromo(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.VkidBindEmailPromoImpl vkidBindEmailPromo = new DTOConfigurationImpl.ConfigImpl.VkidBindEmailPromoImpl();
        if (json.has("enabled")) {
            try {
                vkidBindEmailPromo.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("get_social_accounts_request_timeout")) {
            try {
                // Read as a long with no range check. The value is stored exactly as given,
                // including zero or negative numbers.
                vkidBindEmailPromo.setSocialAccountsRequestTimeout(json.getLong("get_social_accounts_request_timeout"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("get_social_accounts_request_timeout", "bad_type", "default_substituted");
            }
        }
        if (json.has("bind_email_request_timeout")) {
            try {
                vkidBindEmailPromo.setBindEmailRequestTimeout(json.getLong("bind_email_request_timeout"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("bind_email_request_timeout", "bad_type", "default_substituted");
            }
        }
        return vkidBindEmailPromo;
    }

    private List<String> parseActionNames(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        List<String> arrayOfStrings = new ArrayList<>();
        try {
            for (int i = 0; i < mJSONArray.length(); i++) {
                arrayOfStrings.add(mJSONArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("actions", "bad_type", "default_substituted");
        }
        return arrayOfStrings;
    }

    private DTOConfiguration.Config.Promo.PromoPlate.CloseButton parseCloseButton(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl closeButton = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl();
        if (json.has("payload")) {
            // A non-object "payload" throws JSONException rather than leaving the close button
            // without a payload.
            closeButton.setPayload(parseClosePayload(json.getJSONObject("payload")));
        }
        return closeButton;
    }

    private DTOConfiguration.Config.EditModeTutorial.EditModeTutorialSlide parseEditModeTutorialSlide(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl.EditModeTutorialSlideImpl editModeTutorialSlide = new DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl.EditModeTutorialSlideImpl();
        if (json.has("add_pulsar_on_edit_mode_tutorial_slide")) {
            try {
                editModeTutorialSlide.setAddPulsarOnEditModeTutorialSlide(json.getBoolean("add_pulsar_on_edit_mode_tutorial_slide"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("add_pulsar_on_edit_mode_tutorial_slide", "bad_type", "default_substituted");
            }
        }
        if (json.has("add_close_on_edit_mode_tutorial_slide")) {
            try {
                editModeTutorialSlide.setAddCloseOnEditModeTutorialSlide(json.getBoolean("add_close_on_edit_mode_tutorial_slide"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("add_close_on_edit_mode_tutorial_slide", "bad_type", "default_substituted");
            }
        }
        if (json.has("close_on_click_everywhere_in_edit_mode_tutorial_slide")) {
            try {
                editModeTutorialSlide.setCloseOnClickEverywhereInEditModeTutorialSlide(json.getBoolean("close_on_click_everywhere_in_edit_mode_tutorial_slide"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("close_on_click_everywhere_in_edit_mode_tutorial_slide", "bad_type",
                        "default_substituted");
            }
        }
        return editModeTutorialSlide;
    }

    private DTOConfiguration.Config.MailsListAttachesPreview parseMailsListAttachesPreview(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MailsListAttachesPreviewImpl mMailsListAttachesPreview = new DTOConfigurationImpl.ConfigImpl.MailsListAttachesPreviewImpl();
        if (json.has("enabled_in_folder")) {
            try {
                String[] Type_ENABLED_IN_FOLDER = new String[]{"none", "all", "custom_folders"};
                Set<String> allowedValues = new HashSet<>(Arrays.asList(Type_ENABLED_IN_FOLDER));
                String value = json.getString("enabled_in_folder");
                // Matched case-insensitively and stored unchanged, so "ALL" is accepted and kept
                // as "ALL".
                if (allowedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    mMailsListAttachesPreview.setEnabledInFolder(value);
                } else {
                    analyticsSender.sendParsingConfigError("enabled_in_folder", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_in_folder", "bad_type", "default_substituted");
            }
        }
        if (json.has("folders")) {
            // "folders" is read whatever "enabled_in_folder" holds, including when that value was
            // rejected or is "none".
            mMailsListAttachesPreview.setAttachPreviewsCustomFolders(parseFolderIds(json.getJSONArray("folders")));
        }
        return mMailsListAttachesPreview;
    }

    private List<String> parsePortalAuthFailedUrls(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        List<String> arrayOfStrings = new ArrayList<>();
        try {
            for (int i = 0; i < mJSONArray.length(); i++) {
                arrayOfStrings.add(mJSONArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("portal_auth_failed_urls", "bad_type", "default_substituted");
        }
        return arrayOfStrings;
    }

    private List<String> parseSearchTransactionCategories(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        String[] Type_MSITEM = new String[]{"order", "finance", "registration", "travel", "event", "fees"};
        Set<String> allowedValues = new HashSet<>(Arrays.asList(Type_MSITEM));
        List<String> arrayOfStrings = new ArrayList<>();
        try {
            // Items outside the allowed set are skipped one by one, and each sends its own report.
            // The first element getString cannot read ends the loop. Example: ["Order", "spam",
            // "travel"] gives ["Order", "travel"] with one "bad_value" report.
            for (int i = 0; i < mJSONArray.length(); i++) {
                String item = mJSONArray.getString(i);
                if (allowedValues.contains(item.toLowerCase(Locale.ENGLISH))) {
                    arrayOfStrings.add(item);
                } else {
                    analyticsSender.sendParsingConfigError("search_transaction_categories", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("search_transaction_categories", "bad_type", "default_substituted");
        }
        return arrayOfStrings;
    }

    private DTOConfiguration.Config.WebviewConfig parseWebviewConfig(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl webviewConfig = new DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl();
        if (json.has("webview_event")) {
            // Nested sections are unguarded. A non-object "webview_event", "inner_domains" or
            // "darkosha", or a non-array "url_schemes_for_webview", throws JSONException out of
            // parseWebviewConfig and discards the settings already read.
            webviewConfig.setWebviewEvent(parseWebviewEvent(json.getJSONObject("webview_event")));
        }
        if (json.has("trusted_urls_loading_view_enabled")) {
            try {
                webviewConfig.setTrustedUrlsLoadingViewEnabled(json.getBoolean("trusted_urls_loading_view_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("trusted_urls_loading_view_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("third_party_cookies_enabled")) {
            try {
                webviewConfig.setThirdPartyCookiesEnabled(json.getBoolean("third_party_cookies_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("third_party_cookies_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("webview_dom_storage_enabled")) {
            try {
                webviewConfig.setDomStorageEnabled(json.getBoolean("webview_dom_storage_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("webview_dom_storage_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("disable_service_worker")) {
            try {
                webviewConfig.setDisableServiceWorker(json.getBoolean("disable_service_worker"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("disable_service_worker", "bad_type", "default_substituted");
            }
        }
        if (json.has("url_schemes_for_webview")) {
            webviewConfig.setUrlSchemesForWebview(parseUrlSchemesForWebview(json.getJSONArray("url_schemes_for_webview")));
        }
        if (json.has("inner_domains")) {
            webviewConfig.setInnerDomains(parseStringListMap(json.getJSONObject("inner_domains")));
        }
        if (json.has("darkosha")) {
            webviewConfig.setDarkModeSettings(parseWebviewDarkosha(json.getJSONObject("darkosha")));
        }
        if (json.has("dark_theme_enabled")) {
            try {
                webviewConfig.setDarkThemeEnabled(json.getBoolean("dark_theme_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("dark_theme_enabled", "bad_type", "default_substituted");
            }
        }
        return webviewConfig;
    }

    private List<String> parseActiveCities(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        List<String> arrayOfStrings = new ArrayList<>();
        try {
            for (int i = 0; i < mJSONArray.length(); i++) {
                arrayOfStrings.add(mJSONArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("active_cities", "bad_type", "default_substituted");
        }
        return arrayOfStrings;
    }

    private List<Map<String, String>> parseStringMapList(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        List<Map<String, String>> arrayOfMaps = new ArrayList<>();
        for (int i = 0; i < mJSONArray.length(); i++) {
            // Each element must be an object. A scalar element makes getJSONObject throw, and the
            // whole list is lost.
            arrayOfMaps.add(parseStringMapItem(mJSONArray.getJSONObject(i)));
        }
        return arrayOfMaps;
    }

    private DTOConfiguration.Config.NewActionsDrawer.EmailToMyselfStyle parseEmailToMyselfStyle(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl.EmailToMyselfStyleImpl emailToMyselfStyle = new DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl.EmailToMyselfStyleImpl();
        if (json.has("icon_style")) {
            try {
                // Both allowed values are matched case-insensitively. An unknown style leaves the
                // field unset without aborting the object.
                String[] Type_ICON_STYLE = new String[]{"default", "accent"};
                Set<String> allowedValues = new HashSet<>(Arrays.asList(Type_ICON_STYLE));
                String value = json.getString("icon_style");
                if (allowedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    emailToMyselfStyle.setIconStyle(value);
                } else {
                    analyticsSender.sendParsingConfigError("icon_style", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("icon_style", "bad_type", "default_substituted");
            }
        }
        if (json.has("title_dynamic_string_key")) {
            try {
                emailToMyselfStyle.setTitleDynamicStringKey(json.getString("title_dynamic_string_key"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("title_dynamic_string_key", "bad_type", "default_substituted");
            }
        }
        if (json.has("title_typeface")) {
            try {
                // "default" and "bold" are the only typefaces accepted. The original spelling of
                // the value is what gets stored.
                String[] Type_TITLE_TYPEFACE = new String[]{"default", "bold"};
                Set<String> allowedValues = new HashSet<>(Arrays.asList(Type_TITLE_TYPEFACE));
                String value = json.getString("title_typeface");
                if (allowedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    emailToMyselfStyle.setTitleTypeface(value);
                } else {
                    analyticsSender.sendParsingConfigError("title_typeface", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("title_typeface", "bad_type", "default_substituted");
            }
        }
        if (json.has("title_font_family")) {
            try {
                emailToMyselfStyle.setTitleFontFamily(json.getString("title_font_family"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("title_font_family", "bad_type", "default_substituted");
            }
        }
        if (json.has("title_text_color")) {
            try {
                // Same allowed set as "icon_style", checked separately, so one field can be
                // accepted while the other is dropped.
                String[] Type_TITLE_TEXT_COLOR = new String[]{"default", "accent"};
                Set<String> allowedValues = new HashSet<>(Arrays.asList(Type_TITLE_TEXT_COLOR));
                String value = json.getString("title_text_color");
                if (allowedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    emailToMyselfStyle.setTitleTextColor(value);
                } else {
                    analyticsSender.sendParsingConfigError("title_text_color", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("title_text_color", "bad_type", "default_substituted");
            }
        }
        return emailToMyselfStyle;
    }

    private DTOConfiguration.Config.MailsListPaymentPlates parseMailsListPaymentPlates(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MailsListPaymentPlatesImpl mMailsListPaymentPlates = new DTOConfigurationImpl.ConfigImpl.MailsListPaymentPlatesImpl();
        if (json.has("enabled")) {
            // Here "enabled" is an array of modules, not the boolean it is in other sections. A
            // boolean value makes getJSONArray throw JSONException out of this method.
            mMailsListPaymentPlates.setEnabled(parseEnabledModules(json.getJSONArray("enabled")));
        }
        if (json.has("preview_image_enabled")) {
            try {
                mMailsListPaymentPlates.setPreviewImageEnabled(json.getBoolean("preview_image_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("preview_image_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("map_enabled")) {
            try {
                mMailsListPaymentPlates.setMapEnabled(json.getBoolean("map_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("map_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("map_zoom")) {
            try {
                // Stored as given; no range check is made on the zoom level here.
                mMailsListPaymentPlates.setMapZoom(json.getInt("map_zoom"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("map_zoom", "bad_type", "default_substituted");
            }
        }
        if (json.has("map_url")) {
            try {
                mMailsListPaymentPlates.setMapUrl(json.getString("map_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("map_url", "bad_type", "default_substituted");
            }
        }
        if (json.has("allowed_merchants")) {
            // Both merchant lists are read independently. Nothing here checks for a merchant that
            // appears in both.
            mMailsListPaymentPlates.setAllowedMerchants(parseAllowedMerchants(json.getJSONArray("allowed_merchants")));
        }
        if (json.has("excluded_merchants")) {
            mMailsListPaymentPlates.setExcludedMerchants(parseExcludedMerchants(json.getJSONArray("excluded_merchants")));
        }
        if (json.has("close_button_enabled")) {
            try {
                mMailsListPaymentPlates.setCloseButtonEnabled(json.getBoolean("close_button_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("close_button_enabled", "bad_type", "default_substituted");
            }
        }
        return mMailsListPaymentPlates;
    }

    private List<String> parsePortalCriticalUrls(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        List<String> arrayOfStrings = new ArrayList<>();
        try {
            for (int i = 0; i < mJSONArray.length(); i++) {
                arrayOfStrings.add(mJSONArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("portal_critical_urls", "bad_type", "default_substituted");
        }
        return arrayOfStrings;
    }

    private List<Map<String, String>> parseNestedStringMapList(JSONArray mJSONArray) throws JSONException, RequiredFieldException {
        List<Map<String, String>> arrayOfMaps = new ArrayList<>();
        for (int i = 0; i < mJSONArray.length(); i++) {
            // Same rule: a non-object element fails the whole list.
            arrayOfMaps.add(parseNestedStringMap(mJSONArray.getJSONObject(i)));
        }
        return arrayOfMaps;
    }

    private DTOConfiguration.Config.WebviewConfig.WebviewEvent parseWebviewEvent(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl.WebviewEventImpl webviewEvent = new DTOConfigurationImpl.ConfigImpl.WebviewConfigImpl.WebviewEventImpl();
        if (json.has("logging_enabled")) {
            try {
                webviewEvent.setLoggingEnabled(json.getBoolean("logging_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("logging_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("analytics_regex")) {
            try {
                webviewEvent.setAnalyticsRegex(json.getString("analytics_regex"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("analytics_regex", "bad_type", "default_substituted");
            }
        }
        if (json.has("amp_fallback_log_tags")) {
            // A non-array value throws JSONException, which discards the scalar event settings
            // read above.
            webviewEvent.setAmpFallbackLogTags(parseAmpFallbackLogTags(json.getJSONArray("amp_fallback_log_tags")));
        }
        return webviewEvent;
    }
}
