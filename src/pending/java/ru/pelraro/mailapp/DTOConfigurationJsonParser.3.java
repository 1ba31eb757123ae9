package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the server configuration JSON onto DTOConfiguration objects, with one setter call per known
 * key. Keys not tested here are ignored without any report. A key that is absent leaves its field
 * untouched and is not reported either.
 */
public class DTOConfigurationJsonParser {
    /**
     * Receives one event for each rejected key: the key name, the reason (bad_type or bad_value)
     * and the outcome (default_substituted or configuration_not_accepted). It is used only on
     * those error paths, so it must be set before a config with a malformed value is parsed. A
     * config that parses cleanly never touches it.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Reads each known key of the config object into a ConfigImpl. A value of the wrong type, or a string
     * outside its allowed set, is reported through the analytics sender and left unset.
     */
    private DTOConfiguration.Config parseConfig(JSONObject json) throws JSONException, RequiredFieldException {
        // A new ConfigImpl is built on every call and nothing carries over from an earlier parse.
        // A key that disappears from the payload falls back to the ConfigImpl default, not to the
        // last value received.
        DTOConfigurationImpl.ConfigImpl impl = new DTOConfigurationImpl.ConfigImpl();

        if (json.has("account_settings")) {
            // Object and array sections are not wrapped like the scalar keys. If the value has the
            // wrong JSON type, getJSONArray or getJSONObject throws, and the JSONException leaves
            // parseConfig. The same happens with a JSONException or RequiredFieldException from
            // the nested parser. Every key already read is then lost with the discarded impl, and
            // no key after this one is read. Analytics events sent for earlier keys stay sent.
            // Moving a block therefore changes which keys get checked before such a failure.
            impl.setAccountSettings(parseAccountSettingsList(json.getJSONArray("account_settings")));
        }

        if (json.has("login_suggested_domains")) {
            impl.setLoginSuggestedDomains(parseLoginSuggestedDomains(json.getJSONArray("login_suggested_domains")));
        }

        if (json.has("prebid")) {
            // Like the other sections, this call is outside any try, so a non-object "prebid" ends
            // the whole parse with a JSONException.
            impl.setPrebid(parsePrebid(json.getJSONObject("prebid")));
        }

        if (json.has("ok_http_ping_interval")) {
            try {
                // Every scalar key follows this pattern. A value the getter cannot convert is
                // caught and reported as bad_type with default_substituted, and the setter is
                // skipped, so the ConfigImpl default stays and reading continues with the next
                // key. getLong truncates a fractional number, so 12.7 becomes 12 and nothing is
                // reported.
                impl.setOkHttpPingInterval(json.getLong("ok_http_ping_interval"));
            } catch (JSONException ex) {
                // The reported name is the key string repeated literally. A key renamed in the
                // has() call or the getter must be renamed here too, or the events will name a key
                // that was never read.
                analyticsSender.sendParsingConfigError("ok_http_ping_interval", "bad_type", "default_substituted");
            }
        }

        if (json.has("request_duration_analytics_enabled")) {
            try {
                // has() is true for an explicit JSON null, and getBoolean then throws. A null
                // value is therefore reported as bad_type rather than treated as absent. The
                // strings "true" and "false" are accepted in any case. Numbers such as 0 or 1 are
                // not booleans here and take the bad_type path.
                impl.setRequestDurationAnalyticsEnabled(json.getBoolean("request_duration_analytics_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("request_duration_analytics_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("crashlytics_enabled")) {
            try {
                impl.setCrashlyticsEnabled(json.getBoolean("crashlytics_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("crashlytics_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("batch_prefetch_enabled")) {
            try {
                impl.setBatchPrefetchEnabled(json.getBoolean("batch_prefetch_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("batch_prefetch_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("enable_system_useragent_update")) {
            try {
                // The key puts "enable" first, while the setter reads
                // setSystemUseragentUpdateEnabled.
                impl.setSystemUseragentUpdateEnabled(json.getBoolean("enable_system_useragent_update"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enable_system_useragent_update", "bad_type", "default_substituted");
            }
        }

        if (json.has("move_push_processing_enabled")) {
            try {
                impl.setMovePushProcessingEnabled(json.getBoolean("move_push_processing_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("move_push_processing_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("clicker")) {
            // The key is "clicker", and the object is stored as the clicker config.
            impl.setClickerConfig(parseClickerConfig(json.getJSONObject("clicker")));
        }

        if (json.has("dark_theme")) {
            impl.setDarkTheme(parseDarkThemeConfig(json.getJSONObject("dark_theme")));
        }

        if (json.has("order_status")) {
            impl.setOrderStatus(parseOrderStatus(json.getJSONObject("order_status")));
        }

        if (json.has("message_style_notification")) {
            try {
                impl.setMessageStyleNotification(json.getBoolean("message_style_notification"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("message_style_notification", "bad_type", "default_substituted");
            }
        }

        if (json.has("restore_auth_flow")) {
            impl.setRestoreAuthFlowConfig(parseRestoreAuthFlow(json.getJSONObject("restore_auth_flow")));
        }

        if (json.has("router_notification_enabled")) {
            try {
                impl.setRouterNotificationEnabled(json.getBoolean("router_notification_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("router_notification_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("beta_channel_enabled")) {
            try {
                impl.setBetaChannelEnabled(json.getBoolean("beta_channel_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("beta_channel_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("pay_from_letter_plates")) {
            impl.setPayFromLetterPlates(parsePayFromLetterPlates(json.getJSONArray("pay_from_letter_plates")));
        }

        if (json.has("pay_from_letter_plates_in_thread")) {
            impl.setPayFromLetterPlatesInThread(parsePayFromLetterPlatesInThread(json.getJSONArray("pay_from_letter_plates_in_thread")));
        }

        if (json.has("gibdd_plate_skin")) {
            try {
                Set<String> set = new HashSet<>(Arrays.asList("compact", "extended"));
                String str = json.getString("gibdd_plate_skin");
                // The match ignores case, but the setter gets the string exactly as sent.
                // "Compact" passes the check and is stored as "Compact", not "compact", so
                // anything comparing the stored value against these names has to ignore case as
                // well.
                if (set.contains(str.toLowerCase(Locale.ENGLISH))) {
                    impl.setGibddPlateSkin(str);
                } else {
                    // A string outside the allowed set is reported as bad_value with
                    // configuration_not_accepted, which is kept apart from the bad_type case
                    // below. In both cases the setter is not called and the field keeps its
                    // initial value.
                    analyticsSender.sendParsingConfigError("gibdd_plate_skin", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("gibdd_plate_skin", "bad_type", "default_substituted");
            }
        }

        if (json.has("gibdd_plate_check_fines_url")) {
            try {
                // URLs are stored as strings without any format check. Any string value is
                // accepted.
                impl.setGibddPlateCheckFinesUrl(json.getString("gibdd_plate_check_fines_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("gibdd_plate_check_fines_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("moneta_plate_max_lines")) {
            try {
                // getInt also accepts a numeric string such as "5". A fractional number is
                // truncated rather than reported.
                impl.setMonetaPlateMaxLines(json.getInt("moneta_plate_max_lines"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("moneta_plate_max_lines", "bad_type", "default_substituted");
            }
        }

        if (json.has("redesign_payment_plates")) {
            // A JSONException raised inside parseRedesignPaymentPlates also escapes from here,
            // because only scalar keys are caught.
            impl.setRedesignPaymentPlates(parseRedesignPaymentPlates(json.getJSONObject("redesign_payment_plates")));
        }

        if (json.has("mails_list_payment_plates")) {
            impl.setMailsListPaymentPlates(parseMailsListPaymentPlates(json.getJSONObject("mails_list_payment_plates")));
        }

        if (json.has("jsonname")) {
            try {
                // Read as a plain string and stored without any further check.
                impl.setJsonname(json.getString("jsonname"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("jsonname", "bad_type", "default_substituted");
            }
        }

        if (json.has("trusted_urls")) {
            impl.setTrustedUrls(parseTrustedUrls(json.getJSONObject("trusted_urls")));
        }

        if (json.has("internal_api_urls_handlers")) {
            impl.setInternalApiUrlsHandlers(parseInternalApiUrlsHandlers(json.getJSONObject("internal_api_urls_handlers")));
        }

        if (json.has("push_category_map")) {
            // The key is singular, "push_category_map", but it holds an array and the setter takes
            // the plural list.
            impl.setPushCategoryMaps(parsePushCategoryMapList(json.getJSONArray("push_category_map")));
        }

        if (json.has("push_types")) {
            impl.setPushTypes(parsePushTypesList(json.getJSONArray("push_types")));
        }

        if (json.has("notification_smart_replies")) {
            impl.setNotificationSmartReplies(parseNotificationSmartReplies(json.getJSONObject("notification_smart_replies")));
        }

        if (json.has("tech_stats")) {
            impl.setTechStats(parseTechStats(json.getJSONObject("tech_stats")));
        }

        if (json.has("qr_auth")) {
            impl.setQrAuth(parseQrAuth(json.getJSONObject("qr_auth")));
        }

        if (json.has("social_login")) {
            impl.setSocialLogin(parseSocialLogin(json.getJSONObject("social_login")));
        }

        if (json.has("esia_config")) {
            impl.setEsiaConfig(parseEsiaConfig(json.getJSONObject("esia_config")));
        }

        if (json.has("phishing_config")) {
            impl.setPhishingConfig(parsePhishingConfig(json.getJSONObject("phishing_config")));
        }

        if (json.has("trusted_mail_config")) {
            impl.setTrustedMailConfig(parseTrustedMailConfig(json.getJSONObject("trusted_mail_config")));
        }

        if (json.has("category_feedback_config")) {
            impl.setCategoryFeedbackConfig(parseCategoryFeedbackConfig(json.getJSONObject("category_feedback_config")));
        }

        if (json.has("push_promo_config")) {
            impl.setPushPromoConfig(parsePushPromoConfig(json.getJSONObject("push_promo_config")));
        }

        if (json.has("auth_flow")) {
            impl.setAuthFlow(parseAuthFlow(json.getJSONObject("auth_flow")));
        }

        if (json.has("promo")) {
            impl.setPromo(parsePromo(json.getJSONObject("promo")));
        }

        if (json.has("resources")) {
            impl.setResources(parseResources(json.getJSONObject("resources")));
        }

        if (json.has("dynamic_strings")) {
            impl.setDynamicStrings(parseDynamicStringsList(json.getJSONArray("dynamic_strings")));
        }

        if (json.has("stickers")) {
            // The key "stickers" holds an array of sticker packs and is stored through
            // setStickerPacks.
            impl.setStickerPacks(parseStickerPackList(json.getJSONArray("stickers")));
        }

        if (json.has("use_common_mail_list")) {
            try {
                impl.setUseCommonMailList(json.getBoolean("use_common_mail_list"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("use_common_mail_list", "bad_type", "default_substituted");
            }
        }

        if (json.has("use_reference_table")) {
            try {
                impl.setUseReferenceTable(json.getBoolean("use_reference_table"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("use_reference_table", "bad_type", "default_substituted");
            }
        }

        if (json.has("is_using_js_calculated_height")) {
            try {
                impl.setUsingJsCalculatedHeight(json.getBoolean("is_using_js_calculated_height"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("is_using_js_calculated_height", "bad_type", "default_substituted");
            }
        }

        if (json.has("restore_access_url")) {
            try {
                // Stored as given, with no check that the string is a URL.
                impl.setRestoreAccessUrl(json.getString("restore_access_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("restore_access_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("cleanmaster_url")) {
            try {
                impl.setCleanmasterUrl(json.getString("cleanmaster_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("cleanmaster_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("covid_url")) {
            try {
                impl.setCovidUrl(json.getString("covid_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("covid_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("theme_picker_url")) {
            try {
                impl.setThemePickerUrl(json.getString("theme_picker_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("theme_picker_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("online_bonus_url")) {
            try {
                impl.setOnlineBonusUrl(json.getString("online_bonus_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("online_bonus_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("payment_center")) {
            impl.setPaymentCenter(parsePaymentCenterSettings(json.getJSONObject("payment_center")));
        }

        if (json.has("eula_url")) {
            try {
                impl.setEulaUrl(json.getString("eula_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("eula_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("use_new_eula_strings")) {
            try {
                impl.setUseNewEulaStrings(json.getBoolean("use_new_eula_strings"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("use_new_eula_strings", "bad_type", "default_substituted");
            }
        }

        if (json.has("allow_registrations_without_phone")) {
            try {
                impl.setAllowRegistrationsWithoutPhone(json.getBoolean("allow_registrations_without_phone"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("allow_registrations_without_phone", "bad_type", "default_substituted");
            }
        }

        if (json.has("authentication_social_vk_registration_by_default")) {
            try {
                impl.setAuthenticationSocialVkRegistrationByDefault(json.getBoolean("authentication_social_vk_registration_by_default"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("authentication_social_vk_registration_by_default", "bad_type", "default_substituted");
            }
        }

        if (json.has("authentication_social_vk_registration_by_default_can_be_skipped")) {
            try {
                impl.setAuthenticationSocialVkRegistrationByDefaultCanBeSkipped(json.getBoolean("authentication_social_vk_registration_by_default_can_be_skipped"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("authentication_social_vk_registration_by_default_can_be_skipped", "bad_type", "default_substituted");
            }
        }

        if (json.has("internetru_registration_enabled")) {
            try {
                impl.setInternetruRegistrationEnabled(json.getBoolean("internetru_registration_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("internetru_registration_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("internetru_security_enabled")) {
            try {
                impl.setInternetruSecurityEnabled(json.getBoolean("internetru_security_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("internetru_security_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("light_mode")) {
            try {
                impl.setLightMode(json.getBoolean("light_mode"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("light_mode", "bad_type", "default_substituted");
            }
        }

        if (json.has("unsubscribe_enabled")) {
            try {
                impl.setUnsubscribeEnabled(json.getBoolean("unsubscribe_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("unsubscribe_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("security_settings_url")) {
            try {
                impl.setSecuritySettingsUrl(json.getString("security_settings_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("security_settings_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("security_settings_domains")) {
            try {
                // Stored as one string exactly as received. Nothing here splits it into separate
                // domains.
                impl.setSecuritySettingsDomains(json.getString("security_settings_domains"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("security_settings_domains", "bad_type", "default_substituted");
            }
        }

        if (json.has("show_remove_dialog_in_mail_view")) {
            try {
                impl.setShowRemoveDialogInMailView(json.getBoolean("show_remove_dialog_in_mail_view"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("show_remove_dialog_in_mail_view", "bad_type", "default_substituted");
            }
        }

        if (json.has("sanitize_html_enabled")) {
            try {
                impl.setSanitizeHtmlEnabled(json.getBoolean("sanitize_html_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("sanitize_html_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("check_facebook_installed")) {
            try {
                impl.setCheckFacebookInstalled(json.getBoolean("check_facebook_installed"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("check_facebook_installed", "bad_type", "default_substituted");
            }
        }

        if (json.has("enable_report_last_exit_reason_id")) {
            try {
                impl.setEnableReportLastExitReasonId(json.getBoolean("enable_report_last_exit_reason_id"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enable_report_last_exit_reason_id", "bad_type", "default_substituted");
            }
        }

        if (json.has("enable_force_auth_by_vkid")) {
            try {
                impl.setEnableForceAuthByVkid(json.getBoolean("enable_force_auth_by_vkid"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enable_force_auth_by_vkid", "bad_type", "default_substituted");
            }
        }

        if (json.has("vkid_bind_email_promo")) {
            impl.setVkidBindEmailPromo(parseVkidBindEmailPromo(json.getJSONObject("vkid_bind_email_promo")));
        }

        if (json.has("vk_bind_in_settings")) {
            impl.setVkBindInSettings(parseVkBindInSettings(json.getJSONObject("vk_bind_in_settings")));
        }

        if (json.has("npc_promo")) {
            impl.setNpcPromo(parseNpcPromo(json.getJSONObject("npc_promo")));
        }

        if (json.has("multiacc_promo")) {
            impl.setMultiaccPromo(parseMultiaccPromo(json.getJSONObject("multiacc_promo")));
        }

        if (json.has("data_attributes_extraction_enabled")) {
            try {
                impl.setDataAttributesExtractionEnabled(json.getBoolean("data_attributes_extraction_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("data_attributes_extraction_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("links_replacement_rules")) {
            impl.setLinksReplacementRules(parseLinksReplacementRules(json.getJSONArray("links_replacement_rules")));
        }

        if (json.has("appending_query_params_to_links")) {
            // The key "appending_query_params_to_links" is stored as the appending-query-params
            // rules.
            impl.setAppendingQueryParamsRules(parseAppendingQueryParamsRuleList(json.getJSONArray("appending_query_params_to_links")));
        }

        if (json.has("mail_app_deep_links")) {
            impl.setMailAppDeepLinks(parseMailAppDeepLinks(json.getJSONArray("mail_app_deep_links")));
        }

        if (json.has("add_contact_footer_enabled")) {
            try {
                impl.setAddContactFooterEnabled(json.getBoolean("add_contact_footer_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("add_contact_footer_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("read_push_button_show")) {
            try {
                impl.setReadPushButtonShow(json.getBoolean("read_push_button_show"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("read_push_button_show", "bad_type", "default_substituted");
            }
        }

        if (json.has("push_action_icon_allowed")) {
            try {
                impl.setPushActionIconAllowed(json.getBoolean("push_action_icon_allowed"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("push_action_icon_allowed", "bad_type", "default_substituted");
            }
        }

        if (json.has("libverify_enabled")) {
            try {
                impl.setLibverifyEnabled(json.getBoolean("libverify_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("libverify_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("account_manager_fallback_enabled")) {
            try {
                impl.setAccountManagerFallbackEnabled(json.getBoolean("account_manager_fallback_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("account_manager_fallback_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("recaptcha_enabled")) {
            try {
                impl.setRecaptchaEnabled(json.getBoolean("recaptcha_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("recaptcha_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("msg_body_ad_block_enabled")) {
            try {
                impl.setMsgBodyAdBlockEnabled(json.getBoolean("msg_body_ad_block_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("msg_body_ad_block_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("connection_sampling_period_seconds")) {
            try {
                // The value is taken as an int with no range check. A period of zero is stored
                // like any other value.
                impl.setConnectionSamplingPeriodSeconds(json.getInt("connection_sampling_period_seconds"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("connection_sampling_period_seconds", "bad_type", "default_substituted");
            }
        }

        if (json.has("search_transaction_categories")) {
            impl.setSearchTransactionCategories(parseSearchTransactionCategories(json.getJSONArray("search_transaction_categories")));
        }

        if (json.has("use_not_only_transaction_categories_for_search")) {
            try {
                impl.setUseNotOnlyTransactionCategoriesForSearch(json.getBoolean("use_not_only_transaction_categories_for_search"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("use_not_only_transaction_categories_for_search", "bad_type", "default_substituted");
            }
        }

        if (json.has("search_categories")) {
            impl.setSearchCategories(parseSearchCategories(json.getJSONArray("search_categories")));
        }

        if (json.has("search_by_labels_enabled")) {
            try {
                impl.setSearchByLabelsEnabled(json.getBoolean("search_by_labels_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("search_by_labels_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("labels_for_search")) {
            impl.setLabelsForSearch(parseSearchLabels(json.getJSONArray("labels_for_search")));
        }

        if (json.has("enabled_sounds")) {
            impl.setEnabledSounds(parseEnabledSounds(json.getJSONArray("enabled_sounds")));
        }

        if (json.has("logs_in_crash_report_enabled")) {
            try {
                impl.setLogsInCrashReportEnabled(json.getBoolean("logs_in_crash_report_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("logs_in_crash_report_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("user_data_refresh_enabled")) {
            try {
                impl.setUserDataRefreshEnabled(json.getBoolean("user_data_refresh_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("user_data_refresh_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("submit_form_enabled")) {
            try {
                impl.setSubmitFormEnabled(json.getBoolean("submit_form_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("submit_form_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("safety_verification_enabled")) {
            try {
                impl.setSafetyVerificationEnabled(json.getBoolean("safety_verification_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("safety_verification_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("change_category")) {
            // The key "change_category" fills setChangeCategoryConfig.
            impl.setChangeCategoryConfig(parseChangeCategoryConfig(json.getJSONObject("change_category")));
        }

        if (json.has("schedule")) {
            // The key is "schedule", but the section is stored as the schedule-send config.
            impl.setScheduleSendConfig(parseScheduleSendConfig(json.getJSONObject("schedule")));
        }

        if (json.has("app_sync")) {
            impl.setAppSyncConfig(parseAppSyncConfig(json.getJSONObject("app_sync")));
        }

        if (json.has("enabled_assertions")) {
            impl.setEnabledAssertions(parseEnabledAssertions(json.getJSONArray("enabled_assertions")));
        }

        if (json.has("notifications_settings_backport")) {
            // The key name differs from the setter: the notifications_settings_backport array ends
            // up in setNotificationSettingManufacturer.
            impl.setNotificationSettingManufacturer(parseNotificationsSettingsBackport(json.getJSONArray("notifications_settings_backport")));
        }

        if (json.has("shrink_config")) {
            impl.setShrinkConfig(parseShrinkConfig(json.getJSONObject("shrink_config")));
        }

        if (json.has("real_select_all_enabled")) {
            try {
                impl.setRealSelectAllEnabled(json.getBoolean("real_select_all_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("real_select_all_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("real_select_all_enabled_in_trash")) {
            try {
                impl.setRealSelectAllEnabledInTrash(json.getBoolean("real_select_all_enabled_in_trash"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("real_select_all_enabled_in_trash", "bad_type", "default_substituted");
            }
        }

        if (json.has("min_supported_sbrowser_version")) {
            try {
                // Kept as a string, so no comparison or parsing of the version happens here.
                impl.setMinSupportedSbrowserVersion(json.getString("min_supported_sbrowser_version"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("min_supported_sbrowser_version", "bad_type", "default_substituted");
            }
        }

        if (json.has("unified_attach_download_enabled")) {
            try {
                impl.setUnifiedAttachDownloadEnabled(json.getBoolean("unified_attach_download_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("unified_attach_download_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("personal_data_processing_denial_visible")) {
            try {
                impl.setPersonalDataProcessingDenialVisible(json.getBoolean("personal_data_processing_denial_visible"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("personal_data_processing_denial_visible", "bad_type", "default_substituted");
            }
        }

        if (json.has("cloud_upload_enabled")) {
            try {
                impl.setCloudUploadEnabled(json.getBoolean("cloud_upload_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("cloud_upload_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("dkim_warning")) {
            try {
                // Same allowed-set check as gibdd_plate_skin: "off", "fail_only" and "not_pass"
                // match in any case, and the value is stored with the casing it arrived in.
                Set<String> set = new HashSet<>(Arrays.asList("off", "fail_only", "not_pass"));
                String str = json.getString("dkim_warning");
                if (set.contains(str.toLowerCase(Locale.ENGLISH))) {
                    impl.setDkimWarning(str);
                } else {
                    analyticsSender.sendParsingConfigError("dkim_warning", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("dkim_warning", "bad_type", "default_substituted");
            }
        }

        if (json.has("default_dkim_more_url")) {
            try {
                impl.setDefaultDkimMoreUrl(json.getString("default_dkim_more_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("default_dkim_more_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("smart_reply_enabled")) {
            try {
                impl.setSmartReplyEnabled(json.getBoolean("smart_reply_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("smart_reply_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("fast_reply")) {
            impl.setFastReply(parseFastReply(json.getJSONObject("fast_reply")));
        }

        if (json.has("backend_quote_enabled")) {
            try {
                impl.setBackendQuoteEnabled(json.getBoolean("backend_quote_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("backend_quote_enabled", "bad_type", "default_substituted");
            }
        }

        // The key string is the wire name and must match the payload exactly. Changing its
        // spelling on only one side means the value is silently never read.
        if (json.has("server_quotation_trashold")) {
            try {
                impl.setServerQuotationTrashold(json.getInt("server_quotation_trashold"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("server_quotation_trashold", "bad_type", "default_substituted");
            }
        }

        if (json.has("drawer_scroll_angle")) {
            try {
                // No range check on the angle: any int the getter produces is stored as is.
                impl.setDrawerScrollAngle(json.getInt("drawer_scroll_angle"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("drawer_scroll_angle", "bad_type", "default_substituted");
            }
        }

        if (json.has("firebase_performance_enabled")) {
            try {
                impl.setFirebasePerformanceEnabled(json.getBoolean("firebase_performance_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("firebase_performance_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("auth_type_preference_enabled")) {
            try {
                impl.setAuthTypePreferenceEnabled(json.getBoolean("auth_type_preference_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("auth_type_preference_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("sanitize_cookie_redirect_enabled")) {
            try {
                impl.setSanitizeCookieRedirectEnabled(json.getBoolean("sanitize_cookie_redirect_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("sanitize_cookie_redirect_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("app_wall_sections")) {
            // The key "app_wall_sections" is an array stored through setAppWallSectionInfo.
            impl.setAppWallSectionInfo(parseAppWallSectionInfoList(json.getJSONArray("app_wall_sections")));
        }

        if (json.has("calendar_todo")) {
            impl.setCalendarTodo(parseCalendarTodo(json.getJSONObject("calendar_todo")));
        }

        // The key string is matched exactly against the payload and cannot be renamed here alone.
        // The setter keeps the same spelling.
        if (json.has("contacs_request_agreement_usage")) {
            try {
                impl.setContacsRequestAgreementUsage(json.getBoolean("contacs_request_agreement_usage"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("contacs_request_agreement_usage", "bad_type", "default_substituted");
            }
        }

        if (json.has("license_agreement")) {
            impl.setLicenseAgreement(parseLicenseAgreement(json.getJSONObject("license_agreement")));
        }

        if (json.has("out_date_period")) {
            try {
                // Stored as sent, with no range check.
                impl.setOutDatePeriod(json.getInt("out_date_period"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("out_date_period", "bad_type", "default_substituted");
            }
        }

        if (json.has("glide_cache_size_kb")) {
            try {
                // getInt narrows a number outside int range instead of throwing. 3000000000 would
                // arrive as -1294967296 with no bad_type report, and a fractional size such as
                // 512.9 becomes 512.
                impl.setGlideCacheSizeKb(json.getInt("glide_cache_size_kb"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("glide_cache_size_kb", "bad_type", "default_substituted");
            }
        }

        // Read with getLong, as ok_http_ping_interval is, so values beyond int range survive here.
        // The getInt keys narrow such values instead.
        if (json.has("sending_outdate_period_s")) {
            try {
                impl.setSendingOutdatePeriodS(json.getLong("sending_outdate_period_s"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("sending_outdate_period_s", "bad_type", "default_substituted");
            }
        }

        if (json.has("default_poor_bandwidth")) {
            try {
                // The three bandwidth defaults are read independently. Nothing here checks that
                // poor, moderate and good are in increasing order.
                impl.setDefaultPoorBandwidth(json.getInt("default_poor_bandwidth"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("default_poor_bandwidth", "bad_type", "default_substituted");
            }
        }

        if (json.has("default_moderate_bandwidth")) {
            try {
                impl.setDefaultModerateBandwidth(json.getInt("default_moderate_bandwidth"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("default_moderate_bandwidth", "bad_type", "default_substituted");
            }
        }

        if (json.has("default_good_bandwidth")) {
            try {
                impl.setDefaultGoodBandwidth(json.getInt("default_good_bandwidth"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("default_good_bandwidth", "bad_type", "default_substituted");
            }
        }

        if (json.has("local_push_polling_period")) {
            try {
                // Stored as sent. Zero and negative periods are not filtered at this point.
                impl.setLocalPushPollingPeriod(json.getInt("local_push_polling_period"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("local_push_polling_period", "bad_type", "default_substituted");
            }
        }

        if (json.has("allowed_ads_management")) {
            try {
                // Allowed-set check as above. A value such as "CAN_DISABLE" is accepted and stored
                // in upper case. Adding a mode means adding it to this set, or it is rejected as
                // bad_value.
                Set<String> set = new HashSet<>(Arrays.asList("none", "can_disable", "can_buy_subscription"));
                String str = json.getString("allowed_ads_management");
                if (set.contains(str.toLowerCase(Locale.ENGLISH))) {
                    impl.setAllowedAdsManagement(str);
                } else {
                    analyticsSender.sendParsingConfigError("allowed_ads_management", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("allowed_ads_management", "bad_type", "default_substituted");
            }
        }

        if (json.has("ads_subscriptions")) {
            impl.setAdsSubscriptions(parseAdsSubscriptions(json.getJSONArray("ads_subscriptions")));
        }

        if (json.has("ads_enabled")) {
            try {
                impl.setAdsEnabled(json.getBoolean("ads_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("ads_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("ads_tracking_config")) {
            impl.setAdsTrackingConfig(parseAdsTrackingConfig(json.getJSONObject("ads_tracking_config")));
        }

        if (json.has("amp_settings")) {
            // The key is "amp_settings", while the setter and parser use the Amp config naming.
            impl.setAmpConfig(parseAmpConfig(json.getJSONObject("amp_settings")));
        }

        if (json.has("webview_mixed_sources_enabled")) {
            try {
                impl.setWebviewMixedSourcesEnabled(json.getBoolean("webview_mixed_sources_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("webview_mixed_sources_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("money_transfer_enabled")) {
            try {
                impl.setMoneyTransferEnabled(json.getBoolean("money_transfer_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("money_transfer_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("radars_enabled")) {
            try {
                impl.setRadarsEnabled(json.getBoolean("radars_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("radars_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("ad_domains")) {
            impl.setAdDomains(parseAdDomains(json.getJSONArray("ad_domains")));
        }

        if (json.has("domains_for_virgilio_api")) {
            // The key is "domains_for_virgilio_api", while the parser is named
            // parseVirgilioApiDomains.
            impl.setDomainsForVirgilioApi(parseVirgilioApiDomains(json.getJSONArray("domains_for_virgilio_api")));
        }

        if (json.has("domains_for_libero_api")) {
            // The key is "domains_for_libero_api", while the parser is named
            // parseLiberoApiDomains.
            impl.setDomainsForLiberoApi(parseLiberoApiDomains(json.getJSONArray("domains_for_libero_api")));
        }

        // Key and setter keep this spelling, and the payload must use it exactly. The nested list
        // parser is not guarded, so a non-array value aborts the whole parse.
        if (json.has("distributor_anchores")) {
            impl.setDistributorAnchores(parseDistributorAnchoresList(json.getJSONArray("distributor_anchores")));
        }

        if (json.has("oauth_button")) {
            impl.setOAuthButtonConfig(parseOAuthButtonConfig(json.getJSONObject("oauth_button")));
        }

        if (json.has("metathreads")) {
            // The key "metathreads" fills setMetaThreadConfig. The "metathread_to_myself" section
            // below is separate and does not inherit from it.
            impl.setMetaThreadConfig(parseMetaThreadConfig(json.getJSONObject("metathreads")));
        }

        if (json.has("metathread_to_myself")) {
            impl.setToMyselfMetaThreadConfig(parseToMyselfMetaThreadConfig(json.getJSONObject("metathread_to_myself")));
        }

        if (json.has("mass_operations_meta_thread")) {
            impl.setMassOperationsMetaThreads(parseMassOperationsMetaThreadList(json.getJSONArray("mass_operations_meta_thread")));
        }

        if (json.has("mass_operations_any_folder")) {
            impl.setMassOperationsAnyFolder(parseMassOperationsAnyFolder(json.getJSONObject("mass_operations_any_folder")));
        }

        if (json.has("mass_operations_search")) {
            impl.setMassOperationsSearch(parseMassOperationsSearch(json.getJSONObject("mass_operations_search")));
        }

        if (json.has("remove_after_spam_enabled")) {
            try {
                impl.setRemoveAfterSpamEnabled(json.getBoolean("remove_after_spam_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("remove_after_spam_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("remove_after_spam_granted_by_default")) {
            try {
                impl.setRemoveAfterSpamGrantedByDefault(json.getBoolean("remove_after_spam_granted_by_default"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("remove_after_spam_granted_by_default", "bad_type", "default_substituted");
            }
        }

        if (json.has("remove_after_spam_newsletters_only")) {
            try {
                impl.setRemoveAfterSpamNewslettersOnly(json.getBoolean("remove_after_spam_newsletters_only"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("remove_after_spam_newsletters_only", "bad_type", "default_substituted");
            }
        }

        if (json.has("edit_mode_tutorial")) {
            impl.setEditModeTutorial(parseEditModeTutorial(json.getJSONObject("edit_mode_tutorial")));
        }

        if (json.has("imap_redirect")) {
            try {
                // Stored as a raw string. Unlike the allowed-set keys, no value is rejected here.
                impl.setImapRedirect(json.getString("imap_redirect"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("imap_redirect", "bad_type", "default_substituted");
            }
        }

        if (json.has("show_calendar_thumbnail_html")) {
            try {
                impl.setShowCalendarThumbnailHtml(json.getBoolean("show_calendar_thumbnail_html"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("show_calendar_thumbnail_html", "bad_type", "default_substituted");
            }
        }

        if (json.has("request_phone_permissions")) {
            try {
                impl.setRequestPhonePermissions(json.getBoolean("request_phone_permissions"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("request_phone_permissions", "bad_type", "default_substituted");
            }
        }

        if (json.has("thread_view_actions_mode")) {
            try {
                // Lowercasing with Locale.ENGLISH keeps the check independent of the device
                // locale. Under a Turkish locale a plain toLowerCase would turn "NOTHING" into a
                // string with a dotless i, and a valid value would be rejected as bad_value.
                Set<String> set = new HashSet<>(Arrays.asList("nothing", "functions", "all"));
                String str = json.getString("thread_view_actions_mode");
                if (set.contains(str.toLowerCase(Locale.ENGLISH))) {
                    impl.setThreadViewActionsMode(str);
                } else {
                    analyticsSender.sendParsingConfigError("thread_view_actions_mode", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("thread_view_actions_mode", "bad_type", "default_substituted");
            }
        }

        if (json.has("highlights")) {
            impl.setHighlights(parseHighlights(json.getJSONObject("highlights")));
        }

        if (json.has("bar_actions")) {
            impl.setBarActions(parseBarActions(json.getJSONObject("bar_actions")));
        }

        if (json.has("quick_actions_tutorial")) {
            impl.setQuickActionsTutorial(parseQuickActionsTutorial(json.getJSONObject("quick_actions_tutorial")));
        }

        if (json.has("send_http_request_filters")) {
            impl.setSendHttpRequestFilters(parseHttpRequestFilters(json.getJSONArray("send_http_request_filters")));
        }

        if (json.has("app_metrics_tracker_enabled")) {
            try {
                impl.setAppMetricsTrackerEnabled(json.getBoolean("app_metrics_tracker_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("app_metrics_tracker_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("notification_filter_enabled")) {
            try {
                impl.setNotificationFilterEnabled(json.getBoolean("notification_filter_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("notification_filter_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("prefetch_attachments_limit_size_mb")) {
            try {
                // Stored as sent, with no bound applied.
                impl.setPrefetchAttachmentsLimitSizeMb(json.getInt("prefetch_attachments_limit_size_mb"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("prefetch_attachments_limit_size_mb", "bad_type", "default_substituted");
            }
        }

        if (json.has("mail_cloud_section_enabled")) {
            try {
                impl.setMailCloudSectionEnabled(json.getBoolean("mail_cloud_section_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("mail_cloud_section_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("cloud_space_sync_period_in_seconds")) {
            try {
                // No lower bound is enforced here, so zero or a negative period is stored
                // unchanged.
                impl.setCloudSpaceSyncPeriodInSeconds(json.getInt("cloud_space_sync_period_in_seconds"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("cloud_space_sync_period_in_seconds", "bad_type", "default_substituted");
            }
        }

        if (json.has("notification_filter_promo")) {
            impl.setNotificationFilterPromo(parseNotificationFilterPromo(json.getJSONObject("notification_filter_promo")));
        }

        if (json.has("libverify_pushes_pass_enabled")) {
            try {
                impl.setLibverifyPushesPassEnabled(json.getBoolean("libverify_pushes_pass_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("libverify_pushes_pass_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("important_letter_reminder")) {
            impl.setImportantLetterReminder(parseImportantLetterReminder(json.getJSONObject("important_letter_reminder")));
        }

        if (json.has("fullscreen_menu_item_promos")) {
            impl.setFullscreenMenuItemPromos(parseFullscreenMenuItemPromosList(json.getJSONArray("fullscreen_menu_item_promos")));
        }

        if (json.has("promo_features")) {
            // The key "promo_features" is an array that fills setPromoFeatureConfig.
            impl.setPromoFeatureConfig(parsePromoFeatureConfigs(json.getJSONArray("promo_features")));
        }

        if (json.has("installed_packages")) {
            impl.setInstalledPackages(parseInstalledPackagesList(json.getJSONArray("installed_packages")));
        }

        if (json.has("bonus_offline")) {
            impl.setBonusOffline(parseBonusOffline(json.getJSONObject("bonus_offline")));
        }

        if (json.has("sender_karma_settings")) {
            impl.setSenderKarmaSettings(parseSenderKarmaSettings(json.getJSONObject("sender_karma_settings")));
        }

        if (json.has("app_update")) {
            impl.setAppUpdate(parseAppUpdate(json.getJSONObject("app_update")));
        }

        if (json.has("map_plate_enabled")) {
            // Same scalar pattern: a bad type keeps the default and reading continues.
            try {
                impl.setMapPlateEnabled(json.getBoolean("map_plate_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("map_plate_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("taxi_v2")) {
            impl.setTaxiV2(parseTaxiV2List(json.getJSONArray("taxi_v2")));
        }

        if (json.has("use_json_ld")) {
            try {
                impl.setUseJsonLd(json.getBoolean("use_json_ld"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("use_json_ld", "bad_type", "default_substituted");
            }
        }

        if (json.has("welcome_login_screen")) {
            impl.setWelcomeLoginScreen(parseWelcomeLoginScreen(json.getJSONObject("welcome_login_screen")));
        }

        if (json.has("leeloo_design")) {
            impl.setLeelooDesign(parseLeelooDesign(json.getJSONObject("leeloo_design")));
        }

        if (json.has("user_themes")) {
            impl.setUserThemes(parseUserThemes(json.getJSONObject("user_themes")));
        }

        if (json.has("app_center_enabled")) {
            try {
                impl.setAppCenterEnabled(json.getBoolean("app_center_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("app_center_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("app_center_send_native_crash")) {
            try {
                impl.setAppCenterSendNativeCrash(json.getBoolean("app_center_send_native_crash"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("app_center_send_native_crash", "bad_type", "default_substituted");
            }
        }

        if (json.has("email_to_myself_suggestions")) {
            impl.setEmailToMyselfSuggestions(parseEmailToMyselfSuggestions(json.getJSONObject("email_to_myself_suggestions")));
        }

        if (json.has("new_email_popup")) {
            impl.setNewEmailPopup(parseNewEmailPopup(json.getJSONObject("new_email_popup")));
        }

        if (json.has("new_actions")) {
            // The key is "new_actions", but the section is stored through setNewActionsDrawer.
            impl.setNewActionsDrawer(parseNewActionsDrawer(json.getJSONObject("new_actions")));
        }

        if (json.has("accounts_popup")) {
            impl.setAccountsPopup(parseAccountsPopup(json.getJSONObject("accounts_popup")));
        }

        if (json.has("suggests_from_clipboard")) {
            impl.setSuggestsFromClipboard(parseSuggestsFromClipboard(json.getJSONObject("suggests_from_clipboard")));
        }

        if (json.has("mails_list_attaches_preview")) {
            impl.setMailsListAttachesPreview(parseMailsListAttachesPreview(json.getJSONObject("mails_list_attaches_preview")));
        }

        if (json.has("mails_list_prefetcher_delay")) {
            impl.setMailsListPrefetcherDelay(parseMailsListPrefetcherDelay(json.getJSONObject("mails_list_prefetcher_delay")));
        }

        if (json.has("contacts_export")) {
            impl.setContactsExport(parseContactsExport(json.getJSONObject("contacts_export")));
        }

        if (json.has("marusia")) {
            impl.setMarusia(parseMarusia(json.getJSONObject("marusia")));
        }

        if (json.has("ad_config")) {
            impl.setAdConfig(parseAdConfig(json.getJSONObject("ad_config")));
        }

        if (json.has("calls")) {
            impl.setCalls(parseCalls(json.getJSONObject("calls")));
        }

        if (json.has("caller_identification")) {
            impl.setCallerIdentification(parseCallerIdentification(json.getJSONObject("caller_identification")));
        }

        if (json.has("max_nesting_folders_level")) {
            try {
                // A negative or zero level is not rejected here. Any range check is left to
                // whoever reads the config.
                impl.setMaxNestingFoldersLevel(json.getInt("max_nesting_folders_level"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("max_nesting_folders_level", "bad_type", "default_substituted");
            }
        }

        if (json.has("contact_card")) {
            impl.setContactCard(parseContactCard(json.getJSONObject("contact_card")));
        }

        if (json.has("google_pay")) {
            impl.setGooglePay(parseGooglePay(json.getJSONObject("google_pay")));
        }

        if (json.has("archive_action_enabled")) {
            try {
                impl.setArchiveActionEnabled(json.getBoolean("archive_action_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("archive_action_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("quick_action_swipe_right")) {
            impl.setQuickActionSwipeRight(parseQuickActionSwipeRight(json.getJSONObject("quick_action_swipe_right")));
        }

        if (json.has("miniapps")) {
            impl.setMiniapps(parseMiniapps(json.getJSONObject("miniapps")));
        }

        if (json.has("use_supervisor_job_in_workers")) {
            try {
                impl.setUseSupervisorJobInWorkers(json.getBoolean("use_supervisor_job_in_workers"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("use_supervisor_job_in_workers", "bad_type", "default_substituted");
            }
        }

        if (json.has("analytic_of_sending_open_and_ack_enabled")) {
            try {
                impl.setAnalyticOfSendingOpenAndAckEnabled(json.getBoolean("analytic_of_sending_open_and_ack_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("analytic_of_sending_open_and_ack_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("analytic_open_url_save_in_local_data_base_enabled")) {
            try {
                impl.setAnalyticOpenUrlSaveInLocalDataBaseEnabled(json.getBoolean("analytic_open_url_save_in_local_data_base_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("analytic_open_url_save_in_local_data_base_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("select_from_other_app_button_in_file_picker_enabled")) {
            try {
                impl.setSelectFromOtherAppButtonInFilePickerEnabled(json.getBoolean("select_from_other_app_button_in_file_picker_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("select_from_other_app_button_in_file_picker_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("portal")) {
            impl.setPortal(parsePortal(json.getJSONObject("portal")));
        }

        if (json.has("time_spent")) {
            impl.setTimeSpent(parseTimeSpent(json.getJSONObject("time_spent")));
        }

        if (json.has("sign_out_section")) {
            impl.setSignOutSection(parseSignOutSection(json.getJSONObject("sign_out_section")));
        }

        if (json.has("additional_app_size_tracking")) {
            impl.setAdditionalAppSizeTracking(parseAdditionalAppSizeTracking(json.getJSONObject("additional_app_size_tracking")));
        }

        if (json.has("last_seen")) {
            impl.setLastSeen(parseLastSeen(json.getJSONObject("last_seen")));
        }

        if (json.has("hms_message_services_enabled")) {
            try {
                impl.setHmsMessageServicesEnabled(json.getBoolean("hms_message_services_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("hms_message_services_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("webview_config")) {
            impl.setWebviewConfig(parseWebviewConfig(json.getJSONObject("webview_config")));
        }

        if (json.has("calls_promo_in_contacts_enabled")) {
            try {
                impl.setCallsPromoInContactsEnabled(json.getBoolean("calls_promo_in_contacts_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("calls_promo_in_contacts_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("pulse")) {
            impl.setPulse(parsePulse(json.getJSONObject("pulse")));
        }

        if (json.has("search")) {
            // An exception from the nested search parser propagates and aborts the whole config.
            impl.setSearch(parseSearch(json.getJSONObject("search")));
        }

        if (json.has("in_app_review")) {
            impl.setInAppReview(parseInAppReview(json.getJSONObject("in_app_review")));
        }

        if (json.has("cloud")) {
            impl.setCloud(parseCloud(json.getJSONObject("cloud")));
        }

        if (json.has("ad_banner_reload_enabled")) {
            try {
                impl.setAdBannerReloadEnabled(json.getBoolean("ad_banner_reload_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("ad_banner_reload_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("vk")) {
            impl.setVk(parseVk(json.getJSONObject("vk")));
        }

        if (json.has("popular_contact_section")) {
            impl.setPopularContactSection(parsePopularContactSection(json.getJSONObject("popular_contact_section")));
        }

        if (json.has("dark_theme_webview_hotfix_enabled")) {
            try {
                impl.setDarkThemeWebviewHotfixEnabled(json.getBoolean("dark_theme_webview_hotfix_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("dark_theme_webview_hotfix_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("deeplink_smart_reply_enabled")) {
            try {
                impl.setDeeplinkSmartReplyEnabled(json.getBoolean("deeplink_smart_reply_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("deeplink_smart_reply_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("deeplink_smart_replies")) {
            // Read regardless of deeplink_smart_reply_enabled above. The two keys are stored
            // independently, and neither one gates reading the other.
            impl.setDeeplinkSmartReplies(parseDeeplinkSmartReplyList(json.getJSONArray("deeplink_smart_replies")));
        }

        if (json.has("permitted_cookies")) {
            impl.setPermittedCookies(parsePermittedCookiesList(json.getJSONArray("permitted_cookies")));
        }

        if (json.has("new_network_request_enabled")) {
            try {
                impl.setNewNetworkRequestEnabled(json.getBoolean("new_network_request_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("new_network_request_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("account_manager_analytics")) {
            impl.setAccountManagerAnalytics(parseAccountManagerAnalyticsList(json.getJSONArray("account_manager_analytics")));
        }

        if (json.has("enable_mail_list_dividers")) {
            try {
                impl.setEnableMailListDividers(json.getBoolean("enable_mail_list_dividers"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enable_mail_list_dividers", "bad_type", "default_substituted");
            }
        }

        if (json.has("mails_list_view")) {
            impl.setMailsListView(parseMailsListView(json.getJSONObject("mails_list_view")));
        }

        if (json.has("empty_state")) {
            impl.setEmptyState(parseEmptyState(json.getJSONObject("empty_state")));
        }

        if (json.has("ssl_certificates_installation_enabled")) {
            try {
                impl.setSslCertificatesInstallationEnabled(json.getBoolean("ssl_certificates_installation_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("ssl_certificates_installation_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("parental_control")) {
            impl.setParentalControl(parseParentalControl(json.getJSONObject("parental_control")));
        }

        if (json.has("enable_translate_letter")) {
            // The key puts "enable" first, while the setter reads setTranslateLetterEnabled.
            // Search for both forms when tracing this flag.
            try {
                impl.setTranslateLetterEnabled(json.getBoolean("enable_translate_letter"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enable_translate_letter", "bad_type", "default_substituted");
            }
        }

        if (json.has("big_bundle_save_config")) {
            impl.setBigBundleSaveConfig(parseBigBundleSaveConfig(json.getJSONObject("big_bundle_save_config")));
        }

        if (json.has("show_definitely_spam")) {
            try {
                impl.setShowDefinitelySpam(json.getBoolean("show_definitely_spam"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("show_definitely_spam", "bad_type", "default_substituted");
            }
        }

        if (json.has("open_in_webview")) {
            impl.setOpenInWebview(parseOpenInWebview(json.getJSONObject("open_in_webview")));
        }

        if (json.has("my_tracker")) {
            impl.setMyTracker(parseMyTracker(json.getJSONObject("my_tracker")));
        }

        if (json.has("copyright_year")) {
            try {
                // Read with getInt, so a year sent as a string such as "2024" is accepted, and a
                // fractional value is truncated.
                impl.setCopyrightYear(json.getInt("copyright_year"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("copyright_year", "bad_type", "default_substituted");
            }
        }

        if (json.has("show_cloud_quota")) {
            try {
                impl.setShowCloudQuota(json.getBoolean("show_cloud_quota"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("show_cloud_quota", "bad_type", "default_substituted");
            }
        }

        if (json.has("show_cloud_quota_purchase")) {
            try {
                impl.setShowCloudQuotaPurchase(json.getBoolean("show_cloud_quota_purchase"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("show_cloud_quota_purchase", "bad_type", "default_substituted");
            }
        }

        if (json.has("colored_tags_on")) {
            try {
                impl.setColoredTagsOn(json.getBoolean("colored_tags_on"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("colored_tags_on", "bad_type", "default_substituted");
            }
        }

        if (json.has("go_to_action_button_in_mails_list_enabled")) {
            try {
                impl.setGoToActionButtonInMailsListEnabled(json.getBoolean("go_to_action_button_in_mails_list_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("go_to_action_button_in_mails_list_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("kaspersky_config")) {
            impl.setKasperskyConfig(parseKasperskyConfig(json.getJSONObject("kaspersky_config")));
        }

        if (json.has("rustore_sdk")) {
            // This is the last key read. A failure here loses every field parsed above, because
            // the impl is never returned.
            impl.setRustoreSdk(parseRustoreSdk(json.getJSONObject("rustore_sdk")));
        }

        // Returned even when every key was missing or rejected. The caller then gets a config
        // holding only ConfigImpl defaults, never null.
        return impl;
    }
}
