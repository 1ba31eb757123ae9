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

import ru.pelraro.mailapp.DTOConfiguration.Config.BarActions.MessagesInThread;
import ru.pelraro.mailapp.DTOConfiguration.Config.EsiaConfig;
import ru.pelraro.mailapp.DTOConfiguration.Config.MetaThreadConfig;
import ru.pelraro.mailapp.DTOConfiguration.Config.Portal.Notifications.Experiment;
import ru.pelraro.mailapp.DTOConfiguration.Config.Promo;
import ru.pelraro.mailapp.DTOConfiguration.Config.Promo.CommonRulesCalendarRange;
import ru.pelraro.mailapp.DTOConfiguration.Config.Promo.CommonRulesCondition;
import ru.pelraro.mailapp.DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions;
import ru.pelraro.mailapp.DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton;
import ru.pelraro.mailapp.DTOConfiguration.Config.PromoFeatureConfig;
import ru.pelraro.mailapp.DTOConfiguration.Config.ShrinkConfig;
import ru.pelraro.mailapp.DTOConfiguration.Config.SignOutSection;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.BarActionsImpl.MessagesInThreadImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.EsiaConfigImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl.ExperimentImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl.PromoFeatureConditionsImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.PromoImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesCalendarRangeImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesConditionImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesConditionImpl.CommonRulesConditionsImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl.PrimaryPlateButtonLinkImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.ShrinkConfigImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.SignOutSectionImpl;

/**
 * Builds the configuration DTOs from JSON, with two failure policies. An optional field that is
 * missing or malformed is reported as "bad_type"/"default_substituted" and left at its Impl
 * default. A required field is reported as "configuration_not_accepted" and aborts with
 * RequiredFieldException, which reaches every caller that does not catch it. Errors are reported
 * under the bare JSON key, so "enabled", "variable", "clause" or "begin" from different parsers
 * look the same.
 */
public class DTOConfigurationJsonParser {

    /**
     * Every error path reports through this sender, so it must be set before any parse method
     * runs. If it is null, the first malformed value ends in a NullPointerException instead of a
     * report.
     */
    private AnalyticsSender analyticsSender;

