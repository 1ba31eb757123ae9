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
 * Builds the configuration objects from a JSON tree. Optional fields all follow one rule. When the
 * key is absent, nothing is set. When the value has the wrong type or is outside its allowed set,
 * the problem is reported through mAnalyticsSender and the setter is skipped, so the field keeps
 * whatever default its Impl object starts with. Nested objects and arrays are fetched without a
 * catch, so a wrong type there throws JSONException out of the enclosing parse method.
 */
public class DTOConfigurationJsonParser {

    /**
     * Every error path calls this, so it must be set before any parse method runs.
     */
    private AnalyticsSender mAnalyticsSender;

    /**
     * Each field is read on its own, so one bad value never stops the fields after it. Only a
     * nested section can abort the whole ad config.
     */
    private DTOConfiguration.Config.AdConfig parseAdConfig(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AdConfigImpl adConfig = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl();
        // getJSONObject sits outside any try. A "consent_manager" or "design" key that holds a
        // non-object throws JSONException instead of falling back to a default.
        if (jsonObject.has("consent_manager"))
            adConfig.setConsentManager(parseConsentManager(jsonObject.getJSONObject("consent_manager")));
        if (jsonObject.has("design"))
            adConfig.setDesign(parseAdDesign(jsonObject.getJSONObject("design")));
        if (jsonObject.has("mt_cache_clear_strategy")) {
            try {
                Set clearStrategyEnum = new HashSet<>(Arrays.asList("no_cache", "on_config_load", "on_app_restart", "preload"));
                String str = jsonObject.getString("mt_cache_clear_strategy");
                // Lowercasing with Locale.ENGLISH keeps device locale rules, such as Turkish
                // dotted and dotless i, out of the comparison. The original string is stored
                // unchanged, so "PRELOAD" passes and is saved as "PRELOAD". Code reading it back
                // must compare without regard to case.
                if (clearStrategyEnum.contains(str.toLowerCase(Locale.ENGLISH)))
                    adConfig.setMtCacheClearStrategy(str);
                else
                    mAnalyticsSender.sendParsingConfigError("mt_cache_clear_strategy", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                // A value that getString cannot read is reported as bad_type/default_substituted.
                // A readable string outside the set is reported as
                // bad_value/configuration_not_accepted. In both cases the strategy keeps its
                // default.
                mAnalyticsSender.sendParsingConfigError("mt_cache_clear_strategy", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("mt_handle_data_enabled")) {
            try {
                adConfig.setMtHandleDataEnabled(jsonObject.getBoolean("mt_handle_data_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("mt_handle_data_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("preload_cache_duration")) {
            try {
                adConfig.setPreloadCacheDuration(jsonObject.getInt("preload_cache_duration"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("preload_cache_duration", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("ttl_override")) {
            try {
                adConfig.setTtlOverride(jsonObject.getInt("ttl_override"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("ttl_override", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("mobile_ads_initialization_enabled")) {
            try {
                adConfig.setMobileAdsInitializationEnabled(jsonObject.getBoolean("mobile_ads_initialization_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("mobile_ads_initialization_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_in_filtered_folder")) {
            try {
                adConfig.setEnabledInFilteredFolder(jsonObject.getBoolean("enabled_in_filtered_folder"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("enabled_in_filtered_folder", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("scheme")) {
            try {
                adConfig.setScheme(jsonObject.getString("scheme"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("scheme", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("new_module")) {
            try {
                adConfig.setNewModule(jsonObject.getBoolean("new_module"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("new_module", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("applovin_init_on_start")) {
            try {
                adConfig.setApplovinInitOnStart(jsonObject.getBoolean("applovin_init_on_start"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("applovin_init_on_start", "bad_type", "default_substituted");
            }
        }
        return adConfig;
    }

    /**
     * Copies every key of the object as a string value. There is no per-entry catch, so one value
     * that getString cannot read throws JSONException and no map is returned at all. An empty
     * object gives an empty map.
     */
    private Map<String, String> parseStringMap(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }

    private DTOConfiguration.Config.EmailToMyselfSuggestions parseEmailToMyselfSuggestions(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.EmailToMyselfSuggestionsImpl emailToMyselfSuggestions = new DTOConfigurationImpl.ConfigImpl.EmailToMyselfSuggestionsImpl();
        if (jsonObject.has("drop_down_list_enabled")) {
            try {
                emailToMyselfSuggestions.setDropDownListEnabled(jsonObject.getBoolean("drop_down_list_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("drop_down_list_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("address_book_enabled")) {
            try {
                emailToMyselfSuggestions.setAddressBookEnabled(jsonObject.getBoolean("address_book_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("address_book_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("force_showing_email_in_drop_down")) {
            try {
                emailToMyselfSuggestions.setForceShowingEmailInDropDown(jsonObject.getBoolean("force_showing_email_in_drop_down"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("force_showing_email_in_drop_down", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("showing_email_in_address_book")) {
            try {
                emailToMyselfSuggestions.setShowingEmailInAddressBook(jsonObject.getBoolean("showing_email_in_address_book"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("showing_email_in_address_book", "bad_type", "default_substituted");
            }
        }
        return emailToMyselfSuggestions;
    }

    /**
     * A bad "default_delay" is reported and skipped. A "custom_folders" that is not an object
     * aborts the method.
     */
    private DTOConfiguration.Config.MailsListPrefetcherDelay parseMailsListPrefetcherDelay(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MailsListPrefetcherDelayImpl mailsListPrefetcherDelay = new DTOConfigurationImpl.ConfigImpl.MailsListPrefetcherDelayImpl();
        if (jsonObject.has("default_delay")) {
            try {
                mailsListPrefetcherDelay.setDefaultDelay(jsonObject.getInt("default_delay"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("default_delay", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("custom_folders"))
            mailsListPrefetcherDelay.setCustomFolders(parseCustomFolders(jsonObject.getJSONObject("custom_folders")));
        return mailsListPrefetcherDelay;
    }

    /**
     * Keeps only "agenda" and "day", matched in any case and stored in their original spelling.
     * Each other value is dropped and reported on its own. Duplicates are kept, so ["Day", "week",
     * "day"] gives ["Day", "day"] plus one bad_value report.
     */
    private List<String> parsePortalEnabledViews(JSONArray array) throws JSONException, RequiredFieldException {
        Set views = new HashSet<>(Arrays.asList("agenda", "day"));
        List<String> list = new ArrayList<>();
        // The try encloses the whole loop. The first element getString cannot read ends it: items
        // accepted before it are returned, later ones are lost, and one bad_type is reported.
        try {
            for (int i = 0; i < array.length(); i++) {
                String value = array.getString(i);
                if (views.contains(value.toLowerCase(Locale.ENGLISH)))
                    list.add(value);
                else
                    mAnalyticsSender.sendParsingConfigError("portal_enabled_views", "bad_value", "configuration_not_accepted");
            }
        } catch (JSONException e) {
            mAnalyticsSender.sendParsingConfigError("portal_enabled_views", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * Behaves exactly like parseStringMap. A value getString cannot read throws, and no partial
     * map is returned.
     */
    private Map<String, String> parseStringMapEntries(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }

    /**
     * Both flags are optional booleans. "icon_type" must be one of six names, compared
     * case-insensitively.
     */
    private DTOConfiguration.Config.WelcomeLoginScreen parseWelcomeLoginScreen(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.WelcomeLoginScreenImpl welcomeLoginScreen = new DTOConfigurationImpl.ConfigImpl.WelcomeLoginScreenImpl();
        if (jsonObject.has("enabled")) {
            try {
                welcomeLoginScreen.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException e) {
                // The report carries only the leaf key. A bad "enabled" here therefore looks the
                // same in analytics as one from parsePrebid.
                mAnalyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_with_check_was_login")) {
            try {
                welcomeLoginScreen.setEnabledWithCheckWasLogin(jsonObject.getBoolean("enabled_with_check_was_login"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("enabled_with_check_was_login", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("icon_type")) {
            try {
                Set iconTypeEnum = new HashSet<>(Arrays.asList("small_mobile", "big_mobile", "messages_focus", "messages_out_focus", "messages_focus_with_bg", "messages_out_focus_with_bg"));
                String str = jsonObject.getString("icon_type");
                if (iconTypeEnum.contains(str.toLowerCase(Locale.ENGLISH)))
                    welcomeLoginScreen.setIconType(str);
                else
                    mAnalyticsSender.sendParsingConfigError("icon_type", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("icon_type", "bad_type", "default_substituted");
            }
        }
        return welcomeLoginScreen;
    }

    /**
     * No value filter is applied. As in parsePortalEnabledViews, the first unreadable element ends
     * the loop and the list read so far is returned.
     */
    private List<String> parseAdDomains(JSONArray array) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            mAnalyticsSender.sendParsingConfigError("ad_domains", "bad_type", "default_substituted");
        }
        return list;
    }

    private DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload parseClosePayload(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl closePayload = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl();
        if (jsonObject.has("action")) {
            try {
                // This set matches the one in parseSecondaryPayload. An action added to only one
                // list is accepted only for that button.
                Set actionEnum = new HashSet<>(Arrays.asList("mark_all_as_read", "postpone", "enable_metathreads", "unsubscribe_worst_karma", "keep_newsletter", "enable_dark_theme", "enable_leeloo", "enable_to_myself_metathread", "pin_app_widget", "enable_contacts_upload", "theme_picker", "activate_portal", "update_onpremise", "add_ssl_certificates", "set_childbox_password"));
                String str = jsonObject.getString("action");
                if (actionEnum.contains(str.toLowerCase(Locale.ENGLISH)))
                    closePayload.setAction(str);
                else
                    mAnalyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("action", "bad_type", "default_substituted");
            }
        }
        // parseClosePlateButtonIntent can throw RequiredFieldException. It is not caught here, so
        // a close payload whose intent lacks a usable "action" fails as a whole.
        if (jsonObject.has("link"))
            closePayload.setLink(parseClosePlateButtonLink(jsonObject.getJSONObject("link")));
        if (jsonObject.has("intent"))
            closePayload.setIntent(parseClosePlateButtonIntent(jsonObject.getJSONObject("intent")));
        return closePayload;
    }

    /**
     * All three flags are optional booleans. A wrong type keeps the default and is reported.
     */
    private DTOConfiguration.Config.EmptyState parseEmptyState(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.EmptyStateImpl emptyState = new DTOConfigurationImpl.ConfigImpl.EmptyStateImpl();
        if (jsonObject.has("use_animated_empty_states")) {
            try {
                emptyState.setUseAnimatedEmptyStates(jsonObject.getBoolean("use_animated_empty_states"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("use_animated_empty_states", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("pulse_feed_enabled")) {
            try {
                emptyState.setPulseFeedEnabled(jsonObject.getBoolean("pulse_feed_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("pulse_feed_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("pulse_feed_checkbox_in_settings_visible")) {
            try {
                emptyState.setPulseFeedCheckboxInSettingsVisible(jsonObject.getBoolean("pulse_feed_checkbox_in_settings_visible"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("pulse_feed_checkbox_in_settings_visible", "bad_type", "default_substituted");
            }
        }
        return emptyState;
    }

    private DTOConfiguration.Config.MailsListView parseMailsListView(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MailsListViewImpl mailsListView = new DTOConfigurationImpl.ConfigImpl.MailsListViewImpl();
        if (jsonObject.has("force_hide_snippet_settings")) {
            try {
                // Snippet and avatar settings accept the same three values but are checked
                // independently. A bad value in one does not affect the other.
                Set forceHideSnippetSettingsEnum = new HashSet<>(Arrays.asList("none", "idle_users", "all"));
                String str = jsonObject.getString("force_hide_snippet_settings");
                if (forceHideSnippetSettingsEnum.contains(str.toLowerCase(Locale.ENGLISH)))
                    mailsListView.setForceHideSnippetSettings(str);
                else
                    mAnalyticsSender.sendParsingConfigError("force_hide_snippet_settings", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("force_hide_snippet_settings", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("force_hide_avatar_settings")) {
            try {
                Set forceHideAvatarSettingsEnum = new HashSet<>(Arrays.asList("none", "idle_users", "all"));
                String str = jsonObject.getString("force_hide_avatar_settings");
                if (forceHideAvatarSettingsEnum.contains(str.toLowerCase(Locale.ENGLISH)))
                    mailsListView.setForceHideAvatarSettings(str);
                else
                    mAnalyticsSender.sendParsingConfigError("force_hide_avatar_settings", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("force_hide_avatar_settings", "bad_type", "default_substituted");
            }
        }
        return mailsListView;
    }

    /**
     * All four fields are optional. "host_url" is stored exactly as given, with no format check.
     */
    private DTOConfiguration.Config.Prebid parsePrebid(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PrebidImpl prebid = new DTOConfigurationImpl.ConfigImpl.PrebidImpl();
        if (jsonObject.has("enabled")) {
            try {
                prebid.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("banner_config_id")) {
            try {
                prebid.setBannerConfigId(jsonObject.getString("banner_config_id"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("banner_config_id", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("interstitial_config_id")) {
            try {
                prebid.setInterstitialConfigId(jsonObject.getString("interstitial_config_id"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("interstitial_config_id", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("host_url")) {
            try {
                prebid.setHostUrl(jsonObject.getString("host_url"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("host_url", "bad_type", "default_substituted");
            }
        }
        return prebid;
    }

    private DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload parseSecondaryPayload(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl secondaryPayload = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl();
        if (jsonObject.has("action")) {
            try {
                // Keep this list in step with the one in parseClosePayload when the shared actions
                // change.
                Set actionEnum = new HashSet<>(Arrays.asList("mark_all_as_read", "postpone", "enable_metathreads", "unsubscribe_worst_karma", "keep_newsletter", "enable_dark_theme", "enable_leeloo", "enable_to_myself_metathread", "pin_app_widget", "enable_contacts_upload", "theme_picker", "activate_portal", "update_onpremise", "add_ssl_certificates", "set_childbox_password"));
                String str = jsonObject.getString("action");
                if (actionEnum.contains(str.toLowerCase(Locale.ENGLISH)))
                    secondaryPayload.setAction(str);
                else
                    mAnalyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("action", "bad_type", "default_substituted");
            }
        }
        // Link and intent are fetched without a catch. A non-object value, or an exception from
        // the nested parser, ends this payload.
        if (jsonObject.has("link"))
            secondaryPayload.setLink(parseSecondaryPlateButtonLink(jsonObject.getJSONObject("link")));
        if (jsonObject.has("intent"))
            secondaryPayload.setIntent(parseSecondaryPlateButtonIntent(jsonObject.getJSONObject("intent")));
        return secondaryPayload;
    }

    /**
     * Both arrays are fetched without a catch. A "data" or "caches" value that is not an array
     * throws JSONException from here.
     */
    private DTOConfiguration.Config.AdditionalAppSizeTracking parseAdditionalAppSizeTracking(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AdditionalAppSizeTrackingImpl additionalAppSizeTracking = new DTOConfigurationImpl.ConfigImpl.AdditionalAppSizeTrackingImpl();
        if (jsonObject.has("data"))
            additionalAppSizeTracking.setData(parseDataList(jsonObject.getJSONArray("data")));
        if (jsonObject.has("caches"))
            additionalAppSizeTracking.setCaches(parseCaches(jsonObject.getJSONArray("caches")));
        return additionalAppSizeTracking;
    }

    /**
     * "action" is the only required field of the intent. Every other field is optional and follows
     * the usual report-and-skip rule.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonIntent parseClosePlateButtonIntent(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonIntentImpl closePlateButtonIntent = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonIntentImpl();
        if (jsonObject.has("action")) {
            try {
                closePlateButtonIntent.setAction(jsonObject.getString("action"));
            } catch (JSONException e) {
                // Unlike the optional fields, a missing or unreadable action is reported as
                // bad_value/configuration_not_accepted and then thrown as RequiredFieldException.
                // The fields below it are never read.
                mAnalyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("action");
            }
        } else {
            mAnalyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("action");
        }
        if (jsonObject.has("uri")) {
            try {
                closePlateButtonIntent.setUri(jsonObject.getString("uri"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("uri", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("category")) {
            try {
                closePlateButtonIntent.setCategory(jsonObject.getString("category"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("category", "bad_type", "default_substituted");
            }
        }
        // These keys use hyphens ("mime-type", "class-name") while most other keys use
        // underscores. They must match the incoming JSON spelling exactly.
        if (jsonObject.has("mime-type")) {
            try {
                closePlateButtonIntent.setMimeType(jsonObject.getString("mime-type"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("mime-type", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("class-name")) {
            try {
                closePlateButtonIntent.setClassName(jsonObject.getString("class-name"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("class-name", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("package")) {
            try {
                closePlateButtonIntent.setPackageName(jsonObject.getString("package"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("package", "bad_type", "default_substituted");
            }
        }
        // "extras" must be an array. Any other type throws JSONException out of this method.
        if (jsonObject.has("extras"))
            closePlateButtonIntent.setExtras(parseStringMapList(jsonObject.getJSONArray("extras")));
        return closePlateButtonIntent;
    }

    /**
     * The first unreadable element ends the loop, and the ids read so far are returned.
     */
    private List<String> parseEnabledAppIds(JSONArray array) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            mAnalyticsSender.sendParsingConfigError("enabled_app_ids", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * Every field is optional, and each is read independently. A wrong type on one flag leaves the
     * others unaffected.
     */
    private DTOConfiguration.Config.Marusia parseMarusia(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MarusiaImpl marusia = new DTOConfigurationImpl.ConfigImpl.MarusiaImpl();
        if (jsonObject.has("marusia_enabled")) {
            try {
                marusia.setMarusiaEnabled(jsonObject.getBoolean("marusia_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("marusia_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("anon_session_enabled")) {
            try {
                marusia.setAnonSessionEnabled(jsonObject.getBoolean("anon_session_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("anon_session_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("mail_ru_skill_enabled")) {
            try {
                marusia.setMailRuSkillEnabled(jsonObject.getBoolean("mail_ru_skill_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("mail_ru_skill_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("welcome_logo_enabled")) {
            try {
                marusia.setWelcomeLogoEnabled(jsonObject.getBoolean("welcome_logo_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("welcome_logo_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_read_mail")) {
            try {
                // Accepts "never", "with_replies" and "always" in any case. The value is stored in
                // its original spelling.
                Set readMailEnum = new HashSet<>(Arrays.asList("never", "with_replies", "always"));
                String str = jsonObject.getString("marusia_read_mail");
                if (readMailEnum.contains(str.toLowerCase(Locale.ENGLISH)))
                    marusia.setMarusiaReadMail(str);
                else
                    mAnalyticsSender.sendParsingConfigError("marusia_read_mail", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("marusia_read_mail", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_skill_flow_mode_enabled")) {
            try {
                marusia.setMarusiaSkillFlowModeEnabled(jsonObject.getBoolean("marusia_skill_flow_mode_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("marusia_skill_flow_mode_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("deeplinks_enabled")) {
            try {
                marusia.setDeeplinksEnabled(jsonObject.getBoolean("deeplinks_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("deeplinks_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("snow_promo_enabled")) {
            try {
                marusia.setSnowPromoEnabled(jsonObject.getBoolean("snow_promo_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("snow_promo_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_show_promo_popup")) {
            try {
                marusia.setMarusiaShowPromoPopup(jsonObject.getBoolean("marusia_show_promo_popup"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("marusia_show_promo_popup", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_tab_logo_animation_enabled")) {
            try {
                marusia.setMarusiaTabLogoAnimationEnabled(jsonObject.getBoolean("marusia_tab_logo_animation_enabled"));
            } catch (JSONException e) {
                mAnalyticsSender.sendParsingConfigError("marusia_tab_logo_animation_enabled", "bad_type", "default_substituted");
            }
        }
        return marusia;
    }

    /**
     * The first unreadable element ends the loop, and the ids read so far are returned with one
     * bad_type report.
     */
    private List<String> parsePrefetchAppIds(JSONArray array) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            mAnalyticsSender.sendParsingConfigError("prefetch_app_ids", "bad_type", "default_substituted");
        }
        return list;
    }
}
