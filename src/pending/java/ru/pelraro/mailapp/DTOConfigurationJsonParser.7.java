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
 * Turns the remote configuration JSON into DTOConfigurationImpl objects. Optional fields follow
 * one rule: a missing key leaves the setter uncalled, and a value of the wrong type is reported as
 * "bad_type"/"default_substituted" and also leaves the setter uncalled, so the Impl keeps its own
 * default. Required fields are reported as "bad_value"/"configuration_not_accepted" and end
 * parsing with RequiredFieldException.
 */
public class DTOConfigurationJsonParser {

    /**
     * Every error path reports through this, so it must be set before any parse method runs.
     * Reports carry only the bare key, so "enabled" from OrderStatus and from BigBundleSaveConfig
     * look the same.
     */
    private AnalyticsSender analyticsSender;

    /**
     * All scalar fields are optional strings. A non-object "conditions" value is not caught here,
     * so its JSONException leaves this method and drops the whole entry.
     */
    private DTOConfiguration.Config.DeeplinkSmartReply parseDeeplinkSmartReply(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.DeeplinkSmartReplyImpl smartReply = new DTOConfigurationImpl.ConfigImpl.DeeplinkSmartReplyImpl();
        if (json.has("type")) {
            try {
                String tmpstring = json.getString("type");
                smartReply.setType(tmpstring);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
            }
        }
        if (json.has("name")) {
            try {
                String tmpstring = json.getString("name");
                smartReply.setName(tmpstring);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }
        if (json.has("brand_name")) {
            try {
                String tmpstring = json.getString("brand_name");
                smartReply.setBrandName(tmpstring);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("brand_name", "bad_type", "default_substituted");
            }
        }
        if (json.has("deeplink")) {
            try {
                String tmpstring = json.getString("deeplink");
                smartReply.setDeeplink(tmpstring);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("deeplink", "bad_type", "default_substituted");
            }
        }
        // getJSONObject throws if the value is not an object, and nothing here catches it.
        if (json.has("conditions")) {
            smartReply.setConditions(parseDeeplinkSmartReplyConditions(json.getJSONObject("conditions")));
        }
        return smartReply;
    }

    /**
     * Every value must be a JSON array. Any other value throws out of the whole map rather than
     * skipping that key. HashMap does not keep the key order of the source object.
     */
    private Map<String, List<String>> parseStringListMap(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        Iterator<String> keyIter = jsonObject.keys();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            // parseInnerDomains may throw for a bad array, and that also abandons the map built so
            // far.
            map.put(key, parseInnerDomains(jsonObject.getJSONArray(key)));
        }
        return map;
    }

    private DTOConfiguration.Config.OrderStatus parseOrderStatus(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.OrderStatusImpl orderStatus = new DTOConfigurationImpl.ConfigImpl.OrderStatusImpl();
        if (json.has("enabled")) {
            try {
                boolean tmpbool = json.getBoolean("enabled");
                orderStatus.setEnabled(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        return orderStatus;
    }

    /**
     * Any element that is not an object, or any rule that parseRulesBase rejects, throws out of
     * the loop. The whole list is lost, not only that element.
     */
    private List<DTOConfiguration.Config.Promo.PromoPlate.RulesBase> parsePromoRulesBaseList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.Promo.PromoPlate.RulesBase> base_list = new ArrayList<DTOConfiguration.Config.Promo.PromoPlate.RulesBase>();
        for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
            DTOConfiguration.Config.Promo.PromoPlate.RulesBase dtorules = parseRulesBase(jsonArray.getJSONObject(jsonIndex));
            base_list.add(dtorules);
        }

        return base_list;
    }

    /**
     * Same all-or-nothing rule as the other object lists: one bad theme entry fails the whole
     * list.
     */
    private List<DTOConfiguration.Config.UserThemes.ThemesData> parseThemesDataList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.UserThemes.ThemesData> themes_data_list = new ArrayList<DTOConfiguration.Config.UserThemes.ThemesData>();
        for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
            DTOConfiguration.Config.UserThemes.ThemesData dtotheme = parseThemesData(jsonArray.getJSONObject(jsonIndex));
            themes_data_list.add(dtotheme);
        }

