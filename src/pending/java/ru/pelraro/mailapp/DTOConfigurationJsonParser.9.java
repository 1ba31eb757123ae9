package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the Impl objects behind the DTOConfiguration interfaces from JSON. For an optional field,
 * a missing key leaves the Impl default in place. A wrong type or an out-of-set value is reported
 * to analyticsSender and also leaves the default. A problem with a required field is reported and
 * then thrown as RequiredFieldException.
 */
public class DTOConfigurationJsonParser {

    /**
     * Every error branch calls this without a null check, so it must be set before any parse
     * method meets malformed input. Error reports carry only the bare key name, so "enabled",
     * "value", "name" and "type" from different objects look identical in analytics.
     */
    private AnalyticsSender analyticsSender;

    /**
     * All fields are optional. A field whose value cannot be read as the expected type is reported
     * and left at the Impl default, and parsing carries on with the next key.
     */
    private DTOConfiguration.Config.PaymentCenterSettings parsePaymentCenterSettings(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PaymentCenterSettingsImpl impl = new DTOConfigurationImpl.ConfigImpl.PaymentCenterSettingsImpl();

        // The has() guard keeps an absent key silent: no setter call and no analytics event. Only
        // a key that is present with the wrong type is reported.
        if (json.has("url")) {
            try {
                impl.setUrl(json.getString("url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        }

        if (json.has("enabled_in_account_menu")) {
            try {
                impl.setEnabledInAccountMenu(json.getBoolean("enabled_in_account_menu"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_in_account_menu", "bad_type", "default_substituted");
            }
        }

        if (json.has("unpaid_bills_counter_enabled")) {
            try {
                impl.setUnpaidBillsCounterEnabled(json.getBoolean("unpaid_bills_counter_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("unpaid_bills_counter_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("fines_limit")) {
            try {
                // getInt throws JSONException when the value cannot be read as an int. The catch
                // turns that into a report, and the limit keeps its default.
                impl.setFinesLimit(json.getInt("fines_limit"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("fines_limit", "bad_type", "default_substituted");
            }
        }

        if (json.has("bills_limit")) {
            try {
                impl.setBillsLimit(json.getInt("bills_limit"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("bills_limit", "bad_type", "default_substituted");
            }
        }

        if (json.has("qr_scanner_enabled")) {
            try {
                impl.setQrScannerEnabled(json.getBoolean("qr_scanner_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("qr_scanner_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("refresh_webview_after_scanner")) {
            try {
                // The allowed set is rebuilt on every call; adding a new accepted value means
                // editing this list.
                Set<String> refresh_webview_after_scannerAllowedValues = new HashSet<>(Arrays.asList("none", "native_only", "post_message_only", "all"));

                String refresh_webview_after_scannerTmp = json.getString("refresh_webview_after_scanner");
                // The set holds lower-case spellings and the input is lower-cased only for the
                // membership test, so the check ignores case. Locale.ENGLISH keeps lower-casing
                // the same on every device locale; under a Turkish locale "I" would become a
                // dotless i and no longer match.
                if (refresh_webview_after_scannerAllowedValues.contains(refresh_webview_after_scannerTmp.toLowerCase(Locale.ENGLISH))) {
                    // The original spelling is stored, not the lower-cased one, so "ALL" passes
                    // the check and is kept as "ALL". Readers of this field must compare without
                    // regard to case.
                    impl.setRefreshWebviewAfterScanner(refresh_webview_after_scannerTmp);
                } else {
                    // An unknown value is reported as not accepted but does not throw. The setter
                    // is skipped, so the field keeps its default, the same as if the key were
                    // absent.
                    analyticsSender.sendParsingConfigError("refresh_webview_after_scanner", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("refresh_webview_after_scanner", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * Parses a single required string; the object is only returned when "value" is present and
     * readable as a string.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.RulesExpression parseRulesExpression(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesExpressionImpl impl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesExpressionImpl();

        // Required field: absence and a wrong type both report "bad_value" and throw, unlike
        // optional fields, which report "bad_type" and keep the default.
        if (!json.has("value")) {
            analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("value");
        }
        try {
            impl.setValue(json.getString("value"));
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("value");
        }

        return impl;
    }

    /**
     * Every field is optional, so a rule object with no known keys still yields an UpdateRuleImpl
     * holding only defaults. No relation between min and max is checked here.
     */
    private DTOConfiguration.Config.AppUpdate.UpdateRule parseUpdateRule(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AppUpdateImpl.UpdateRuleImpl impl = new DTOConfigurationImpl.ConfigImpl.AppUpdateImpl.UpdateRuleImpl();

        if (json.has("name")) {
            try {
                impl.setName(json.getString("name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }

        if (json.has("rule_type")) {
            try {
                Set<String> rule_typeAllowedValues = new HashSet<>(Arrays.asList("date", "version"));

                String rule_typeTmp = json.getString("rule_type");
                // Same rule as the other enumerated fields: the check ignores case, the stored
                // text is the raw input, and an unknown value keeps the default without throwing.
                if (rule_typeAllowedValues.contains(rule_typeTmp.toLowerCase(Locale.ENGLISH))) {
                    impl.setRuleType(rule_typeTmp);
                } else {
                    analyticsSender.sendParsingConfigError("rule_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("rule_type", "bad_type", "default_substituted");
            }
        }

        if (json.has("flow_type")) {
            try {
                Set<String> flow_typeAllowedValues = new HashSet<>(Arrays.asList("immediate", "flexible_accept", "flexible_bg"));

                String flow_typeTmp = json.getString("flow_type");
                if (flow_typeAllowedValues.contains(flow_typeTmp.toLowerCase(Locale.ENGLISH))) {
                    impl.setFlowType(flow_typeTmp);
                } else {
                    analyticsSender.sendParsingConfigError("flow_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("flow_type", "bad_type", "default_substituted");
            }
        }

        if (json.has("min")) {
            try {
                impl.setMin(json.getInt("min"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("min", "bad_type", "default_substituted");
            }
        }

        if (json.has("max")) {
            try {
                impl.setMax(json.getInt("max"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max", "bad_type", "default_substituted");
            }
        }

        if (json.has("show_update_dialog_ttl")) {
            try {
                impl.setShowUpdateDialogTtl(json.getInt("show_update_dialog_ttl"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_update_dialog_ttl", "bad_type", "default_substituted");
            }
        }

        if (json.has("show_update_dialog_count")) {
            try {
                impl.setShowUpdateDialogCount(json.getInt("show_update_dialog_count"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_update_dialog_count", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    private List<String> parseCaches(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> customCache = new ArrayList<>();

        // A bad element stops parsing; the entries read so far are kept
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                customCache.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            // The report names the array key only, not the index of the element that failed.
            analyticsSender.sendParsingConfigError("caches", "bad_type", "default_substituted");
        }

        return customCache;
    }

    private DTOConfiguration.Config.Resources.Drawable parseDrawable(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl impl = new DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl();

        // Values are parsed before size is checked. A malformed "values" array throws
        // JSONException here, so a drawable with both problems reports no size error.
        if (json.has("values")) {
            // getJSONArray sits outside any try block. A "values" key that is not an array throws
            // JSONException to the caller instead of substituting a default.
            impl.setValues(parseDrawableValues(json.getJSONArray("values")));
        }

        // Size is required: a missing key, a non-string value, or a value outside the four allowed
        // sizes each report an error and throw RequiredFieldException. This aborts this drawable
        // and, through parseDrawables, the whole list.
        if (!json.has("size")) {
            analyticsSender.sendParsingConfigError("size", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("size");
        }
        try {
            Set<String> sizeAllowedValues = new HashSet<>(Arrays.asList("small", "normal", "large", "xlarge"));

            String sizeTmp = json.getString("size");
            if (sizeAllowedValues.contains(sizeTmp.toLowerCase(Locale.ENGLISH))) {
                impl.setSize(sizeTmp);
            } else {
                analyticsSender.sendParsingConfigError("size", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("size");
            }
        } catch (JSONException e) {
            // A non-string size is reported as "bad_value" with "configuration_not_accepted",
            // matching the missing-key case rather than the optional "bad_type" path.
            analyticsSender.sendParsingConfigError("size", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("size");
        }

        return impl;
    }

    private DTOConfiguration.Config.LeelooDesign parseLeelooDesign(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.LeelooDesignImpl impl = new DTOConfigurationImpl.ConfigImpl.LeelooDesignImpl();

        if (json.has("accounts_chooser_cycle_enabled")) {
            try {
                impl.setAccountsChooserCycleEnabled(json.getBoolean("accounts_chooser_cycle_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("accounts_chooser_cycle_enabled", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    private DTOConfiguration.Config.GooglePay.PaymentPlates parsePaymentPlates(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.GooglePayImpl.PaymentPlatesImpl impl = new DTOConfigurationImpl.ConfigImpl.GooglePayImpl.PaymentPlatesImpl();

        if (json.has("enabled")) {
            // Nested arrays here and below are read with getJSONArray outside a try block. A wrong
            // type for these keys throws JSONException out of this method, unlike the scalar
            // fields, which only report and fall back.
            impl.setEnabled(parseEnabledMailModes(json.getJSONArray("enabled")));
        }

        if (json.has("force_google_pay_button_on_plate")) {
            try {
                impl.setForceGooglePayButtonOnPlate(json.getBoolean("force_google_pay_button_on_plate"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_google_pay_button_on_plate", "bad_type", "default_substituted");
            }
        }

        if (json.has("allow_credit_card_fallback")) {
            try {
                impl.setAllowCreditCardFallback(json.getBoolean("allow_credit_card_fallback"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("allow_credit_card_fallback", "bad_type", "default_substituted");
            }
        }

        if (json.has("gateway_merchant_id")) {
            try {
                impl.setGatewayMerchantId(json.getString("gateway_merchant_id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("gateway_merchant_id", "bad_type", "default_substituted");
            }
        }

        if (json.has("filter_merchants")) {
            try {
                Set<String> filter_merchantsAllowedValues = new HashSet<>(Arrays.asList("all", "white_list", "black_list"));

                String filter_merchantsTmp = json.getString("filter_merchants");
                if (filter_merchantsAllowedValues.contains(filter_merchantsTmp.toLowerCase(Locale.ENGLISH))) {
                    impl.setFilterMerchants(filter_merchantsTmp);
                } else {
                    analyticsSender.sendParsingConfigError("filter_merchants", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("filter_merchants", "bad_type", "default_substituted");
            }
        }

        if (json.has("custom_filter")) {
            impl.setCustomFilter(parseCustomFilter(json.getJSONArray("custom_filter")));
        }

        if (json.has("merchants_with_visa_support")) {
            impl.setMerchantsWithVisaSupport(parseMerchantsWithVisaSupport(json.getJSONArray("merchants_with_visa_support")));
        }

        if (json.has("merchants_required_subject")) {
            impl.setMerchantsRequiredSubject(parseMerchantsRequiredSubject(json.getJSONArray("merchants_required_subject")));
        }

        if (json.has("fee")) {
            impl.setFee(parseFees(json.getJSONArray("fee")));
        }

        return impl;
    }

    /**
     * All three integers are required. Any one missing or not readable as an int rejects the whole
     * helper object.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.RulesHelper parseRulesHelper(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesHelperImpl impl = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesHelperImpl();

        // The three required fields are checked in this order and the first failure throws. Fields
        // after it are never examined or reported, so at most one error is sent per call.
        if (!json.has("index")) {
            analyticsSender.sendParsingConfigError("index", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("index");
        }
        try {
            // getInt failure is turned into RequiredFieldException, so callers see one exception
            // type for both absence and a bad type.
            impl.setIndex(json.getInt("index"));
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("index", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("index");
        }

        if (!json.has("show_interval_seconds")) {
            analyticsSender.sendParsingConfigError("show_interval_seconds", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("show_interval_seconds");
        }
        try {
            impl.setShowIntervalSeconds(json.getInt("show_interval_seconds"));
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("show_interval_seconds", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("show_interval_seconds");
        }

        if (!json.has("max_show_count_inclusive")) {
            analyticsSender.sendParsingConfigError("max_show_count_inclusive", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("max_show_count_inclusive");
        }
        try {
            impl.setMaxShowCountInclusive(json.getInt("max_show_count_inclusive"));
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("max_show_count_inclusive", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("max_show_count_inclusive");
        }

        return impl;
    }

    /**
     * Elements are parsed in array order and the output keeps that order.
     */
    private List<DTOConfiguration.Config.AppUpdate.UpdateRule> parseUpdateRules(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.AppUpdate.UpdateRule> customCache = new ArrayList<>();

        // parseUpdateRule has no required fields, so only a non-object element can stop this loop.
        // getJSONObject then throws JSONException and the whole list is lost.
        for (int i = 0; i < jsonArray.length(); i++) {
            customCache.add(parseUpdateRule(jsonArray.getJSONObject(i)));
        }

        return customCache;
    }

    /**
     * "domains" and "account_types" arrays are read outside a try block. A non-array value throws
     * JSONException to the caller, while a bad "enable" only falls back.
     */
    private DTOConfiguration.Config.AuthFlow.AccountManager parseAccountManager(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.AccountManagerImpl impl = new DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.AccountManagerImpl();

        if (json.has("enable")) {
            try {
                impl.setEnable(json.getBoolean("enable"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enable", "bad_type", "default_substituted");
            }
        }

        if (json.has("domains")) {
            impl.setDomains(parseDomains(json.getJSONArray("domains")));
        }

        if (json.has("account_types")) {
            impl.setAccountTypes(parseAccountTypes(json.getJSONArray("account_types")));
        }

        return impl;
    }

    /**
     * A non-boolean "enabled" falls back quietly. A non-array URL list throws JSONException out of
     * this method.
     */
    private DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode parseCalendarOfflineMode(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.CalendarTodoImpl.CalendarOfflineModeImpl impl = new DTOConfigurationImpl.ConfigImpl.CalendarTodoImpl.CalendarOfflineModeImpl();

        if (json.has("enabled")) {
            try {
                impl.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("intercept_request_urls")) {
            impl.setInterceptRequestUrls(parseInterceptRequestUrls(json.getJSONArray("intercept_request_urls")));
        }

        if (json.has("offline_critical_urls")) {
            impl.setOfflineCriticalUrls(parseOfflineCriticalUrls(json.getJSONArray("offline_critical_urls")));
        }

        return impl;
    }

    private List<DTOConfiguration.Config.Resources.Drawable> parseDrawables(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.Resources.Drawable> customCache = new ArrayList<>();

        // One drawable that fails its required-field checks throws out of the loop. None of the
        // list is returned, not even the elements already parsed.
        for (int i = 0; i < jsonArray.length(); i++) {
            customCache.add(parseDrawable(jsonArray.getJSONObject(i)));
        }

        return customCache;
    }

    private DTOConfiguration.Config.LicenseAgreement parseLicenseAgreement(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.LicenseAgreementImpl impl = new DTOConfigurationImpl.ConfigImpl.LicenseAgreementImpl();

        if (json.has("agreement_date")) {
            try {
                impl.setAgreementDate(json.getString("agreement_date"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("agreement_date", "bad_type", "default_substituted");
            }
        }

        if (json.has("privacy_policy_url")) {
            try {
                impl.setPrivacyPolicyUrl(json.getString("privacy_policy_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("privacy_policy_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("terms_of_use_url")) {
            try {
                impl.setTermsOfUseUrl(json.getString("terms_of_use_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("terms_of_use_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("changes_high_level_summary_url")) {
            try {
                impl.setChangesHighLevelSummaryUrl(json.getString("changes_high_level_summary_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("changes_high_level_summary_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("newsletters_checkbox_initial_dialog")) {
            try {
                // Both newsletter dialog fields share the same three allowed values. An unknown
                // value keeps the default without throwing.
                Set<String> newsletters_checkbox_initial_dialogAllowedValues = new HashSet<>(Arrays.asList("disabled", "only_first_time", "always"));

                String newsletters_checkbox_initial_dialogTmp = json.getString("newsletters_checkbox_initial_dialog");
                if (newsletters_checkbox_initial_dialogAllowedValues.contains(newsletters_checkbox_initial_dialogTmp.toLowerCase(Locale.ENGLISH))) {
                    impl.setNewslettersCheckboxInitialDialog(newsletters_checkbox_initial_dialogTmp);
                } else {
                    analyticsSender.sendParsingConfigError("newsletters_checkbox_initial_dialog", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("newsletters_checkbox_initial_dialog", "bad_type", "default_substituted");
            }
        }

        if (json.has("newsletters_checkbox_agreement_updated_dialog")) {
            try {
                Set<String> newsletters_checkbox_agreement_updated_dialogAllowedValues = new HashSet<>(Arrays.asList("disabled", "only_first_time", "always"));

                String newsletters_checkbox_agreement_updated_dialogTmp = json.getString("newsletters_checkbox_agreement_updated_dialog");
                if (newsletters_checkbox_agreement_updated_dialogAllowedValues.contains(newsletters_checkbox_agreement_updated_dialogTmp.toLowerCase(Locale.ENGLISH))) {
                    impl.setNewslettersCheckboxAgreementUpdatedDialog(newsletters_checkbox_agreement_updated_dialogTmp);
                } else {
                    analyticsSender.sendParsingConfigError("newsletters_checkbox_agreement_updated_dialog", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("newsletters_checkbox_agreement_updated_dialog", "bad_type", "default_substituted");
            }
        }

        if (json.has("accept_checkbox_initial_dialog")) {
            try {
                impl.setAcceptCheckboxInitialDialog(json.getBoolean("accept_checkbox_initial_dialog"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("accept_checkbox_initial_dialog", "bad_type", "default_substituted");
            }
        }

        if (json.has("accept_checkbox_agreement_updated_dialog")) {
            try {
                impl.setAcceptCheckboxAgreementUpdatedDialog(json.getBoolean("accept_checkbox_agreement_updated_dialog"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("accept_checkbox_agreement_updated_dialog", "bad_type", "default_substituted");
            }
        }

        if (json.has("show_relocation_message")) {
            try {
                impl.setShowRelocationMessage(json.getBoolean("show_relocation_message"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_relocation_message", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    private DTOConfiguration.Config.PermittedCookies parsePermittedCookies(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PermittedCookiesImpl impl = new DTOConfigurationImpl.ConfigImpl.PermittedCookiesImpl();

        if (json.has("domain")) {
            try {
                impl.setDomain(json.getString("domain"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("domain", "bad_type", "default_substituted");
            }
        }

        if (json.has("cookie_name")) {
            try {
                impl.setCookieName(json.getString("cookie_name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("cookie_name", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    private DTOConfiguration.Config.RustoreSdk parseRustoreSdk(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.RustoreSdkImpl impl = new DTOConfigurationImpl.ConfigImpl.RustoreSdkImpl();

        if (json.has("init_push_sdk")) {
            try {
                impl.setInitPushSdk(json.getBoolean("init_push_sdk"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("init_push_sdk", "bad_type", "default_substituted");
            }
        }

        if (json.has("push_project_id")) {
            try {
                impl.setPushProjectId(json.getString("push_project_id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("push_project_id", "bad_type", "default_substituted");
            }
        }

        if (json.has("push_analytics_enabled")) {
            try {
                impl.setPushAnalyticsEnabled(json.getBoolean("push_analytics_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("push_analytics_enabled", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * All three fields are optional strings. "type" is stored as given, with no allowed-value
     * check, unlike the enumerated fields elsewhere.
     */
    private DTOConfiguration.Config.Pulse.UrlParam parseUrlParam(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PulseImpl.UrlParamImpl impl = new DTOConfigurationImpl.ConfigImpl.PulseImpl.UrlParamImpl();

        if (json.has("key")) {
            try {
                impl.setKey(json.getString("key"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("key", "bad_type", "default_substituted");
            }
        }

        // "value" is optional here but required in parseRulesExpression. Analytics events for the
        // two use the same key and differ only in the reason codes.
        if (json.has("value")) {
            try {
                impl.setValue(json.getString("value"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("value", "bad_type", "default_substituted");
            }
        }

        if (json.has("type")) {
            try {
                impl.setType(json.getString("type"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * Both fields are required and checked in order. A failure on "name" throws before "type" is
     * looked at.
     */
    private DTOConfiguration.Config.AccountManagerAnalytics parseAccountManagerAnalytics(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AccountManagerAnalyticsImpl impl = new DTOConfigurationImpl.ConfigImpl.AccountManagerAnalyticsImpl();

        if (!json.has("name")) {
            analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("name");
        }
        try {
            impl.setName(json.getString("name"));
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("name");
        }

        if (!json.has("type")) {
            analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("type");
        }
        try {
            impl.setType(json.getString("type"));
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("type");
        }

        return impl;
    }


}
