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

import ru.pelraro.mailapp.DTOConfiguration.Config;

/**
 * Turns each configuration section from JSON into its Impl object. An optional field that is
 * missing keeps the Impl default. An optional field of the wrong type is reported as
 * "bad_type"/"default_substituted" and the default is kept. A required field that is missing or
 * unreadable is reported as "bad_value"/"configuration_not_accepted", and RequiredFieldException
 * then rejects the enclosing object. analyticsSender must be non-null before any field fails to
 * parse.
 */
public class DTOConfigurationJsonParser {
    private AnalyticsSender analyticsSender;

    /**
     * Every field here is optional. No field type error escapes this method; each one is reported
     * and the field keeps its default.
     */
    private Config.BonusOffline parseBonusOffline(JSONObject json) throws JSONException, RequiredFieldException {

        DTOConfigurationImpl.ConfigImpl.BonusOfflineImpl config = new DTOConfigurationImpl.ConfigImpl.BonusOfflineImpl();

        if (json.has("enabled")) {
            try {
                // org.json's getBoolean also accepts the strings "true" and "false" in any case.
                // Only other values reach the catch.
                config.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException ex) {
                // Reports carry only the bare key. An "enabled" failure here cannot be told apart
                // from one in parental control, trusted mail, two-step auth or last seen.
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("promo_in_toolbar_enabled")) {
            try {
                config.setPromoInToolbarEnabled(json.getBoolean("promo_in_toolbar_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("promo_in_toolbar_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("promo_button_new_enabled")) {
            try {
                config.setPromoButtonNewEnabled(json.getBoolean("promo_button_new_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("promo_button_new_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("promo_star_in_sidebar_enabled")) {
            try {
                config.setPromoStarInSidebarEnabled(json.getBoolean("promo_star_in_sidebar_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("promo_star_in_sidebar_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("sync_period_in_days")) {
            try {
                // org.json coerces numbers and numeric strings, so 7.9, "7" and "7.9" all become
                // 7. Only values that cannot be read as a number reach the catch.
                config.setSyncPeriodInDays(json.getInt("sync_period_in_days"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("sync_period_in_days", "bad_type", "default_substituted");
            }
        }

        if (json.has("terms_of_agreement_url")) {
            try {
                config.setTermsOfAgreementUrl(json.getString("terms_of_agreement_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("terms_of_agreement_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("feedback_url")) {
            try {
                config.setFeedbackUrl(json.getString("feedback_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("feedback_url", "bad_type", "default_substituted");
            }
        }

        return config;
    }

    private Config.DistributorAnchores.DistributorVariables parseDistributorVariables(JSONObject json) throws JSONException, RequiredFieldException {

        DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl.DistributorVariablesImpl config =
                new DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl.DistributorVariablesImpl();

        // "name" and "pattern" are both required. Checking "name" first means an entry missing
        // both is reported only for "name".
        if (json.has("name")) {
            try {
                config.setName(json.getString("name"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("name");
            }
        } else {
            analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("name");
        }

        if (json.has("pattern")) {
            try {
                config.setPattern(json.getString("pattern"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("pattern", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("pattern");
            }
        } else {
            analyticsSender.sendParsingConfigError("pattern", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("pattern");
        }

        return config;
    }

    private Config.KasperskyConfig parseKasperskyConfig(JSONObject json) throws JSONException, RequiredFieldException {

        DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl config = new DTOConfigurationImpl.ConfigImpl.KasperskyConfigImpl();

        if (json.has("promo_type")) {
            try {
                Set<String> valuesSet = new HashSet<String>(Arrays.asList(
                        "none",
                        "in_account_drawer",
                        "in_account_drawer_with_later",
                        "backdrop",
                        "backdrop_with_later"));
                String value = json.getString("promo_type");
                // The check is case-insensitive, but the value is stored as received, so
                // "BACKDROP" is accepted and kept in upper case. An unknown value is reported and
                // leaves the default in place. Unlike a required field, it does not reject the
                // config.
                if (valuesSet.contains(value.toLowerCase(Locale.ENGLISH))) {
                    config.setPromoType(value);
                } else {
                    analyticsSender.sendParsingConfigError("promo_type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("promo_type", "bad_type", "default_substituted");
            }
        }

        if (json.has("antivirus_item_enabled")) {
            try {
                config.setAntivirusItemEnabled(json.getBoolean("antivirus_item_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("antivirus_item_enabled", "bad_type", "default_substituted");
            }
        }

        return config;
    }

    private Config.ParentalControl parseParentalControl(JSONObject json) throws JSONException, RequiredFieldException {

        DTOConfigurationImpl.ConfigImpl.ParentalControlImpl config = new DTOConfigurationImpl.ConfigImpl.ParentalControlImpl();

        if (json.has("child_auth_enabled")) {
            try {
                config.setChildAuthEnabled(json.getBoolean("child_auth_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("child_auth_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("enabled")) {
            try {
                config.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("child_trash_enabled")) {
            try {
                config.setChildTrashEnabled(json.getBoolean("child_trash_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("child_trash_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("parent_moderate_plate_enabled")) {
            try {
                config.setParentModeratePlateEnabled(json.getBoolean("parent_moderate_plate_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("parent_moderate_plate_enabled", "bad_type", "default_substituted");
            }
        }

        // Read with getLong, so values beyond the int range are kept. Fractional numbers are
        // truncated by org.json.
        if (json.has("parent_account_sync_interval")) {
            try {
                config.setParentAccountSyncInterval(json.getLong("parent_account_sync_interval"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("parent_account_sync_interval", "bad_type", "default_substituted");
            }
        }

        return config;
    }

    private List<Config.Promo.PromoPlate.RulesCondition.RulesConditions> parseRulesConditionsList(JSONArray array) throws JSONException, RequiredFieldException {

        List<Config.Promo.PromoPlate.RulesCondition.RulesConditions> list = new ArrayList<Config.Promo.PromoPlate.RulesCondition.RulesConditions>();
        for (int i = 0; i < array.length(); ++i) {
            // Neither the JSONException from getJSONObject (element not an object) nor the
            // RequiredFieldException from parseRulesConditions is caught here. One bad element
            // therefore fails the whole list instead of being skipped.
            list.add(parseRulesConditions(array.getJSONObject(i)));
        }

        return list;
    }

    private Config.TrustedMailConfig parseTrustedMailConfig(JSONObject json) throws JSONException, RequiredFieldException {

        DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl config = new DTOConfigurationImpl.ConfigImpl.TrustedMailConfigImpl();

        if (json.has("enabled")) {
            try {
                config.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("bimi")) {
            // Unlike the flags, a "bimi" or "official" value that is not an object throws
            // JSONException out of this method with no report. Exceptions from the nested parsers
            // propagate as well.
            config.setBimi(parseBimiConfig(json.getJSONObject("bimi")));
        }

        if (json.has("official")) {
            config.setOfficial(parseOfficialConfig(json.getJSONObject("official")));
        }

        return config;
    }

    private Config.DistributorAnchores.BuildInfo parseBuildInfo(JSONObject json) throws JSONException, RequiredFieldException {

        DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl.BuildInfoImpl config =
                new DTOConfigurationImpl.ConfigImpl.DistributorAnchoresImpl.BuildInfoImpl();

        if (json.has("board")) {
            try {
                config.setBoard(json.getString("board"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("board", "bad_type", "default_substituted");
            }
        }

        if (json.has("bootloader")) {
            try {
                config.setBootloader(json.getString("bootloader"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("bootloader", "bad_type", "default_substituted");
            }
        }

        if (json.has("brand")) {
            try {
                config.setBrand(json.getString("brand"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("brand", "bad_type", "default_substituted");
            }
        }

        if (json.has("device")) {
            try {
                config.setDevice(json.getString("device"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("device", "bad_type", "default_substituted");
            }
        }

        if (json.has("fingerprint")) {
            try {
                config.setFingerprint(json.getString("fingerprint"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("fingerprint", "bad_type", "default_substituted");
            }
        }

        if (json.has("hardware")) {
            try {
                config.setHardware(json.getString("hardware"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("hardware", "bad_type", "default_substituted");
            }
        }

        if (json.has("manufacturer")) {
            try {
                config.setManufacturer(json.getString("manufacturer"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("manufacturer", "bad_type", "default_substituted");
            }
        }

        if (json.has("model")) {
            try {
                config.setModel(json.getString("model"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("model", "bad_type", "default_substituted");
            }
        }

        if (json.has("product")) {
            try {
                config.setProduct(json.getString("product"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("product", "bad_type", "default_substituted");
            }
        }

        if (json.has("tags")) {
            try {
                config.setTags(json.getString("tags"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("tags", "bad_type", "default_substituted");
            }
        }

        if (json.has("time")) {
            try {
                config.setTime(json.getString("time"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("time", "bad_type", "default_substituted");
            }
        }

        return config;
    }

    private List<Config.DistributorAnchores.DistributorVariables> parseDistributorVariablesList(JSONArray array) throws JSONException, RequiredFieldException {

        List<Config.DistributorAnchores.DistributorVariables> list = new ArrayList<Config.DistributorAnchores.DistributorVariables>();
        for (int i = 0; i < array.length(); ++i) {
            // As with rules conditions, one entry without a readable "name" or "pattern" fails the
            // whole list, not just that entry.
            list.add(parseDistributorVariables(array.getJSONObject(i)));
        }

        return list;
    }

    private List<String> parseKeyboardsWhiteList(JSONArray array) throws JSONException, RequiredFieldException {

        List<String> list = new ArrayList<String>();
        // The try wraps the whole loop, so the first element that cannot be read as a string ends
        // it. Earlier elements stay in the returned list, later ones are dropped, and a single
        // "bad_type" report is sent.
        try {
            for (int i = 0; i < array.length(); ++i) {
                list.add(array.getString(i));
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("keyboards_white_list", "bad_type", "default_substituted");
        }

        return list;
    }

    private List<String> parsePayFromLetterPlates(JSONArray array) throws JSONException, RequiredFieldException {

        Set<String> valuesSet = new HashSet<String>(Arrays.asList(
                "dataset",
                "promo",
                "gibdd",
                "mobiles_payment",
                "moneta",
                "mos_ru"));

        List<String> list = new ArrayList<String>();
        // Unknown values are dropped one at a time, with one report each, and accepted values keep
        // their original case. ["Promo", "x", "gibdd"] gives ["Promo", "gibdd"] and one
        // "bad_value" report. An element that cannot be read as a string still ends the loop, as
        // in the unvalidated lists.
        try {
            for (int i = 0; i < array.length(); ++i) {
                String value = array.getString(i);
                if (valuesSet.contains(value.toLowerCase(Locale.ENGLISH))) {
                    list.add(value);
                } else {
                    analyticsSender.sendParsingConfigError("pay_from_letter_plates", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("pay_from_letter_plates", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * "event" and "period" are required and checked in that order. "min" and "max" are optional
     * and fall back to the defaults.
     */
    private Config.Promo.PromoPlate.RulesCounter parseRulesCounter(JSONObject json) throws JSONException, RequiredFieldException {

        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCounterImpl config =
                new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesCounterImpl();

        if (json.has("event")) {
            try {
                Set<String> valuesSet = new HashSet<String>(Arrays.asList(
                        "launch",
                        "calendarday",
                        "usageday",
                        "impression",
                        "abandoned",
                        "postponed",
                        "action"));
                String value = json.getString("event");
                if (valuesSet.contains(value.toLowerCase(Locale.ENGLISH))) {
                    config.setEvent(value);
                } else {
                    analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
                    // RequiredFieldException is not a JSONException, so the catch below does not
                    // intercept this throw. The value is reported once, by the line above, and
                    // then leaves the method directly.
                    throw new RequiredFieldException("event");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("event");
            }
        } else {
            analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("event");
        }

        // The period check runs only after a valid "event", so an entry bad in both is reported
        // only for "event".
        if (json.has("period")) {
            try {
                // A named period or a duration of months and/or days, e.g. "3m", "10d", "1m15d"
                String regex = "session|version|ever|((\\d+m)|(\\d+d)){1,2}";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher("");
                String value = json.getString("period");
                // matches() must cover the whole string and is case-sensitive. "session", "3m",
                // "1m15d" and "15d1m" pass. "SESSION", "2w" and "1m2d3d" (three units, over the
                // {1,2} limit) do not.
                if (matcher.reset(value).matches()) {
                    config.setPeriod(value);
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("period", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("period");
            }
        } else {
            analyticsSender.sendParsingConfigError("period", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("period");
        }

        if (json.has("min")) {
            try {
                config.setMin(json.getInt("min"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("min", "bad_type", "default_substituted");
            }
        }

        if (json.has("max")) {
            try {
                config.setMax(json.getInt("max"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("max", "bad_type", "default_substituted");
            }
        }

        return config;
    }

    private Map<String, String> parseStringMap(JSONObject json) throws JSONException, RequiredFieldException {

        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // getString is not guarded, so one value that cannot be read as a string aborts the
            // whole map with a JSONException and no report. Keys in a JSONObject are unique, so
            // put never overwrites an entry. An empty object gives an empty map.
            map.put(key, json.getString(key));
        }

        return map;
    }

    /**
     * An empty array yields an empty list with no report. Only an unreadable element triggers
     * "bad_type".
     */
    private List<String> parseButtons(JSONArray array) throws JSONException, RequiredFieldException {

        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < array.length(); ++i) {
                list.add(array.getString(i));
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("buttons", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * Returns whatever domains were read before a failure. The Libero and Virgilio parsers differ
     * only in the reported key.
     */
    private List<String> parseLiberoApiDomains(JSONArray array) throws JSONException, RequiredFieldException {

        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < array.length(); ++i) {
                list.add(array.getString(i));
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("domains_for_libero_api", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * Labels are checked case-insensitively against this set and stored as received. Unknown
     * labels are skipped and reported one by one.
     */
    private List<String> parseSearchLabels(JSONArray array) throws JSONException, RequiredFieldException {

        Set<String> valuesSet = new HashSet<String>(Arrays.asList(
                "tagged_urgent",
                "tagged_important",
                "tagged_needs_reply",
                "tagged_documents",
                "tagged_personal"));

        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < array.length(); ++i) {
                String value = array.getString(i);
                if (valuesSet.contains(value.toLowerCase(Locale.ENGLISH))) {
                    list.add(value);
                } else {
                    analyticsSender.sendParsingConfigError("labels_for_search", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("labels_for_search", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * Uses the same allowed values and per-element behaviour as parsePayFromLetterPlates. Each
     * method builds its own set, so editing one list does not change the other.
     */
    private List<String> parsePayFromLetterPlatesInThread(JSONArray array) throws JSONException, RequiredFieldException {

        Set<String> valuesSet = new HashSet<String>(Arrays.asList(
                "dataset",
                "promo",
                "gibdd",
                "mobiles_payment",
                "moneta",
                "mos_ru"));

        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < array.length(); ++i) {
                String value = array.getString(i);
                if (valuesSet.contains(value.toLowerCase(Locale.ENGLISH))) {
                    list.add(value);
                } else {
                    analyticsSender.sendParsingConfigError("pay_from_letter_plates_in_thread", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("pay_from_letter_plates_in_thread", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * All three fields are required. The first one that is missing or unreadable rejects the whole
     * sequence, and the fields after it are not examined.
     */
    private Config.Promo.PromoPlate.RulesDaySequence parseRulesDaySequence(JSONObject json) throws JSONException, RequiredFieldException {

        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesDaySequenceImpl config =
                new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.RulesDaySequenceImpl();

        if (json.has("begin")) {
            // getJSONArray sits outside any try, so a "begin" that is present but not an array
            // escapes as a JSONException with no report. The parsed list is stored through
            // setDays.
            config.setDays(parseRequiredIntegerList(json.getJSONArray("begin")));
        } else {
            analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("begin");
        }

        // A non-integer "step" counts as a bad value here, not a bad type, because the field is
        // required.
        if (json.has("step")) {
            try {
                config.setStep(json.getInt("step"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("step", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("step");
            }
        } else {
            analyticsSender.sendParsingConfigError("step", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("step");
        }

        if (json.has("end")) {
            try {
                config.setEnd(json.getInt("end"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("end");
            }
        } else {
            analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("end");
        }

        return config;
    }

    private Config.AuthFlow.TwoStepAuth parseTwoStepAuth(JSONObject json) throws JSONException, RequiredFieldException {

        DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.TwoStepAuthImpl config = new DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.TwoStepAuthImpl();

        if (json.has("skip_domain_chooser")) {
            try {
                config.setSkipDomainChooser(json.getBoolean("skip_domain_chooser"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("skip_domain_chooser", "bad_type", "default_substituted");
            }
        }

        if (json.has("enabled")) {
            try {
                config.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        // "Top" or "BOTTOM" pass the check and are stored unchanged. Any other string is reported
        // and leaves the default position.
        if (json.has("enter_btn_position")) {
            try {
                Set<String> valuesSet = new HashSet<String>(Arrays.asList(
                        "top",
                        "bottom"));
                String value = json.getString("enter_btn_position");
                if (valuesSet.contains(value.toLowerCase(Locale.ENGLISH))) {
                    config.setEnterBtnPosition(value);
                } else {
                    analyticsSender.sendParsingConfigError("enter_btn_position", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enter_btn_position", "bad_type", "default_substituted");
            }
        }

        if (json.has("immediate_code_auth_enabled")) {
            try {
                config.setImmediateCodeAuthEnabled(json.getBoolean("immediate_code_auth_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("immediate_code_auth_enabled", "bad_type", "default_substituted");
            }
        }

        // The JSON key "code_auth_enabled" maps to setTwoStepCodeAuthEnabled. The key, not the
        // setter name, is what the configuration must contain.
        if (json.has("code_auth_enabled")) {
            try {
                config.setTwoStepCodeAuthEnabled(json.getBoolean("code_auth_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("code_auth_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("immediate_code_auth_url")) {
            try {
                config.setImmediateCodeAuthUrl(json.getString("immediate_code_auth_url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("immediate_code_auth_url", "bad_type", "default_substituted");
            }
        }

        if (json.has("use_provider_info")) {
            try {
                config.setUseProviderInfo(json.getBoolean("use_provider_info"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("use_provider_info", "bad_type", "default_substituted");
            }
        }

        return config;
    }

    /**
     * Behaves like parseButtons but reports under "buttons_for_wear", so the two failures stay
     * distinguishable.
     */
    private List<String> parseWearButtons(JSONArray array) throws JSONException, RequiredFieldException {

        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < array.length(); ++i) {
                list.add(array.getString(i));
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("buttons_for_wear", "bad_type", "default_substituted");
        }

        return list;
    }

    private List<String> parseVirgilioApiDomains(JSONArray array) throws JSONException, RequiredFieldException {

        List<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < array.length(); ++i) {
                list.add(array.getString(i));
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("domains_for_virgilio_api", "bad_type", "default_substituted");
        }

        return list;
    }

    private Config.LastSeen parseLastSeen(JSONObject json) throws JSONException, RequiredFieldException {

        DTOConfigurationImpl.ConfigImpl.LastSeenImpl config = new DTOConfigurationImpl.ConfigImpl.LastSeenImpl();

        if (json.has("enabled")) {
            try {
                config.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("in_address_book_enabled")) {
            try {
                config.setInAddressBookEnabled(json.getBoolean("in_address_book_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("in_address_book_enabled", "bad_type", "default_substituted");
            }
        }

        if (json.has("in_contact_info_enabled")) {
            try {
                config.setInContactInfoEnabled(json.getBoolean("in_contact_info_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("in_contact_info_enabled", "bad_type", "default_substituted");
            }
        }

        // Read as a long like the parental sync interval. A fractional value is truncated rather
        // than reported.
        if (json.has("last_seen_update_ttl")) {
            try {
                config.setLastSeenUpdateTtl(json.getLong("last_seen_update_ttl"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("last_seen_update_ttl", "bad_type", "default_substituted");
            }
        }

        return config;
    }
}
