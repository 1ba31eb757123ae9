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
 * Builds configuration DTOs from parsed JSON. Each parse method creates an Impl, copies in the
 * keys that are present, and returns it. Optional scalar fields follow one rule: a missing key
 * leaves the Impl's initial value. A value of the wrong type is reported as
 * bad_type/default_substituted and skipped, so the remaining fields are still read. Nested arrays
 * and objects are read with getJSONArray or getJSONObject outside any try, so a wrong type there
 * throws JSONException to the caller and sends no report.
 */
public class DTOConfigurationJsonParser {
    /**
     * Must be non-null before any parse call, because every error path calls it and nothing in
     * this class assigns it.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Any exception from one element ends the loop and propagates, so the caller gets either the
     * whole list or nothing.
     */
    private List<DTOConfiguration.Config.FullscreenMenuItemPromos> parseFullscreenMenuItemPromosList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.FullscreenMenuItemPromos> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            list.add(parseFullscreenMenuItemPromos(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Every key is optional and read in its own try. A bad contacts_count therefore still leaves
     * the four flags set. The reported key is the bare name, so an "enabled" error here looks the
     * same as one from parseAppUpdate or parseNotificationFilterPromo.
     */
    private DTOConfiguration.Config.NewEmailPopup parseNewEmailPopup(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.NewEmailPopupImpl newEmailPopup = new DTOConfigurationImpl.ConfigImpl.NewEmailPopupImpl();
        if (jsonObject.has("enabled")) {
            try {
                newEmailPopup.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("email_to_myself_enabled")) {
            try {
                newEmailPopup.setEmailToMyselfEnabled(jsonObject.getBoolean("email_to_myself_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("email_to_myself_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("create_new_task_enabled")) {
            try {
                newEmailPopup.setCreateNewTaskEnabled(jsonObject.getBoolean("create_new_task_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("create_new_task_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("create_new_event_enabled")) {
            try {
                newEmailPopup.setCreateNewEventEnabled(jsonObject.getBoolean("create_new_event_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("create_new_event_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("contacts_count")) {
            try {
                // org.json getInt truncates a fractional number instead of failing, e.g. 2.9
                // becomes 2 and sends no report.
                newEmailPopup.setContactsCount(jsonObject.getInt("contacts_count"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("contacts_count", "bad_type", "default_substituted");
            }
        }
        return newEmailPopup;
    }

    /**
     * Same all-or-nothing rule as the other list wrappers: one failing entry fails the whole list.
     */
    private List<DTOConfiguration.Config.PushCategoryMap> parsePushCategoryMapList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.PushCategoryMap> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            list.add(parsePushCategoryMap(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * The only parser with required fields. They are checked in order name, thumbnailUrl,
     * stickers, and the first failure throws RequiredFieldException, so only that one field is
     * reported.
     */
    private DTOConfiguration.Config.StickerPack parseStickerPack(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.StickerPackImpl stickerPack = new DTOConfigurationImpl.ConfigImpl.StickerPackImpl();
        if (jsonObject.has("name")) {
            try {
                stickerPack.setName(jsonObject.getString("name"));
            } catch (JSONException e) {
                // A wrong type and a missing key send the identical bad_value report, so analytics
                // cannot tell them apart.
                analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("name");
            }
        } else {
            analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("name");
        }
        if (jsonObject.has("thumbnailUrl")) {
            try {
                stickerPack.setThumbnailUrl(jsonObject.getString("thumbnailUrl"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("thumbnailUrl", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("thumbnailUrl");
            }
        } else {
            analyticsSender.sendParsingConfigError("thumbnailUrl", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("thumbnailUrl");
        }
        // Unlike name and thumbnailUrl, a present but non-array "stickers" is not caught here. It
        // throws JSONException with no report and no RequiredFieldException.
        if (jsonObject.has("stickers")) {
            stickerPack.setStickers(parseStickerEntries(jsonObject.getJSONArray("stickers")));
        } else {
            analyticsSender.sendParsingConfigError("stickers", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("stickers");
        }
        return stickerPack;
    }

    /**
     * No per-key catch: the first getString failure throws out of the method, so no partial map is
     * returned and nothing is reported. HashMap does not keep the JSON key order.
     */
    private Map<String, String> parseStringMap(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = jsonObject.getString(key);
            map.put(key, value);
        }
        return map;
    }

    private DTOConfiguration.Config.AdConfig.ConsentManager parseConsentManager(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AdConfigImpl.ConsentManagerImpl consentManager = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.ConsentManagerImpl();
        if (jsonObject.has("sdk_id")) {
            try {
                consentManager.setSdkId(jsonObject.getInt("sdk_id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("sdk_id", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("server_domain")) {
            try {
                consentManager.setServerDomain(jsonObject.getString("server_domain"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("server_domain", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("show_strategy")) {
            try {
                // The set is rebuilt on every call. Membership is tested on the English-locale
                // lowercase form, so the check does not depend on the device locale (a Turkish
                // default would turn "I" into a dotless i).
                final Set<String> ACCEPTED = new HashSet<>(Arrays.asList("undefined", "need_to_show", "never_show"));
                String showStrategy = jsonObject.getString("show_strategy");
                if (ACCEPTED.contains(showStrategy.toLowerCase(Locale.ENGLISH))) {
                    // The original string is stored, not the lowercased one. For example,
                    // "Never_Show" passes the check and is stored as "Never_Show", so readers must
                    // compare case-insensitively.
                    consentManager.setShowStrategy(showStrategy);
                } else {
                    // An unknown value is tagged configuration_not_accepted, yet nothing is
                    // thrown. Parsing continues and show_strategy keeps its initial value.
                    analyticsSender.sendParsingConfigError("show_strategy", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_strategy", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("consents_strings")) {
            // A non-array value throws JSONException out of parseConsentManager and discards every
            // field already read.
            consentManager.setConsentsStrings(parseConsentsStrings(jsonObject.getJSONArray("consents_strings")));
        }
        if (jsonObject.has("force_load_ad")) {
            try {
                consentManager.setForceLoadAd(jsonObject.getBoolean("force_load_ad"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_load_ad", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("force_cmp_server_update")) {
            try {
                consentManager.setForceCmpServerUpdate(jsonObject.getBoolean("force_cmp_server_update"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_cmp_server_update", "bad_type", "default_substituted");
            }
        }
        return consentManager;
    }

    private DTOConfiguration.Config.GooglePay parseGooglePay(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.GooglePayImpl googlePay = new DTOConfigurationImpl.ConfigImpl.GooglePayImpl();
        if (jsonObject.has("merchant_id")) {
            try {
                googlePay.setMerchantId(jsonObject.getString("merchant_id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("merchant_id", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("payment_plates")) {
            // payment_plates must be a JSON object. Any other type throws from parseGooglePay and
            // sends no report.
            googlePay.setPaymentPlates(parsePaymentPlates(jsonObject.getJSONObject("payment_plates")));
        }
        return googlePay;
    }

    private DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests parseNewMailSuggests(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.SuggestsFromClipboardImpl.NewMailSuggestsImpl newMailSuggests = new DTOConfigurationImpl.ConfigImpl.SuggestsFromClipboardImpl.NewMailSuggestsImpl();
        if (jsonObject.has("enabled_for_email")) {
            try {
                newMailSuggests.setEnabledForEmail(jsonObject.getBoolean("enabled_for_email"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_for_email", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_for_text")) {
            try {
                newMailSuggests.setEnabledForText(jsonObject.getBoolean("enabled_for_text"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_for_text", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("email_suggest_ttl_in_seconds")) {
            try {
                newMailSuggests.setEmailSuggestTtlInSeconds(jsonObject.getInt("email_suggest_ttl_in_seconds"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("email_suggest_ttl_in_seconds", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("text_suggest_ttl_in_seconds")) {
            try {
                newMailSuggests.setTextSuggestTtlInSeconds(jsonObject.getInt("text_suggest_ttl_in_seconds"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("text_suggest_ttl_in_seconds", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("clipboard_expiry_time")) {
            try {
                newMailSuggests.setClipboardExpiryTime(jsonObject.getInt("clipboard_expiry_time"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("clipboard_expiry_time", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("keyboards_white_list")) {
            // keyboards_white_list must be an array. A wrong type aborts the whole NewMailSuggests
            // object instead of defaulting.
            newMailSuggests.setKeyboardsWhiteList(parseKeyboardsWhiteList(jsonObject.getJSONArray("keyboards_white_list")));
        }
        return newMailSuggests;
    }

    private DTOConfiguration.Config.PushPromoConfig parsePushPromoConfig(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PushPromoConfigImpl pushPromoConfig = new DTOConfigurationImpl.ConfigImpl.PushPromoConfigImpl();
        if (jsonObject.has("plate_enabled")) {
            try {
                pushPromoConfig.setPlateEnabled(jsonObject.getBoolean("plate_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("plate_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("days_delay_if_not_enabled_push")) {
            try {
                pushPromoConfig.setDaysDelayIfNotEnabledPush(jsonObject.getInt("days_delay_if_not_enabled_push"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("days_delay_if_not_enabled_push", "bad_type", "default_substituted");
            }
        }
        return pushPromoConfig;
    }

    /**
     * One sticker pack that lacks a required field throws, and that exception fails the entire
     * pack list, not just that entry.
     */
    private List<DTOConfiguration.Config.StickerPack> parseStickerPackList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.StickerPack> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            list.add(parseStickerPack(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * The catch wraps the whole loop, so the first element getString rejects stops reading. The
     * elements before it are kept: a failure at index 2 of 5 returns the first two. An empty array
     * gives an empty list.
     */
    private List<String> parseAppIdsForChildren(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("app_ids_for_children", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * Same partial-list rule as parseAppIdsForChildren, reported under the fixed key
     * "consents_strings".
     */
    private List<String> parseConsentsStrings(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("consents_strings", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * The "main" report key is shared with parseNoUnreadMailActions and parseContactCardActions,
     * so analytics cannot tell which object it came from.
     */
    private DTOConfiguration.Config.MassOperationsMetaThread.Actions.HasUnreadMail parseHasUnreadMailActions(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl.HasUnreadMailImpl hasUnreadMail = new DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl.HasUnreadMailImpl();
        if (jsonObject.has("main")) {
            try {
                hasUnreadMail.setMain(jsonObject.getString("main"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("overflow")) {
            // overflow must be an array. A wrong type throws JSONException instead of falling back
            // to the initial value.
            hasUnreadMail.setOverflow(parseHasUnreadMailOverflowList(jsonObject.getJSONArray("overflow")));
        }
        return hasUnreadMail;
    }

    private DTOConfiguration.Config.MassOperationsMetaThread.Actions.NoUnreadMail parseNoUnreadMailActions(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl.NoUnreadMailImpl noUnreadMail = new DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl.ActionsImpl.NoUnreadMailImpl();
        if (jsonObject.has("main")) {
            try {
                noUnreadMail.setMain(jsonObject.getString("main"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("overflow")) {
            noUnreadMail.setOverflow(parseOverflowList(jsonObject.getJSONArray("overflow")));
        }
        return noUnreadMail;
    }

    /**
     * type is optional and defaults on a bad type, while the three arrays below throw if present
     * with the wrong type.
     */
    private DTOConfiguration.Config.PushTypes parsePushTypes(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PushTypesImpl pushTypes = new DTOConfigurationImpl.ConfigImpl.PushTypesImpl();
        if (jsonObject.has("type")) {
            try {
                pushTypes.setType(jsonObject.getString("type"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("categories")) {
            pushTypes.setCategories(parseCategories(jsonObject.getJSONArray("categories")));
        }
        if (jsonObject.has("buttons")) {
            pushTypes.setButtons(parseButtons(jsonObject.getJSONArray("buttons")));
        }
        if (jsonObject.has("buttons_for_wear")) {
            pushTypes.setButtonsForWear(parseWearButtons(jsonObject.getJSONArray("buttons_for_wear")));
        }
        return pushTypes;
    }

    private DTOConfiguration.Config.Resources.Strings parseResourcesStrings(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ResourcesImpl.StringsImpl strings = new DTOConfigurationImpl.ConfigImpl.ResourcesImpl.StringsImpl();
        if (jsonObject.has("locales")) {
            strings.setLocales(parseLocales(jsonObject.getJSONArray("locales")));
        }
        if (jsonObject.has("orientation")) {
            try {
                // Same case-insensitive check as show_strategy: the original casing is stored, and
                // an unlisted value is reported but leaves orientation unset without throwing.
                final Set<String> ACCEPTED = new HashSet<>(Arrays.asList("landscape", "portrait"));
                String orientation = jsonObject.getString("orientation");
                if (ACCEPTED.contains(orientation.toLowerCase(Locale.ENGLISH))) {
                    strings.setOrientation(orientation);
                } else {
                    analyticsSender.sendParsingConfigError("orientation", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("orientation", "bad_type", "default_substituted");
            }
        }
        // width and height are read as strings, not numbers.
        if (jsonObject.has("width")) {
            try {
                strings.setWidth(jsonObject.getString("width"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("width", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("height")) {
            try {
                strings.setHeight(jsonObject.getString("height"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("height", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("values")) {
            strings.setValues(parseStringMapCopy(jsonObject.getJSONObject("values")));
        }
        return strings;
    }

    /**
     * Eight independent integer fields. A bad one is reported and skipped without affecting the
     * rest.
     */
    private DTOConfiguration.Config.AppSyncConfig parseAppSyncConfig(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AppSyncConfigImpl appSyncConfig = new DTOConfigurationImpl.ConfigImpl.AppSyncConfigImpl();
        if (jsonObject.has("meta_thread_option")) {
            try {
                appSyncConfig.setMetaThreadOption(jsonObject.getInt("meta_thread_option"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("meta_thread_option", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("mail_check")) {
            try {
                appSyncConfig.setMailCheck(jsonObject.getInt("mail_check"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_check", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("helpers")) {
            try {
                appSyncConfig.setHelpers(jsonObject.getInt("helpers"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("helpers", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("security")) {
            try {
                appSyncConfig.setSecurity(jsonObject.getInt("security"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("security", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("bound_accs_list")) {
            try {
                appSyncConfig.setBoundAccsList(jsonObject.getInt("bound_accs_list"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("bound_accs_list", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("filters")) {
            try {
                appSyncConfig.setFilters(jsonObject.getInt("filters"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("filters", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("aliases")) {
            try {
                appSyncConfig.setAliases(jsonObject.getInt("aliases"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("aliases", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("unpaid_bills_counter")) {
            try {
                appSyncConfig.setUnpaidBillsCounter(jsonObject.getInt("unpaid_bills_counter"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("unpaid_bills_counter", "bad_type", "default_substituted");
            }
        }
        return appSyncConfig;
    }

    private DTOConfiguration.Config.ContactCard parseContactCard(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ContactCardImpl contactCard = new DTOConfigurationImpl.ConfigImpl.ContactCardImpl();
        // contact_card_actions must be an object. A wrong type throws out of parseContactCard.
        if (jsonObject.has("contact_card_actions")) {
            contactCard.setActions(parseContactCardActions(jsonObject.getJSONObject("contact_card_actions")));
        }
        return contactCard;
    }

    private DTOConfiguration.Config.Highlights parseHighlights(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.HighlightsImpl highlights = new DTOConfigurationImpl.ConfigImpl.HighlightsImpl();
        if (jsonObject.has("feature_name")) {
            try {
                highlights.setFeatureName(jsonObject.getString("feature_name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("feature_name", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("highlight_settings_button")) {
            try {
                highlights.setHighlightSettingsButton(jsonObject.getBoolean("highlight_settings_button"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("highlight_settings_button", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("highlight_toolbar_counter")) {
            try {
                highlights.setHighlightToolbarCounter(jsonObject.getBoolean("highlight_toolbar_counter"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("highlight_toolbar_counter", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("highlight_settings_item")) {
            try {
                highlights.setHighlightSettingsItem(jsonObject.getString("highlight_settings_item"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("highlight_settings_item", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("go_straight_to_highlighted_item")) {
            try {
                highlights.setGoStraight(jsonObject.getBoolean("go_straight_to_highlighted_item"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("go_straight_to_highlighted_item", "bad_type", "default_substituted");
            }
        }
        return highlights;
    }

    /**
     * Partial-list rule: elements read before the first failing one are kept, and the rest are
     * dropped.
     */
    private List<String> parseOverflowList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * All-or-nothing: one failing push type fails the list.
     */
    private List<DTOConfiguration.Config.PushTypes> parsePushTypesList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.PushTypes> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            list.add(parsePushTypes(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    private List<DTOConfiguration.Config.Resources.Strings> parseResourcesStringsList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.Resources.Strings> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            list.add(parseResourcesStrings(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * The "enabled" report key is shared with other parsers, so the source object is not recorded.
     */
    private DTOConfiguration.Config.AppUpdate parseAppUpdate(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AppUpdateImpl appUpdate = new DTOConfigurationImpl.ConfigImpl.AppUpdateImpl();
        if (jsonObject.has("enabled")) {
            try {
                appUpdate.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("rules")) {
            // rules must be an array. A wrong type throws and discards the already-read enabled
            // flag.
            appUpdate.setUpdateRules(parseUpdateRules(jsonObject.getJSONArray("rules")));
        }
        return appUpdate;
    }

    private DTOConfiguration.Config.ContactCard.ContactCardActions parseContactCardActions(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ContactCardImpl.ContactCardActionsImpl contactCardActions = new DTOConfigurationImpl.ConfigImpl.ContactCardImpl.ContactCardActionsImpl();
        if (jsonObject.has("main")) {
            try {
                contactCardActions.setMainAction(jsonObject.getString("main"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("secondary")) {
            try {
                contactCardActions.setSecondaryAction(jsonObject.getString("secondary"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("secondary", "bad_type", "default_substituted");
            }
        }
        // more and additional must be arrays. A wrong type throws instead of being reported and
        // skipped.
        if (jsonObject.has("more")) {
            contactCardActions.setMoreActions(parseStrings(jsonObject.getJSONArray("more")));
        }
        if (jsonObject.has("additional")) {
            contactCardActions.setAdditionalActions(parseAdditionalActions(jsonObject.getJSONArray("additional")));
        }
        return contactCardActions;
    }

    /**
     * Each element is read with getInt, which accepts numeric strings and truncates fractions. The
     * first rejected element stops the loop and keeps the integers read so far, reported as "ids".
     */
    private List<Integer> parseIdsList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<Integer> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                list.add(jsonArray.getInt(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("ids", "bad_type", "default_substituted");
        }
        return list;
    }

    /**
     * Three optional fields, each defaulted and reported on its own when its type is wrong.
     */
    private DTOConfiguration.Config.NotificationFilterPromo parseNotificationFilterPromo(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.NotificationFilterPromoImpl notificationFilterPromo = new DTOConfigurationImpl.ConfigImpl.NotificationFilterPromoImpl();
        if (jsonObject.has("enabled")) {
            try {
                notificationFilterPromo.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("max_impressions")) {
            try {
                notificationFilterPromo.setMaxImpressions(jsonObject.getInt("max_impressions"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_impressions", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("period_in_days")) {
            try {
                notificationFilterPromo.setPeriodInDays(jsonObject.getInt("period_in_days"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("period_in_days", "bad_type", "default_substituted");
            }
        }
        return notificationFilterPromo;
    }
}