    /**
     * Each optional field is gated by has(), so an absent key sends nothing and leaves the Impl
     * default. A present key whose value has the wrong type is reported as "bad_type" and also
     * leaves the default. This includes JSON null, for which has() is true.
     */
    private DTOConfiguration.Config.SenderKarmaSettings parseSenderKarmaSettings(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.SenderKarmaSettingsImpl senderKarmaSettings = new DTOConfigurationImpl.ConfigImpl.SenderKarmaSettingsImpl();

        if (jsonObject.has("period")) {
            try {
                // getInt coerces before failing: "30" becomes 30 and 30.9 truncates to 30. Only
                // values that cannot become a number reach the catch.
                senderKarmaSettings.setPeriod(jsonObject.getInt("period"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("period",
                        "bad_type", "default_substituted");
            }
        }

        if (jsonObject.has("recognizable_delete_actions_amount")) {
            try {
                senderKarmaSettings.setRecognizableDeleteActionsAmount(jsonObject.getInt("recognizable_delete_actions_amount"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("recognizable_delete_actions_amount",
                        "bad_type", "default_substituted");
            }
        }

        return senderKarmaSettings;
    }

    /**
     * Same partial-list rule as parseAllowedNpcTypes: elements before the first one getString
     * rejects are kept.
     */
    private List<String> parseAllowedMerchants(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        ArrayList<String> allowedMerchants = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                allowedMerchants.add(jsonArray.getString(i));
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("allowed_merchants", "bad_type", "default_substituted");
        }
        return allowedMerchants;
    }

    /**
     * This list is all-or-nothing, unlike the other list parsers. One element getInt rejects
     * discards the whole list and throws RequiredFieldException. The error is reported as "begin",
     * the same name parseCommonRulesCalendarRange uses.
     */
    private List<Integer> parseBeginValues(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        ArrayList<Integer> beginValues = new ArrayList<Integer>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                beginValues.add(jsonArray.getInt(i));
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("begin");
        }

        return beginValues;
    }

    /**
     * Items are matched case-insensitively and stored as written, so "SPAM" is accepted and kept
     * as "SPAM". An unknown item is reported and skipped while the loop continues. Only an element
     * getString rejects stops the loop, keeping items read so far.
     */
    private List<String> parseEnabledSounds(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        String desiredSoundStrs[] = {"error", "send", "spam", "remove", "select"};
        Set<String> acceptableSounds = new HashSet<String>(Arrays.asList(desiredSoundStrs));

        ArrayList<String> enabledSounds = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String sound = jsonArray.getString(i);
                // Locale.ENGLISH keeps lowercasing independent of the device locale. Under a
                // Turkish default, "I" would lower to a dotless "ı" and miss the set.
                if (acceptableSounds.contains(sound.toLowerCase(Locale.ENGLISH))) {
                    enabledSounds.add(sound);
                } else {
                    analyticsSender.sendParsingConfigError("enabled_sounds",
                            "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("enabled_sounds", "bad_type", "default_substituted");
        }

        return enabledSounds;
    }

    /**
     * Same partial-list rule: a failing element ends the loop and keeps earlier entries.
     */
    private List<String> parseMerchantsRequiredSubject(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        ArrayList<String> merchantsRequiredSubject = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                merchantsRequiredSubject.add(jsonArray.getString(i));
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("merchants_required_subject",
                    "bad_type", "default_substituted");
        }
        return merchantsRequiredSubject;
    }

    private PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonLink parsePrimaryPlateButtonLink(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        PrimaryPlateButtonLinkImpl primaryPlateButtonLink = new PrimaryPlateButtonLinkImpl();
        if (jsonObject.has("url")) {
            try {
                primaryPlateButtonLink.setUrl(jsonObject.getString("url"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("url",
                        "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("appendGet")) {
            try {
                // getBoolean also accepts the strings "true" and "false" in any case. Other
                // strings and numbers reach the catch.
                primaryPlateButtonLink.setAppendGet(jsonObject.getBoolean("appendGet"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("appendGet",
                        "bad_type", "default_substituted");
            }
        }

        return primaryPlateButtonLink;
    }

    /**
     * No range checks are applied. start_hour, end_hour, the period, the flex and the size limits
     * are stored as given, so start_hour 25 or a negative time_period is kept.
     */
    private ShrinkConfig parseShrinkConfig(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        ShrinkConfigImpl shrinkConfig = new ShrinkConfigImpl();

        if (jsonObject.has("enabled")) {
            try {
                shrinkConfig.setEnabled(jsonObject.getBoolean("enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled",
                        "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("max_missed_starts")) {
            try {
                shrinkConfig.setMaxMissedStarts(jsonObject.getInt("max_missed_starts"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("max_missed_starts",
                        "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("time_period")) {
            try {
                shrinkConfig.setTimePeriod(jsonObject.getInt("time_period"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("time_period",
                        "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("time_flex")) {
            try {
                shrinkConfig.setTimeFlex(jsonObject.getInt("time_flex"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("time_flex",
                        "bad_type", "default_substituted");
            }
        }
        // start_hour and end_hour are read independently. Nothing requires start_hour to be below
        // end_hour.
        if (jsonObject.has("start_hour")) {
            try {
                shrinkConfig.setStartHour(jsonObject.getInt("start_hour"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("start_hour",
                        "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("end_hour")) {
            try {
                shrinkConfig.setEndHour(jsonObject.getInt("end_hour"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("end_hour",
                        "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("shrink_attachments_limit_size_mb")) {
            try {
                shrinkConfig.setShrinkAttachmentsLimitSizeMb(jsonObject.getInt("shrink_attachments_limit_size_mb"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("shrink_attachments_limit_size_mb",
                        "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("shrink_soft_mode_period_in_days")) {
            try {
                shrinkConfig.setShrinkSoftModePeriodInDays(jsonObject.getInt("shrink_soft_mode_period_in_days"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("shrink_soft_mode_period_in_days",
                        "bad_type", "default_substituted");
            }
        }

        return shrinkConfig;
    }

    /**
     * A bad element stops the loop but keeps the elements read before it. For example, [1, 2, "x",
     * 4] returns [1, 2] with one "default_substituted" report, so the caller stores a partial
     * list, not a default.
     */
    private List<Integer> parseAllowedNpcTypes(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        ArrayList<Integer> allowedNpcTypes = new ArrayList<Integer>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                allowedNpcTypes.add(jsonArray.getInt(i));
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("allowed_npc_types",
                    "bad_type", "default_substituted");
        }

        return allowedNpcTypes;
    }

    private CommonRulesCalendarRange parseCommonRulesCalendarRange(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        CommonRulesCalendarRangeImpl commonRulesCalendarRange = new CommonRulesCalendarRangeImpl();

        // "begin" and "end" are required. A missing key, or a value getString rejects, is reported
        // and throws RequiredFieldException. A string that lacks the dd.dd.dddd shape is handled
        // differently: the field stays unset and no report or exception follows.
        if (jsonObject.has("begin")) {
            try {
                String begin = jsonObject.getString("begin");
                // The pattern checks shape only, not a real date. "31.12.2024" and "99.99.0000"
                // both match. "1.12.2024" (one-digit day) and "2024-12-31" do not.
                Pattern pattern = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d");
                Matcher matcher = pattern.matcher("");
                if (matcher.reset(begin).matches()) {
                    commonRulesCalendarRange.setBegin(begin);
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("begin");
            }
        } else {
            analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("begin");
        }

        // Same rules as "begin" above. Nothing compares end with begin, so an end earlier than
        // begin is kept.
        if (jsonObject.has("end")) {
            try {
                String end = jsonObject.getString("end");
                Pattern pattern = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d\\d\\d\\d");
                Matcher matcher = pattern.matcher("");
                if (matcher.reset(end).matches()) {
                    commonRulesCalendarRange.setEnd(end);
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("end");
            }
        } else {
            analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("end");
        }

        return commonRulesCalendarRange;
    }

    private EsiaConfig parseEsiaConfig(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        EsiaConfigImpl esiaConfig = new EsiaConfigImpl();

        if (jsonObject.has("enabled_login")) {
            try {
                esiaConfig.setEnabledLogin(jsonObject.getBoolean("enabled_login"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled_login",
                        "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_registration")) {
            try {
                esiaConfig.setEnabledRegistration(jsonObject.getBoolean("enabled_registration"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("enabled_registration",
                        "bad_type", "default_substituted");
            }
        }

        return esiaConfig;
    }

    /**
     * Same partial-list rule: a failing element ends the loop and keeps earlier entries.
     */
    private List<String> parseMerchantsWithVisaSupport(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        ArrayList<String> merchantsWithVisaSupport = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                merchantsWithVisaSupport.add(jsonArray.getString(i));
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("merchants_with_visa_support",
                    "bad_type", "default_substituted");
        }

        return merchantsWithVisaSupport;
    }

    /**
     * getJSONArray sits outside any try here. If "common_rules" or "leeloo_plates" is not an
     * array, JSONException leaves parsePromo instead of being reported and defaulted.
     */
    private Promo parsePromo(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        PromoImpl promo = new PromoImpl();

        if (jsonObject.has("common_rules")) {
            promo.setCommonRules(parseCommonRulesList(jsonObject.getJSONArray("common_rules")));
        }
        if (jsonObject.has("leeloo_plates")) {
            promo.setPromoPlates(parsePromoPlates(jsonObject.getJSONArray("leeloo_plates")));
        }

        return promo;
    }

    private SignOutSection parseSignOutSection(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        SignOutSectionImpl signOutSection = new SignOutSectionImpl();

        if (jsonObject.has("add_account_button_enabled")) {
            try {
                signOutSection.setAddAccountButtonEnabled(jsonObject.getBoolean("add_account_button_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("add_account_button_enabled",
                        "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("number_of_exit_or_add_account_pop_up_impressions")) {
            try {
                signOutSection.setNumberOfExitOrAddAccountPopUpImpressions(jsonObject.getInt("number_of_exit_or_add_account_pop_up_impressions"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("number_of_exit_or_add_account_pop_up_impressions",
                        "bad_type", "default_substituted");
            }
        }

        return signOutSection;
    }

    /**
     * alwaysHidden and alwaysShown accept the same five actions. Nothing here stops one action
     * from appearing in both lists.
     */
    private List<String> parseAlwaysHidden(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        String desiredActionStrs[] = {"move", "spam", "archive", "delete", "flag"};
        Set<String> acceptableActions = new HashSet<String>(Arrays.asList(desiredActionStrs));

        ArrayList<String> alwaysHidden = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String action = jsonArray.getString(i);
                // With the default locale, "ARCHIVE" could lower to "archıve" and be rejected.
                // Locale.ENGLISH gives "archive".
                if (acceptableActions.contains(action.toLowerCase(Locale.ENGLISH))) {
                    alwaysHidden.add(action);
                } else {
                    analyticsSender.sendParsingConfigError("alwaysHidden",
                            "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("alwaysHidden", "bad_type", "default_substituted");
        }

        return alwaysHidden;
    }

    private CommonRulesCondition parseCommonRulesCondition(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        CommonRulesConditionImpl commonRulesCondition = new CommonRulesConditionImpl();

        // "conditions" that is not an array throws JSONException out of this method. An absent key
        // leaves the default.
        if (jsonObject.has("conditions")) {
            commonRulesCondition.setConditions(parseCommonRulesConditionsList(jsonObject.getJSONArray("conditions")));
        }

        return commonRulesCondition;
    }

    /**
     * Same partial-list rule: a failing element ends the loop and keeps earlier entries.
     */
    private List<String> parseExcludedMerchants(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        ArrayList<String> excludedMerchants = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                excludedMerchants.add(jsonArray.getString(i));
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("excluded_merchants", "bad_type", "default_substituted");
        }
        return excludedMerchants;
    }

    private MessagesInThread parseMessagesInThread(JSONObject jsonObject) throws JSONException, RequiredFieldException {
       MessagesInThreadImpl messagesInThread = new MessagesInThreadImpl();
        // These getJSONArray calls are not wrapped. A non-array "alwaysShown", "ifRoom" or
        // "alwaysHidden" throws JSONException to the caller rather than defaulting.
        if (jsonObject.has("alwaysShown")) {
            messagesInThread.setAlwaysShown(parseAlwaysShown(jsonObject.getJSONArray("alwaysShown")));
        }

        if (jsonObject.has("ifRoom")) {
            messagesInThread.setIfRoom(parseActionList(jsonObject.getJSONArray("ifRoom")));
        }
        if (jsonObject.has("alwaysHidden")) {
            messagesInThread.setAlwaysHidden(parseAlwaysHidden(jsonObject.getJSONArray("alwaysHidden")));
        }

        return messagesInThread;
    }

    /**
     * "variable", "clause" and "value" are all required and are checked in that order. Only the
     * first failing field is reported, because the throw ends the method.
     */
    private PromoFeatureConfig.PromoFeatureConditions parsePromoFeatureConditions(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        PromoFeatureConditionsImpl promoFeatureConditions = new PromoFeatureConditionsImpl();

        if (jsonObject.has("variable")) {
            try {
                promoFeatureConditions.setVariable(jsonObject.getString("variable"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("variable",
                        "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("variable");
            }
        } else {
            analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("variable");
        }

        if (jsonObject.has("clause")) {
            try {
                // The clause must be one of these seven operators. An unknown clause rejects the
                // whole condition, unlike "importance" in parseExperiment, which only reports.
                String desiredClauseStrs[] = {">", "<", "==", "!=", "<=", ">=", "match"};
                Set<String> acceptableClause = new HashSet<String>(Arrays.asList(desiredClauseStrs));
                String clause = jsonObject.getString("clause");
                // Lowercasing only affects "match". "MATCH" passes and is stored as "MATCH".
                if (acceptableClause.contains(clause.toLowerCase(Locale.ENGLISH))) {
                    promoFeatureConditions.setClause(clause);
                } else {
                    analyticsSender.sendParsingConfigError("clause",
                            "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("clause");
                }

            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("clause",
                        "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("clause");
            }
        } else {
            analyticsSender.sendParsingConfigError("clause",
                    "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("clause");
        }

        if (jsonObject.has("value")) {
            try {
                promoFeatureConditions.setValue(jsonObject.getString("value"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("value",
                        "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
        } else {
            analyticsSender.sendParsingConfigError("value",
                    "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("value");
        }

        return promoFeatureConditions;
    }

    /**
     * Accepts only "mail" and "cloud", compared case-insensitively. "MAIL" is kept as "MAIL".
     * Unknown tabs are reported but do not stop the loop.
     */
    private List<String> parseSingleSearchTabs(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        String desiredSearchTabStrs[] = {"mail", "cloud"};
        Set<String> acceptableSearchTabs = new HashSet<String>(Arrays.asList(desiredSearchTabStrs));

        ArrayList<String> singleSearchTabs = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String singleSearchTab = jsonArray.getString(i);
                if (acceptableSearchTabs.contains(singleSearchTab.toLowerCase(Locale.ENGLISH))) {
                    singleSearchTabs.add(singleSearchTab);
                } else {
                    analyticsSender.sendParsingConfigError("single_search_tabs",
                            "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("single_search_tabs", "bad_type", "default_substituted");
        }

        return singleSearchTabs;
    }

    /**
     * Same filtering as parseAlwaysHidden: case-insensitive match, original spelling stored,
     * unknown items reported and skipped.
     */
    private List<String> parseAlwaysShown(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        String desiredActionStrs[] = {"move", "spam", "archive", "delete", "flag"};
        Set<String> acceptableActions = new HashSet<String>(Arrays.asList(desiredActionStrs));

        ArrayList<String> alwaysShown = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String action = jsonArray.getString(i);
                if (acceptableActions.contains(action.toLowerCase(Locale.ENGLISH))) {
                    alwaysShown.add(action);
                } else {
                    analyticsSender.sendParsingConfigError("alwaysShown",
                            "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException ex) {
            analyticsSender.sendParsingConfigError("alwaysShown", "bad_type", "default_substituted");
        }

        return alwaysShown;
    }

    /**
     * Same required-field rules and check order as parsePromoFeatureConditions.
     */
    private CommonRulesConditions parseCommonRulesConditions(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        CommonRulesConditionsImpl commonRulesConditions = new CommonRulesConditionsImpl();

        if (jsonObject.has("variable")) {
            try {
                commonRulesConditions.setVariable(jsonObject.getString("variable"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("variable",
                        "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("variable");
            }
        } else {
            analyticsSender.sendParsingConfigError("variable", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("variable");
        }

        if (jsonObject.has("clause")) {
            try {
                // Same seven operators as parsePromoFeatureConditions. The two sets have to be
                // kept in step by hand.
                String desiredClauseStrs[] = {">", "<", "==", "!=", "<=", ">=", "match"};
                Set<String> acceptableClause = new HashSet<String>(Arrays.asList(desiredClauseStrs));
                String clause = jsonObject.getString("clause");
                if (acceptableClause.contains(clause.toLowerCase(Locale.ENGLISH))) {
                    commonRulesConditions.setClause(clause);
                } else {
                    analyticsSender.sendParsingConfigError("clause",
                            "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("clause");
                }

            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("clause",
                        "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("clause");
            }
        } else {
            analyticsSender.sendParsingConfigError("clause",
                    "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("clause");
        }

        if (jsonObject.has("value")) {
            try {
                commonRulesConditions.setValue(jsonObject.getString("value"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("value",
                        "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
        } else {
            analyticsSender.sendParsingConfigError("value",
                    "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("value");
        }

        return commonRulesConditions;
    }

    private Experiment parseExperiment(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        ExperimentImpl experiment = new ExperimentImpl();

        // Every experiment field is optional. A bad value is reported and skipped, so an
        // experiment with none of its keys still parses to an all-default object.
        if (jsonObject.has("app_id")) {
            try {
                experiment.setAppId(jsonObject.getString("app_id"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("app_id",
                        "bad_type", "default_substituted");
            }
        }

        if (jsonObject.has("experiment_id")) {
            try {
                experiment.setExperimentId(jsonObject.getString("experiment_id"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("experiment_id",
                        "bad_type", "default_substituted");
            }
        }

        if (jsonObject.has("experiment_channel_name")) {
            try {
                experiment.setExperimentChannelName(jsonObject.getString("experiment_channel_name"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("experiment_channel_name",
                        "bad_type", "default_substituted");
            }
        }

        // An unknown importance is reported as "configuration_not_accepted" but does not throw.
        // The field keeps its default and the rest of the experiment is still parsed.
        if (jsonObject.has("importance")) {
            try {
                String desiredImportanceStrs[] = {"importance_min", "importance_low", "importance_default", "importance_high"};
                Set<String> acceptableImportance = new HashSet<String>(Arrays.asList(desiredImportanceStrs));
                String importance = jsonObject.getString("importance");
                // Matching is case-insensitive, but the value is stored as written.
                // "IMPORTANCE_HIGH" is accepted and kept in upper case.
                if (acceptableImportance.contains(importance.toLowerCase(Locale.ENGLISH))) {
                    experiment.setImportance(importance);
                } else {
                    analyticsSender.sendParsingConfigError("importance",
                            "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("importance",
                        "bad_type", "default_substituted");
            }
        }

        // Each boolean defaults independently. A malformed "sound_enabled" does not affect
        // "vibration_enabled".
        if (jsonObject.has("sound_enabled")) {
            try {
                experiment.setSoundEnabled(jsonObject.getBoolean("sound_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("sound_enabled",
                        "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("vibration_enabled")) {
            try {
                experiment.setVibrationEnabled(jsonObject.getBoolean("vibration_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("vibration_enabled",
                        "bad_type", "default_substituted");
            }
        }

        return experiment;
    }

    private MetaThreadConfig parseMetaThreadConfig(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        MetaThreadConfigImpl metaThreadConfig = new MetaThreadConfigImpl();

        if (jsonObject.has("show_subject")) {
            try {
                metaThreadConfig.setShowSubject(jsonObject.getBoolean("show_subject"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("show_subject",
                        "bad_type", "default_substituted");
            }
        }

        // "folders", "status" and "metathreads_promo" are fetched outside any try. A value of the
        // wrong JSON type throws JSONException out of parseMetaThreadConfig, while the boolean
        // flags around them only report and default.
        if (jsonObject.has("folders")) {
            metaThreadConfig.setFolders(parseLongList(jsonObject.getJSONArray("folders")));
        }

        if (jsonObject.has("status")) {
            metaThreadConfig.setStatus(parseMetaThreadStatus(jsonObject.getJSONObject("status")));
        }

        if (jsonObject.has("show_new_counter")) {
            try {
                metaThreadConfig.setShowNewCounter(jsonObject.getBoolean("show_new_counter"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("show_new_counter",
                        "bad_type", "default_substituted");
            }
        }

        if (jsonObject.has("bold_domains_enabled")) {
            try {
                metaThreadConfig.setBoldDomainsEnabled(jsonObject.getBoolean("bold_domains_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("bold_domains_enabled",
                        "bad_type", "default_substituted");
            }
        }

        if (jsonObject.has("undo_enabled")) {
            try {
                metaThreadConfig.setUndoEnabled(jsonObject.getBoolean("undo_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("undo_enabled",
                        "bad_type", "default_substituted");
            }
        }

        if(jsonObject.has("new_settings_enabled")) {
            try {
                metaThreadConfig.setNewSettingsEnabled(jsonObject.getBoolean("new_settings_enabled"));
            } catch (JSONException ex) {
                analyticsSender.sendParsingConfigError("new_settings_enabled", "bad_type", "default_substituted");
            }
        }

        if (jsonObject.has("metathreads_promo")) {
            metaThreadConfig.setPromoConfig(parseMetaThreadsPromoConfig(jsonObject.getJSONObject("metathreads_promo")));
        }

        return metaThreadConfig;
    }

    /**
     * Any condition that fails its required checks throws out of the loop. One bad element
     * therefore drops the whole list rather than only itself.
     */
    private List<PromoFeatureConfig.PromoFeatureConditions> parsePromoFeatureConditionsList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        ArrayList<PromoFeatureConfig.PromoFeatureConditions> promoFeatureConditionsList = new ArrayList<PromoFeatureConfig.PromoFeatureConditions>();
        for (int i = 0; i < jsonArray.length(); i++) {
            promoFeatureConditionsList.add(parsePromoFeatureConditions(jsonArray.getJSONObject(i)));
        }
        return promoFeatureConditionsList;
    }
}
