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
 * Turns configuration JSON into DTOConfigurationImpl objects. An absent optional key leaves that
 * field at its default. A wrongly typed optional value is reported as
 * "bad_type"/"default_substituted" and also leaves the default. An optional value outside its
 * allowed set is reported as "bad_value"/"configuration_not_accepted" and is skipped. A missing or
 * unusable required field is reported and then thrown as RequiredFieldException.
 */
public class DTOConfigurationJsonParser {

	/**
	 * Every error path reports through this sender, so it must be set before any parse method
	 * runs.
	 */
	private AnalyticsSender analyticsSender;

	/**
	 * Any element that fails to parse throws and discards the whole list. There is no partial
	 * result.
	 */
	private List<DTOConfiguration.Config.DynamicStrings> parseDynamicStringsList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
		List<DTOConfiguration.Config.DynamicStrings> dynamicStringsList = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			dynamicStringsList.add(parseDynamicStrings(jsonArray.getJSONObject(i)));
		}
		return dynamicStringsList;
	}

	private DTOConfiguration.Config.LinksReplacementRule.LinksReplacementRuleConditions parseLinksReplacementRuleConditions(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.LinksReplacementRuleImpl.LinksReplacementRuleConditionsImpl conditions = new DTOConfigurationImpl.ConfigImpl.LinksReplacementRuleImpl.LinksReplacementRuleConditionsImpl();
		// All three fields are required. A missing key and an unreadable value both report
		// "bad_value" and throw, so callers cannot tell the two cases apart from the report.
		if (!json.has("variable")) {
			analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
			throw new RequiredFieldException("variable");
		}
		try {
			conditions.setVariable(json.getString("variable"));
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
			throw new RequiredFieldException("variable");
		}
		if (!json.has("clause")) {
			analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
			throw new RequiredFieldException("clause");
		}
		try {
			// The check is case-insensitive, but the value is stored as written: "MATCH" passes
			// and is saved as "MATCH", not "match".
			Set<String> accepted = new HashSet<>(Arrays.asList(">", "<", "==", "!=", "<=", ">=", "match"));
			String value = json.getString("clause");
			// Locale.ENGLISH keeps the lowercasing independent of the device locale, so the same
			// input gets the same result on every device.
			if (accepted.contains(value.toLowerCase(Locale.ENGLISH))) {
				conditions.setClause(value);
			} else {
				analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
				throw new RequiredFieldException("clause");
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
			throw new RequiredFieldException("clause");
		}
		if (!json.has("value")) {
			analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
			throw new RequiredFieldException("value");
		}
		try {
			conditions.setValue(json.getString("value"));
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
			throw new RequiredFieldException("value");
		}
		return conditions;
	}

	/**
	 * Scalar fields are read inside their own try, so a bad type only drops that one field. The
	 * nested arrays and objects are read with getJSONArray or getJSONObject outside any try, so a
	 * wrong type there throws out of parsePortal and no portal is returned.
	 */
	private DTOConfiguration.Config.Portal parsePortal(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.PortalImpl portal = new DTOConfigurationImpl.ConfigImpl.PortalImpl();
		if (json.has("portal_mode_enabled")) {
			try {
				portal.setPortalModeEnabled(json.getBoolean("portal_mode_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("portal_mode_enabled", "bad_type", "default_substituted");
			}
		}
		if (json.has("enabled_for_new")) {
			try {
				portal.setEnabledForNew(json.getBoolean("enabled_for_new"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled_for_new", "bad_type", "default_substituted");
			}
		}
		if (json.has("max_fragments_count")) {
			try {
				portal.setMaxFragmentsCount(json.getInt("max_fragments_count"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("max_fragments_count", "bad_type", "default_substituted");
			}
		}
		if (json.has("with_promo_dialog")) {
			try {
				portal.setWithPromoDialog(json.getBoolean("with_promo_dialog"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("with_promo_dialog", "bad_type", "default_substituted");
			}
		}
		if (json.has("leave_button_enabled")) {
			try {
				portal.setLeaveButtonEnabled(json.getBoolean("leave_button_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("leave_button_enabled", "bad_type", "default_substituted");
			}
		}
		if (json.has("enter_button_enabled")) {
			try {
				portal.setEnterButtonEnabled(json.getBoolean("enter_button_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enter_button_enabled", "bad_type", "default_substituted");
			}
		}
		if (json.has("switcher_mode")) {
			try {
				Set<String> accepted = new HashSet<>(Arrays.asList("manual", "soft", "force"));
				String value = json.getString("switcher_mode");
				// An unknown switcher_mode is reported as not accepted but does not throw. The
				// portal is still returned with its default mode.
				if (accepted.contains(value.toLowerCase(Locale.ENGLISH))) {
					portal.setSwitcherMode(value);
				} else {
					analyticsSender.sendParsingConfigError("switcher_mode", "bad_value", "configuration_not_accepted");
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("switcher_mode", "bad_type", "default_substituted");
			}
		}
		if (json.has("apps_chooser_in_settings_enabled")) {
			try {
				portal.setAppsChooserInSettingsEnabled(json.getBoolean("apps_chooser_in_settings_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("apps_chooser_in_settings_enabled", "bad_type", "default_substituted");
			}
		}
		if (json.has("secret_phrase")) {
			try {
				portal.setSecretPhrase(json.getString("secret_phrase"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("secret_phrase", "bad_type", "default_substituted");
			}
		}
		if (json.has("enabled_app_ids")) {
			// No try here: if enabled_app_ids is not an array, the JSONException leaves this
			// method.
			portal.setEnabledAppIds(parseEnabledAppIds(json.getJSONArray("enabled_app_ids")));
		}
		if (json.has("home_page_app_id")) {
			try {
				portal.setHomePageAppId(json.getString("home_page_app_id"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("home_page_app_id", "bad_type", "default_substituted");
			}
		}
		if (json.has("prefetch_app_ids")) {
			portal.setPrefetchAppIds(parsePrefetchAppIds(json.getJSONArray("prefetch_app_ids")));
		}
		if (json.has("prefetch_apps_timeout")) {
			try {
				portal.setPrefetchAppsTimeout(json.getLong("prefetch_apps_timeout"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("prefetch_apps_timeout", "bad_type", "default_substituted");
			}
		}
		if (json.has("use_layer_type_refresh")) {
			try {
				portal.setUseLayerTypeRefresh(json.getBoolean("use_layer_type_refresh"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("use_layer_type_refresh", "bad_type", "default_substituted");
			}
		}
		if (json.has("cloud_domains_filtering_enabled")) {
			try {
				portal.setCloudDomainsFilteringEnabled(json.getBoolean("cloud_domains_filtering_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("cloud_domains_filtering_enabled", "bad_type", "default_substituted");
			}
		}
		if (json.has("cloud_domains")) {
			portal.setCloudDomains(parseCloudDomains(json.getJSONArray("cloud_domains")));
		}
		if (json.has("show_disabled_service_in_menu")) {
			try {
				portal.setShowDisabledServiceInMenu(json.getBoolean("show_disabled_service_in_menu"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("show_disabled_service_in_menu", "bad_type", "default_substituted");
			}
		}
		if (json.has("notifications")) {
			portal.setNotifications(parseNotifications(json.getJSONObject("notifications")));
		}
		if (json.has("app_forced_positions")) {
			portal.setAppForcedPositions(parseStringMap(json.getJSONObject("app_forced_positions")));
		}
		if (json.has("app_ids_for_children")) {
			portal.setAppIdsForChildren(parseAppIdsForChildren(json.getJSONArray("app_ids_for_children")));
		}
		return portal;
	}

	/**
	 * Unknown categories are dropped one at a time, with one report each. The first element
	 * getString rejects stops the loop. The categories added before it are kept and returned.
	 */
	private List<String> parseSearchCategories(JSONArray jsonArray) throws JSONException, RequiredFieldException {
		// This set differs from the one in parseCategories: it has "official" and lacks "fees" and
		// "no_categories".
		Set<String> accepted = new HashSet<>(Arrays.asList("order", "finance", "registration", "travel", "event", "official"));
		List<String> searchCategories = new ArrayList<>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String s = jsonArray.getString(i);
				if (accepted.contains(s.toLowerCase(Locale.ENGLISH))) {
					searchCategories.add(s);
				} else {
					analyticsSender.sendParsingConfigError("search_categories", "bad_value", "configuration_not_accepted");
				}
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("search_categories", "bad_type", "default_substituted");
		}
		return searchCategories;
	}

	private DTOConfiguration.Config.UserThemes parseUserThemes(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.UserThemesImpl userThemes = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl();
		if (json.has("themes_data")) {
			userThemes.setThemesData(parseThemesDataList(json.getJSONArray("themes_data")));
		}
		// The report uses the bare key "enabled", which the vk bind, accounts popup and edit mode
		// tutorial sections also use. These reports cannot be told apart by field name.
		if (json.has("enabled")) {
			try {
				userThemes.setEnabled(json.getBoolean("enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
			}
		}
		return userThemes;
	}

	private List<DTOConfiguration.Config.AccountSettings> parseAccountSettingsList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
		List<DTOConfiguration.Config.AccountSettings> accountSettingsList = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			accountSettingsList.add(parseAccountSettings(jsonArray.getJSONObject(i)));
		}
		return accountSettingsList;
	}

	private List<String> parseCategories(JSONArray jsonArray) throws JSONException, RequiredFieldException {
		// This set has "fees" and "no_categories" but not "official". See parseSearchCategories.
		Set<String> accepted = new HashSet<>(Arrays.asList("order", "finance", "registration", "travel", "event", "fees", "no_categories"));
		List<String> categories = new ArrayList<>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String s = jsonArray.getString(i);
				if (accepted.contains(s.toLowerCase(Locale.ENGLISH))) {
					categories.add(s);
				} else {
					analyticsSender.sendParsingConfigError("categories", "bad_value", "configuration_not_accepted");
				}
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("categories", "bad_type", "default_substituted");
		}
		return categories;
	}

	private List<String> parseLocales(JSONArray jsonArray) throws JSONException, RequiredFieldException {
		// accepts "xx" or "xx_YY"
		Matcher matcher = Pattern.compile("^[a-z]{2}$|^[a-z]{2}_[A-Z]{2}$").matcher("");
		List<String> locales = new ArrayList<>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String s = jsonArray.getString(i);
				// Each rejected locale is skipped with its own report. Elements after it are still
				// checked.
				if (matcher.reset(s).matches()) {
					locales.add(s);
				} else {
					analyticsSender.sendParsingConfigError("locales", "bad_value", "configuration_not_accepted");
				}
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("locales", "bad_type", "default_substituted");
		}
		return locales;
	}

	/**
	 * Any condition missing a required field throws here and aborts the whole list, unlike the
	 * string lists, which keep the elements read so far.
	 */
	private List<DTOConfiguration.Config.LinksReplacementRule.LinksReplacementRuleConditions> parseLinksReplacementRuleConditionsList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
		List<DTOConfiguration.Config.LinksReplacementRule.LinksReplacementRuleConditions> linksReplacementRuleConditionsList = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			linksReplacementRuleConditionsList.add(parseLinksReplacementRuleConditions(jsonArray.getJSONObject(i)));
		}
		return linksReplacementRuleConditionsList;
	}

	private DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings.PortalAppTags parsePortalAppTags(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.PortalAppsTagSettingsImpl.PortalAppTagsImpl portalAppTags = new DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.PortalAppsTagSettingsImpl.PortalAppTagsImpl();
		// Both fields are required. An absent key and a value getInt or getString rejects are
		// handled the same way.
		if (!json.has("tag_pusher_id")) {
			analyticsSender.sendParsingConfigError("tag_pusher_id", "bad_value", "configuration_not_accepted");
			throw new RequiredFieldException("tag_pusher_id");
		}
		try {
			portalAppTags.setTagPusherId(json.getInt("tag_pusher_id"));
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("tag_pusher_id", "bad_value", "configuration_not_accepted");
			throw new RequiredFieldException("tag_pusher_id");
		}
		if (!json.has("title_dynamic_string_key")) {
			analyticsSender.sendParsingConfigError("title_dynamic_string_key", "bad_value", "configuration_not_accepted");
			throw new RequiredFieldException("title_dynamic_string_key");
		}
		try {
			portalAppTags.setTitleDynamicStringKey(json.getString("title_dynamic_string_key"));
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("title_dynamic_string_key", "bad_value", "configuration_not_accepted");
			throw new RequiredFieldException("title_dynamic_string_key");
		}
		return portalAppTags;
	}

	private DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail parseSearchHasUnreadMail(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl.SearchHasUnreadMailImpl searchHasUnreadMail = new DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl.SearchHasUnreadMailImpl();
		if (json.has("main")) {
			try {
				searchHasUnreadMail.setMainText(json.getString("main"));
			} catch (JSONException e) {
				// "main" is also reported under that name by parseSearchNoUnreadMail.
				analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
			}
		}
		if (json.has("overflow")) {
			// The "has unread" variant goes through parseStringArrayOverflow and
			// setSearchOverflow. The "no unread" variant uses parseStringListOverflow instead. Do
			// not swap them.
			searchHasUnreadMail.setSearchOverflow(parseStringArrayOverflow(json.getJSONArray("overflow")));
		}
		return searchHasUnreadMail;
	}

	private DTOConfiguration.Config.Vk parseVk(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.VkImpl vk = new DTOConfigurationImpl.ConfigImpl.VkImpl();
		if (json.has("show_widget")) {
			try {
				vk.setShowWidget(json.getBoolean("show_widget"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("show_widget", "bad_type", "default_substituted");
			}
		}
		if (json.has("show_widget_unread_counter")) {
			try {
				vk.setShowWidgetUnreadCounter(json.getBoolean("show_widget_unread_counter"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("show_widget_unread_counter", "bad_type", "default_substituted");
			}
		}
		if (json.has("vk_stat_events_enabled")) {
			try {
				vk.setVkStatEventsEnabled(json.getBoolean("vk_stat_events_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("vk_stat_events_enabled", "bad_type", "default_substituted");
			}
		}
		return vk;
	}

	/**
	 * No value filter: any string is kept. The first element getString rejects stops the loop, and
	 * earlier elements are returned.
	 */
	private List<String> parseAccountTypes(JSONArray jsonArray) throws JSONException, RequiredFieldException {
		List<String> accountTypes = new ArrayList<>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				accountTypes.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("account_types", "bad_type", "default_substituted");
		}
		return accountTypes;
	}

	private DTOConfiguration.Config.CategoryFeedbackConfig parseCategoryFeedbackConfig(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.CategoryFeedbackConfigImpl categoryFeedbackConfig = new DTOConfigurationImpl.ConfigImpl.CategoryFeedbackConfigImpl();
		if (json.has("plate_enabled")) {
			try {
				categoryFeedbackConfig.setPlateEnabled(json.getBoolean("plate_enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("plate_enabled", "bad_type", "default_substituted");
			}
		}
		if (json.has("enabled_plate_types")) {
			// No try: a non-array value throws out of this method instead of keeping the default.
			categoryFeedbackConfig.setEnabledPlateTypes(parseEnabledPlateTypes(json.getJSONArray("enabled_plate_types")));
		}
		if (json.has("is_show_one_per_day")) {
			try {
				categoryFeedbackConfig.setShowOnePerDay(json.getBoolean("is_show_one_per_day"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("is_show_one_per_day", "bad_type", "default_substituted");
			}
		}
		return categoryFeedbackConfig;
	}

	/**
	 * Every value must be readable by getString. Otherwise the JSONException escapes and no map is
	 * returned. Key order in the result is not defined, because it is a HashMap.
	 */
	private Map<String, String> parseKeyValueMap(JSONObject jsonObject) throws JSONException, RequiredFieldException {
		Map<String, String> stringMap = new HashMap<>();
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			stringMap.put(key, jsonObject.getString(key));
		}
		return stringMap;
	}

	/**
	 * Same rule as parseAccountTypes: it keeps strings read before the first failure, and applies
	 * no domain check.
	 */
	private List<String> parseLoginSuggestedDomains(JSONArray jsonArray) throws JSONException, RequiredFieldException {
		List<String> loginSuggestedDomains = new ArrayList<>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				loginSuggestedDomains.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			analyticsSender.sendParsingConfigError("login_suggested_domains", "bad_type", "default_substituted");
		}
		return loginSuggestedDomains;
	}

	/**
	 * A single entry without tag_pusher_id or title_dynamic_string_key aborts the whole list.
	 */
	private List<DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings.PortalAppTags> parsePortalAppTagsList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
		List<DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings.PortalAppTags> portalAppTagsList = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			portalAppTagsList.add(parsePortalAppTags(jsonArray.getJSONObject(i)));
		}
		return portalAppTagsList;
	}

	private DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail parseSearchNoUnreadMail(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl.SearchNoUnreadMailImpl searchNoUnreadMail = new DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl.SearchNoUnreadMailImpl();
		if (json.has("main")) {
			try {
				searchNoUnreadMail.setMainText(json.getString("main"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
			}
		}
		if (json.has("overflow")) {
			// This uses a different overflow parser and setter than parseSearchHasUnreadMail, even
			// though the JSON key is the same.
			searchNoUnreadMail.setSearchNoUnreadOverflow(parseStringListOverflow(json.getJSONArray("overflow")));
		}
		return searchNoUnreadMail;
	}

	private DTOConfiguration.Config.VkBindInSettings parseVkBindInSettings(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.VkBindInSettingsImpl vkBindInSettings = new DTOConfigurationImpl.ConfigImpl.VkBindInSettingsImpl();
		if (json.has("enabled")) {
			try {
				vkBindInSettings.setEnabled(json.getBoolean("enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
			}
		}
		if (json.has("bind_email_request_timeout")) {
			try {
				// Read with getLong, so values above the int range are kept.
				vkBindInSettings.setBindEmailRequestTimeout(json.getLong("bind_email_request_timeout"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("bind_email_request_timeout", "bad_type", "default_substituted");
			}
		}
		return vkBindInSettings;
	}

	private DTOConfiguration.Config.AccountsPopup parseAccountsPopup(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.AccountsPopupImpl accountsPopup = new DTOConfigurationImpl.ConfigImpl.AccountsPopupImpl();
		if (json.has("enabled")) {
			try {
				accountsPopup.setEnabled(json.getBoolean("enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
			}
		}
		if (json.has("accounts_count")) {
			try {
				accountsPopup.setAccountsCount(json.getInt("accounts_count"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("accounts_count", "bad_type", "default_substituted");
			}
		}
		return accountsPopup;
	}

	private DTOConfiguration.Config.ChangeCategoryConfig parseChangeCategoryConfig(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.ChangeCategoryConfigImpl changeCategoryConfig = new DTOConfigurationImpl.ConfigImpl.ChangeCategoryConfigImpl();
		// Both target lists and the category order are read outside any try. A non-array value
		// throws out of this method.
		if (json.has("allow_change_existing_category_in")) {
			changeCategoryConfig.setAllowChangeExistingCategoryIn(parseChangeCategoryTargets(json.getJSONArray("allow_change_existing_category_in")));
		}
		if (json.has("allow_assign_category_in")) {
			changeCategoryConfig.setAllowAssignCategoryIn(parseAssignCategoryTargets(json.getJSONArray("allow_assign_category_in")));
		}
		if (json.has("allow_filter_creation")) {
			try {
				changeCategoryConfig.setAllowFilterCreation(json.getBoolean("allow_filter_creation"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("allow_filter_creation", "bad_type", "default_substituted");
			}
		}
		if (json.has("transaction_categories_order")) {
			changeCategoryConfig.setTransactionCategoriesOrder(parseTransactionCategories(json.getJSONArray("transaction_categories_order")));
		}
		return changeCategoryConfig;
	}

	private DTOConfiguration.Config.EditModeTutorial parseEditModeTutorial(JSONObject json) throws JSONException, RequiredFieldException {
		DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl editModeTutorial = new DTOConfigurationImpl.ConfigImpl.EditModeTutorialImpl();
		if (json.has("enabled")) {
			try {
				editModeTutorial.setEnabled(json.getBoolean("enabled"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
			}
		}
		// The four launch thresholds are independent. Each one that is absent or wrongly typed
		// keeps its own default.
		if (json.has("min_launches_before_first_showing")) {
			try {
				editModeTutorial.setMinLaunchesBeforeFirstShowing(json.getInt("min_launches_before_first_showing"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("min_launches_before_first_showing", "bad_type", "default_substituted");
			}
		}
		if (json.has("min_launches_before_second_showing")) {
			try {
				editModeTutorial.setMinLaunchesBeforeSecondShowing(json.getInt("min_launches_before_second_showing"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("min_launches_before_second_showing", "bad_type", "default_substituted");
			}
		}
		if (json.has("min_launches_without_user_interaction_before_first_showing")) {
			try {
				editModeTutorial.setMinLaunchesWithoutUserInteractionBeforeFirstShowing(json.getInt("min_launches_without_user_interaction_before_first_showing"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("min_launches_without_user_interaction_before_first_showing", "bad_type", "default_substituted");
			}
		}
		if (json.has("min_launches_without_user_interaction_before_second_showing")) {
			try {
				editModeTutorial.setMinLaunchesWithoutUserInteractionBeforeSecondShowing(json.getInt("min_launches_without_user_interaction_before_second_showing"));
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("min_launches_without_user_interaction_before_second_showing", "bad_type", "default_substituted");
			}
		}
		if (json.has("edit_mode_tutorial_type")) {
			try {
				// Only "slide" and "list" are accepted, compared case-insensitively. Any other
				// value is reported and leaves the default type.
				Set<String> accepted = new HashSet<>(Arrays.asList("slide", "list"));
				String value = json.getString("edit_mode_tutorial_type");
				if (accepted.contains(value.toLowerCase(Locale.ENGLISH))) {
					editModeTutorial.setEditModeTutorialType(value);
				} else {
					analyticsSender.sendParsingConfigError("edit_mode_tutorial_type", "bad_value", "configuration_not_accepted");
				}
			} catch (JSONException e) {
				analyticsSender.sendParsingConfigError("edit_mode_tutorial_type", "bad_type", "default_substituted");
			}
		}
		// Both sub-objects are parsed whenever present, whatever edit_mode_tutorial_type says. A
		// non-object value throws out of this method.
		if (json.has("edit_mode_tutorial_slide")) {
			editModeTutorial.setEditModeTutorialSlide(parseEditModeTutorialSlide(json.getJSONObject("edit_mode_tutorial_slide")));
		}
		if (json.has("edit_mode_tutorial_list")) {
			editModeTutorial.setEditModeTutorialList(parseEditModeTutorialList(json.getJSONObject("edit_mode_tutorial_list")));
		}
		return editModeTutorial;
	}
}