        return themes_data_list;
    }

    /**
     * Nested sections are parsed outside the try blocks. A non-object "two_step_auth", "smartlock"
     * or "account_manager" throws and abandons the AuthFlow, even when its other fields are valid.
     */
    private DTOConfiguration.Config.AuthFlow parseAuthFlow(JSONObject jSONObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AuthFlowImpl af = new DTOConfigurationImpl.ConfigImpl.AuthFlowImpl();
        if (jSONObject.has("two_step_auth")) {
            af.setTwoStepAuth(parseTwoStepAuth(jSONObject.getJSONObject("two_step_auth")));
        }
        if (jSONObject.has("email_services_locale_independent_enabled")) {
            try {
                // getBoolean also accepts the strings "true" and "false", in any letter case. Any
                // other value lands in the catch.
                boolean tmpbool = jSONObject.getBoolean("email_services_locale_independent_enabled");
                af.setEmailServicesLocaleIndependentEnabled(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("email_services_locale_independent_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("code_auth_enabled")) {
            try {
                boolean tmpbool = jSONObject.getBoolean("code_auth_enabled");
                af.setCodeAuthEnabled(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("code_auth_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("code_auth_url")) {
            try {
                String tmpstring = jSONObject.getString("code_auth_url");
                af.setCodeAuthUrl(tmpstring);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("code_auth_url", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("oauth_enabled")) {
            try {
                boolean tmpbool = jSONObject.getBoolean("oauth_enabled");
                af.setOauthEnabled(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("oauth_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("refresh_token_update_allowed")) {
            try {
                boolean tmpbool = jSONObject.getBoolean("refresh_token_update_allowed");
                af.setRefreshTokenUpdateAllowed(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("refresh_token_update_allowed", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("new_logins_suppress_oauth")) {
            try {
                // Read as a string, not a boolean, so any string value is stored as given.
                String tmpstring = jSONObject.getString("new_logins_suppress_oauth");
                af.setNewLoginsSuppressOauth(tmpstring);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("new_logins_suppress_oauth", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("existing_logins_suppress_oauth")) {
            try {
                String tmpstring = jSONObject.getString("existing_logins_suppress_oauth");
                af.setExistingLoginsSuppressOauth(tmpstring);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("existing_logins_suppress_oauth", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("multi_account_enabled")) {
            try {
                boolean multiAccountEnabled = jSONObject.getBoolean("multi_account_enabled");
                af.setMultiAccountEnabled(multiAccountEnabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("multi_account_enabled", "bad_type", "default_substituted");
            }
        }
        if (jSONObject.has("smartlock")) {
            af.setSmartlock(parseSmartlock(jSONObject.getJSONObject("smartlock")));
        }
        if (jSONObject.has("account_manager")) {
            af.setAccountManager(parseAccountManager(jSONObject.getJSONObject("account_manager")));
        }

        return af;
    }

    /**
     * One malformed smart-reply object fails the whole list. Elements that parsed earlier are not
     * returned.
     */
    private List<DTOConfiguration.Config.DeeplinkSmartReply> parseDeeplinkSmartReplyList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.DeeplinkSmartReply> smart_reply_list = new ArrayList<DTOConfiguration.Config.DeeplinkSmartReply>();
        for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
            DTOConfiguration.Config.DeeplinkSmartReply dtoreply = parseDeeplinkSmartReply(jsonArray.getJSONObject(jsonIndex));
            smart_reply_list.add(dtoreply);
        }

        return smart_reply_list;
    }

    /**
     * Both fields are optional. An object with neither key still produces an entry with Impl
     * defaults.
     */
    private DTOConfiguration.Config.InstalledPackages parseInstalledPackages(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.InstalledPackagesImpl installedPackages = new DTOConfigurationImpl.ConfigImpl.InstalledPackagesImpl();
        if (json.has("name")) {
            try {
                String tmpstring = json.getString("name");
                installedPackages.setName(tmpstring);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }
        if (json.has("package_name")) {
            try {
                String tmpstring = json.getString("package_name");
                installedPackages.setPackageName(tmpstring);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("package_name", "bad_type", "default_substituted");
            }
        }
        return installedPackages;
    }

    /**
     * The catch sits outside the loop, so elements read before the first bad one are kept and the
     * rest are dropped. An empty array gives an empty list.
     */
    private List<String> parseOverflowList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> accounts_params_list = new ArrayList<String>();
        try {
            for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
                accounts_params_list.add(jsonArray.getString(jsonIndex));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }

        return accounts_params_list;
    }

    /**
     * Unlike parseIntegerList, an unreadable element rejects the configuration instead of trimming
     * the list. The error is always reported under the key "begin", whatever the array holds.
     */
    private List<Integer> parseRequiredIntegerList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<Integer> time_points = new ArrayList<Integer>();
        try {
            for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
                // getInt truncates fractional numbers, so 2.7 becomes 2, and it parses numeric
                // strings. A non-numeric element throws.
                int tmpinteger = jsonArray.getInt(jsonIndex);
                time_points.add(tmpinteger);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("begin");
        }

        return time_points;
    }

    /**
     * Keeps the prefix read before the first bad element, e.g. [10, "x", 30] gives [10]. The
     * failure is reported once, not once per element.
     */
    private List<Integer> parseIntegerList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<Integer> time_points = new ArrayList<Integer>();
        try {
            for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
                int tmpinteger = jsonArray.getInt(jsonIndex);
                time_points.add(tmpinteger);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("time_points", "bad_type", "default_substituted");
        }

        return time_points;
    }

    /**
     * Holds only one nested object. A non-object "messages_in_thread" throws out of this method.
     */
    private DTOConfiguration.Config.BarActions parseBarActions(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.BarActionsImpl barActions = new DTOConfigurationImpl.ConfigImpl.BarActionsImpl();
        if (json.has("messages_in_thread")) {
            barActions.setMessagesInThread(parseMessagesInThread(json.getJSONObject("messages_in_thread")));
        }
        return barActions;
    }

    private DTOConfiguration.Config.AdConfig.Design parseAdDesign(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl design = new DTOConfigurationImpl.ConfigImpl.AdConfigImpl.DesignImpl();
        if (json.has("new_ad_style")) {
            try {
                boolean tmpbool = json.getBoolean("new_ad_style");
                design.setNewAdStyle(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("new_ad_style", "bad_type", "default_substituted");
            }
        }
        if (json.has("show_close")) {
            try {
                boolean tmpbool = json.getBoolean("show_close");
                design.setShowClose(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_close", "bad_type", "default_substituted");
            }
        }
        if (json.has("square_icon")) {
            try {
                boolean tmpbool = json.getBoolean("square_icon");
                design.setSquareIcon(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("square_icon", "bad_type", "default_substituted");
            }
        }
        if (json.has("colored_background")) {
            try {
                boolean tmpbool = json.getBoolean("colored_background");
                design.setColoredBackground(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("colored_background", "bad_type", "default_substituted");
            }
        }
        if (json.has("ads_icon_background_enabled")) {
            try {
                boolean tmpbool = json.getBoolean("ads_icon_background_enabled");
                design.setAdsIconBackgroundEnabled(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ads_icon_background_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("button_for_mt_multiformat_enabled")) {
            try {
                boolean tmpbool = json.getBoolean("button_for_mt_multiformat_enabled");
                design.setButtonForMtMultiformatEnabled(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("button_for_mt_multiformat_enabled", "bad_type", "default_substituted");
            }
        }
        // getInt truncates a fractional value here as well, so 1.9 is stored as 1.
        if (json.has("show_disclaimer_duration")) {
            try {
                int tmpint = json.getInt("show_disclaimer_duration");
                design.setShowDisclaimerDuration(tmpint);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_disclaimer_duration", "bad_type", "default_substituted");
            }
        }

        return design;
    }

    private List<DTOConfiguration.Config.InstalledPackages> parseInstalledPackagesList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.InstalledPackages> installed_packages_list = new ArrayList<DTOConfiguration.Config.InstalledPackages>();
        for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
            DTOConfiguration.Config.InstalledPackages dtoinstalled = parseInstalledPackages(jsonArray.getJSONObject(jsonIndex));
            installed_packages_list.add(dtoinstalled);
        }

        return installed_packages_list;
    }

    /**
     * Same prefix-keeping rule as parseIntegerList: one non-string element stops reading and later
     * domains are dropped.
     */
    private List<String> parseP2pOutgoingDomains(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> p2p_outgoing_domains = new ArrayList<String>();
        try {
            for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
                String tmpstring = jsonArray.getString(jsonIndex);
                p2p_outgoing_domains.add(tmpstring);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("p2p_outgoing_domains", "bad_type", "default_substituted");
        }

        return p2p_outgoing_domains;
    }

    /**
     * Both keys are required, and "begin" is checked first, so a range missing both reports only
     * "begin". A present value that fails the pattern leaves its setter uncalled but does not
     * reject the range.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.RulesCalendarRange parseRulesCalendarRange(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCalendarRangeImpl calendarRange = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCalendarRangeImpl();
        if (!json.has("begin")) {
            analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("begin");
        }
        try {
            // dates in dd.MM.yyyy form; other values are skipped
            Pattern pattern = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d");
            // The matcher is created on an empty string and then reset onto the real value, so the
            // same Matcher serves for the check below.
            Matcher matcher = pattern.matcher("");
            String tmpstring = json.getString("begin");
            if (matcher.reset(tmpstring).matches()) {
                calendarRange.setBegin(tmpstring);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("begin");
        }

        if (!json.has("end")) {
            analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("end");
        }
        // Same shape-only check as for "begin". Begin and end are never compared with each other.
        try {
            Pattern pattern = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d");
            Matcher matcher = pattern.matcher("");
            String tmpstring = json.getString("end");
            if (matcher.reset(tmpstring).matches()) {
                calendarRange.setEnd(tmpstring);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("end");
        }

        return calendarRange;
    }

    /**
     * All three values are read with getLong, so fractional numbers are truncated. No range check
     * is made, so zero and negative values are stored as given.
     */
    private DTOConfiguration.Config.TimeSpent parseTimeSpent(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.TimeSpentImpl timeSpent = new DTOConfigurationImpl.ConfigImpl.TimeSpentImpl();
        if (json.has("timer_period")) {
            try {
                long tmplong = json.getLong("timer_period");
                timeSpent.setTimerPeriod(tmplong);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("timer_period", "bad_type", "default_substituted");
            }
        }
        if (json.has("skip_session_period")) {
            try {
                long tmplong = json.getLong("skip_session_period");
                timeSpent.setSkipSessionPeriod(tmplong);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("skip_session_period", "bad_type", "default_substituted");
            }
        }
        if (json.has("launch_timeout")) {
            try {
                long tmplong = json.getLong("launch_timeout");
                timeSpent.setLaunchTimeout(tmplong);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("launch_timeout", "bad_type", "default_substituted");
            }
        }
        return timeSpent;
    }

    private DTOConfiguration.Config.BigBundleSaveConfig parseBigBundleSaveConfig(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.BigBundleSaveConfigImpl bigBundleSaveConfig = new DTOConfigurationImpl.ConfigImpl.BigBundleSaveConfigImpl();
        if (json.has("enabled")) {
            try {
                boolean tmpbool = json.getBoolean("enabled");
                bigBundleSaveConfig.setEnabled(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        // Stored as given, with no lower bound. Zero or a negative threshold is accepted.
        if (json.has("bundle_size_threshold")) {
            try {
                int tmpint = json.getInt("bundle_size_threshold");
                bigBundleSaveConfig.setBundleSizeThreshold(tmpint);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("bundle_size_threshold", "bad_type", "default_substituted");
            }
        }
        return bigBundleSaveConfig;
    }

    /**
     * "name" is required and is checked before "build_info" and "variables". A missing or bad name
     * throws before any nested part is read.
     */
    private DTOConfiguration.Config.DistributorAnchores parseDistributorAnchores(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl anchores = new DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl();
        if (!json.has("name")) {
            analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("name");
        }
        try {
            String tmpstring = json.getString("name");
            anchores.setName(tmpstring);
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("name");
        }

        if (json.has("build_info")) {
            anchores.setBuildInfo(parseBuildInfo(json.getJSONObject("build_info")));
        }
        if (json.has("variables")) {
            // The variables list is parsed by its own method. A failure there propagates and drops
            // this anchor along with the list that contains it.
            anchores.setVariables(parseDistributorVariablesList(json.getJSONArray("variables")));
        }
        return anchores;
    }

    /**
     * A bad element keeps only the URLs read before it.
     */
    private List<String> parseInterceptRequestUrls(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> intercept_request_urls = new ArrayList<String>();
        try {
            for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
                String tmpstring = jsonArray.getString(jsonIndex);
                intercept_request_urls.add(tmpstring);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("intercept_request_urls", "bad_type", "default_substituted");
        }

        return intercept_request_urls;
    }

    /**
     * Same prefix-keeping rule as the other string lists.
     */
    private List<String> parseParamsFromDlToSend(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> params_from_dl_to_send_in_analytic = new ArrayList<String>();
        try {
            for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
                String tmpstring = jsonArray.getString(jsonIndex);
                params_from_dl_to_send_in_analytic.add(tmpstring);
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("params_from_dl_to_send_in_analytic", "bad_type", "default_substituted");
        }

        return params_from_dl_to_send_in_analytic;
    }

    /**
     * Without "conditions" the returned object holds no conditions. With it, any rejected
     * condition fails this whole object.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.RulesCondition parseRulesCondition(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl rulesCondition = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl();
        if (json.has("conditions")) {
            rulesCondition.setConditions(parseRulesConditionsList(json.getJSONArray("conditions")));
        }
        return rulesCondition;
    }

    private DTOConfiguration.Config.ToMyselfMetaThreadConfig parseToMyselfMetaThreadConfig(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ToMyselfMetaThreadConfigImpl toMyselfConfig = new DTOConfigurationImpl.ConfigImpl.ToMyselfMetaThreadConfigImpl();
        if (json.has("enabled_in_settings")) {
            try {
                boolean tmpbool = json.getBoolean("enabled_in_settings");
                toMyselfConfig.setEnabledInSettings(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_in_settings", "bad_type", "default_substituted");
            }
        }
        // Both limits are stored as given, with no range check, so zero or negative values pass
        // through.
        if (json.has("subject_limit_in_symbols")) {
            try {
                int tmpint = json.getInt("subject_limit_in_symbols");
                toMyselfConfig.setSubjectLimitInSymbols(tmpint);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("subject_limit_in_symbols", "bad_type", "default_substituted");
            }
        }
        if (json.has("subjects_max_lines")) {
            try {
                int tmpint = json.getInt("subjects_max_lines");
                toMyselfConfig.setSubjectsMaxLines(tmpint);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("subjects_max_lines", "bad_type", "default_substituted");
            }
        }
        return toMyselfConfig;
    }

    private DTOConfiguration.Config.TrustedMailConfig.BimiConfig parseBimiConfig(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl.BimiConfigImpl bimiConfig = new DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl.BimiConfigImpl();
        if (json.has("enabled_on_list")) {
            try {
                boolean tmpbool = json.getBoolean("enabled_on_list");
                bimiConfig.setEnabledOnList(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_on_list", "bad_type", "default_substituted");
            }
        }
        if (json.has("enabled_on_read_mail")) {
            try {
                boolean tmpbool = json.getBoolean("enabled_on_read_mail");
                bimiConfig.setEnabledOnReadMail(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_on_read_mail", "bad_type", "default_substituted");
            }
        }
        if (json.has("highlight_bimi_important_msg")) {
            try {
                boolean tmpbool = json.getBoolean("highlight_bimi_important_msg");
                bimiConfig.setHighlightBimiImportantMsg(tmpbool);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("highlight_bimi_important_msg", "bad_type", "default_substituted");
            }
        }
        return bimiConfig;
    }

    /**
     * Since "name" is required in each anchor, one anchor without a name rejects the whole list
     * with RequiredFieldException.
     */
    private List<DTOConfiguration.Config.DistributorAnchores> parseDistributorAnchoresList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.DistributorAnchores> anchors_list = new ArrayList<DTOConfiguration.Config.DistributorAnchores>();
        for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
            DTOConfiguration.Config.DistributorAnchores dtodistributor = parseDistributorAnchores(jsonArray.getJSONObject(jsonIndex));
            anchors_list.add(dtodistributor);
        }

        return anchors_list;
    }

    /**
     * getString is not wrapped in a try, so a value it cannot read as a string throws out of the
     * whole map. The result is built fresh on each call.
     */
    private Map<String, String> parseStringMap(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keyIter = jsonObject.keys();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }

    /**
     * Same loop as parseStringMap, with the same behaviour on a bad value.
     */
    private Map<String, String> parseStringPairs(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keyIter = jsonObject.keys();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }

    /**
     * All three keys are required, and they are checked in the order variable, clause, value. The
     * first failure is the only one reported.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions parseRulesConditions(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl.RulesConditionsImpl conditions = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesConditionImpl.RulesConditionsImpl();
        if (!json.has("variable")) {
            analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("variable");
        }
        try {
            String tmpstring = json.getString("variable");
            conditions.setVariable(tmpstring);
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("variable");
        }

        if (!json.has("clause")) {
            analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("clause");
        }
        try {
            // only these comparison operators are accepted
            Set<String> enums = new HashSet<>(Arrays.asList(">", "<", "==", "!=", "<=", ">=", "match"));
            String tmpstring = json.getString("clause");
            // The check ignores letter case, so "MATCH" is accepted. The clause is still stored in
            // its original case, so later code sees "MATCH", not "match".
            if (!enums.contains(tmpstring.toLowerCase(Locale.ENGLISH))) {
                analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("clause");
            }
            conditions.setClause(tmpstring);
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("clause", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("clause");
        }

        if (!json.has("value")) {
            analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("value");
        }
        try {
            String tmpstring = json.getString("value");
            conditions.setValue(tmpstring);
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("value");
        }

        return conditions;
    }

    /**
     * Category names are matched without regard to letter case, and the original spelling is kept.
     * An unknown name is reported but only dropped, and the loop goes on: ["Order", "spam",
     * "fees"] gives ["Order", "fees"].
     */
    private List<String> parseTransactionCategories(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        Set<String> enums = new HashSet<>(Arrays.asList("order", "finance", "registration", "travel", "event", "fees"));
        List<String> transaction_categories_order = new ArrayList<String>();
        try {
            for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
                String tmpstring = jsonArray.getString(jsonIndex);
                if (enums.contains(tmpstring.toLowerCase(Locale.ENGLISH))) {
                    transaction_categories_order.add(tmpstring);
                } else {
                    // The report says "configuration_not_accepted", yet the rest of the list is
                    // still parsed and returned.
                    analyticsSender.sendParsingConfigError("transaction_categories_order", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            // A non-string element ends the loop. Categories accepted before it are kept, and
            // later ones are not read.
            analyticsSender.sendParsingConfigError("transaction_categories_order", "bad_type", "default_substituted");
        }

        return transaction_categories_order;
    }

}
