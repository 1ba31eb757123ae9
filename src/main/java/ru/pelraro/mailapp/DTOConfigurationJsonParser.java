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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import ru.pelraro.mailapp.DTOConfiguration.Config;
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
 * Maps the server configuration JSON onto DTOConfiguration objects, with one setter call per known
 * key. Keys not tested here are ignored without any report. A key that is absent leaves its field
 * untouched and is not reported either.
 */
/**
 * Builds configuration DTOs from parsed JSON. Each parse method creates an Impl, copies in the
 * keys that are present, and returns it. Optional scalar fields follow one rule: a missing key
 * leaves the Impl's initial value. A value of the wrong type is reported as
 * bad_type/default_substituted and skipped, so the remaining fields are still read. Nested arrays
 * and objects are read with getJSONArray or getJSONObject outside any try, so a wrong type there
 * throws JSONException to the caller and sends no report.
 */
/**
 * Builds DTOConfiguration objects from JSON through the Impl setters. A field that is absent never
 * reaches its setter, so the Impl keeps its own default. Problems are reported through
 * analyticsSender, which must be set before any parse that can hit a bad field.
 */
/*
 * Turns JSON configuration into DTOConfiguration objects.
 */
/**
 * Turns the remote configuration JSON into DTOConfigurationImpl objects. Optional fields follow
 * one rule: a missing key leaves the setter uncalled, and a value of the wrong type is reported as
 * "bad_type"/"default_substituted" and also leaves the setter uncalled, so the Impl keeps its own
 * default. Required fields are reported as "bad_value"/"configuration_not_accepted" and end
 * parsing with RequiredFieldException.
 */
/**
 * Turns each configuration section from JSON into its Impl object. An optional field that is
 * missing keeps the Impl default. An optional field of the wrong type is reported as
 * "bad_type"/"default_substituted" and the default is kept. A required field that is missing or
 * unreadable is reported as "bad_value"/"configuration_not_accepted", and RequiredFieldException
 * then rejects the enclosing object. analyticsSender must be non-null before any field fails to
 * parse.
 */
/**
 * Builds the Impl objects behind the DTOConfiguration interfaces from JSON. For an optional field,
 * a missing key leaves the Impl default in place. A wrong type or an out-of-set value is reported
 * to analyticsSender and also leaves the default. A problem with a required field is reported and
 * then thrown as RequiredFieldException.
 */
/**
 * Builds the configuration objects from JSON. Optional fields that are absent keep the defaults of
 * the Impl objects. Optional scalars of the wrong type are reported as bad_type and also keep the
 * default. Required fields that are missing or malformed are reported and raise
 * RequiredFieldException, which aborts the object that holds them.
 */
/**
 * Turns configuration JSON into DTOConfigurationImpl objects. An absent optional key leaves that
 * field at its default. A wrongly typed optional value is reported as
 * "bad_type"/"default_substituted" and also leaves the default. An optional value outside its
 * allowed set is reported as "bad_value"/"configuration_not_accepted" and is skipped. A missing or
 * unusable required field is reported and then thrown as RequiredFieldException.
 */
/**
 * Builds DTOConfigurationImpl objects from configuration JSON under three failure rules. A missing
 * or non-string required field is reported as "bad_value"/"configuration_not_accepted" and aborts
 * the enclosing object with RequiredFieldException. An optional scalar of the wrong type is
 * reported as "bad_type"/"default_substituted" and its setter is skipped, so the Impl keeps
 * whatever value it was constructed with. Nested objects and arrays read with getJSONObject or
 * getJSONArray are not caught here, so a wrong type there propagates as JSONException to the
 * caller.
 */
/**
 * Builds the configuration objects from a JSON tree. Optional fields all follow one rule. When the
 * key is absent, nothing is set. When the value has the wrong type or is outside its allowed set,
 * the problem is reported through analyticsSender and the setter is skipped, so the field keeps
 * whatever default its Impl object starts with. Nested objects and arrays are fetched without a
 * catch, so a wrong type there throws JSONException out of the enclosing parse method.
 */
/**
 * Turns JSON objects into the DTOConfigurationImpl tree. Optional fields that are absent leave the
 * impl default in place. A wrong type is reported as bad_type/default_substituted and the default
 * kept; a required field that is missing or bad is reported as
 * bad_value/configuration_not_accepted and thrown.
 */
/**
 * Builds the configuration DTOs from JSON, with two failure policies. An optional field that is
 * missing or malformed is reported as "bad_type"/"default_substituted" and left at its Impl
 * default. A required field is reported as "configuration_not_accepted" and aborts with
 * RequiredFieldException, which reaches every caller that does not catch it. Errors are reported
 * under the bare JSON key, so "enabled", "variable", "clause" or "begin" from different parsers
 * look the same.
 */
// Turns configuration JSON into DTOConfigurationImpl objects; malformed fields are reported to analytics.
/**
 * Every parser follows one of two rules. A required field that is absent or of the wrong type is
 * reported as "configuration_not_accepted" and then RequiredFieldException is thrown, which aborts
 * everything above it. An optional field of the wrong type is reported as "default_substituted"
 * and skipped, so the Impl keeps its own default. Nested objects and arrays are read with
 * getJSONObject or getJSONArray outside any try, so a wrong container type surfaces as
 * JSONException to the caller.
 */
public class DTOConfigurationJsonParser {

    private AnalyticsSender analyticsSender;

    /**
     * analyticsSender is called on every parse error, so it must be non-null before any malformed
     * input is parsed.
     */
    public DTOConfigurationJsonParser(AnalyticsSender analyticsSender) {
        this.analyticsSender = analyticsSender;
    }

    /**
     * Both branches are optional. An absent key leaves that branch unset rather than empty.
     */
    private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions parseAnyFolderActions(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl anyFolderActions = new DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl();
        if(object.has("has_unread_mail")) {
            anyFolderActions.setHasUnreadMail(parseAnyFolderHasUnreadMail(object.getJSONObject("has_unread_mail")));
        }
        if(object.has("no_unread_mail")) {
            anyFolderActions.setNoUnreadMail(parseAnyFolderNoUnreadMail(object.getJSONObject("no_unread_mail")));
        }
        return anyFolderActions;
    }

    /**
     * All three keys are required and are checked in the order begin, step, end. The first failure
     * throws, so only that key is reported even if later ones are also bad.
     */
    private DTOConfiguration.Config.Promo.CommonRulesDaySequence parseCommonRulesDaySequence(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesDaySequenceImpl commonRulesDaySequence = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesDaySequenceImpl();
        // A missing "begin" throws here, but a "begin" that is not an array escapes as a plain
        // JSONException without a report.
        if(object.has("begin")) {
            commonRulesDaySequence.setSequence(parseBeginValues(object.getJSONArray("begin")));
        } else {
            analyticsSender.sendParsingConfigError("begin", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("begin");
        }
        // A present "step" that getInt rejects is treated the same as a missing one: it is
        // reported and then thrown.
        if(object.has("step")) {
            try {
                commonRulesDaySequence.setStep(object.getInt("step"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("step", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("step");
            }
        } else {
            analyticsSender.sendParsingConfigError("step", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("step");
        }
        if(object.has("end")) {
            try {
                commonRulesDaySequence.setEnd(object.getInt("end"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("end");
            }
        } else {
            analyticsSender.sendParsingConfigError("end", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("end");
        }
        return commonRulesDaySequence;
    }

    /**
     * Any fee that throws RequiredFieldException aborts the whole list. No partial list is
     * returned.
     */
    private List<DTOConfiguration.Config.GooglePay.PaymentPlates.Fee> parseFees(JSONArray array) throws JSONException, RequiredFieldException {
        ArrayList<DTOConfiguration.Config.GooglePay.PaymentPlates.Fee> fees = new ArrayList<DTOConfiguration.Config.GooglePay.PaymentPlates.Fee>();
        for (int i = 0; i < array.length(); i++) {
            fees.add(parseFee(array.getJSONObject(i)));
        }
        return fees;
    }

    /**
     * Reading stops at the first element that getString rejects, and the elements read before it
     * are kept. If the third of five elements fails, the result holds two strings and one error is
     * reported. The list is never null, and an empty array gives an empty list.
     */
    private List<String> parseStrings(JSONArray array) throws JSONException, RequiredFieldException {
        ArrayList<String> strings = new ArrayList<String>();
        try {
            for (int i = 0; i < array.length(); i++) {
                strings.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("more", "bad_type", "default_substituted");
        }
        return strings;
    }

    /**
     * Only "id" is required. Every other field is optional, but nested buttons, rules and
     * statistics can still throw from their own parsers.
     */
    private DTOConfiguration.Config.Promo.PromoPlate parsePromoPlate(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl promoPlate = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl();
        // This is checked first, so a plate without an id fails before any optional field is read
        // or reported.
        if(object.has("id")) {
            try {
                promoPlate.setId(object.getString("id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("id");
            }
        } else {
            analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("id");
        }
        // Optional string fields from here on keep the Impl default when getString rejects the
        // value. Only one "bad_type" report is sent per field.
        if(object.has("stat_id")) {
            try {
                promoPlate.setStatId(object.getString("stat_id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("stat_id", "bad_type", "default_substituted");
            }
        }
        if(object.has("type")) {
            try {
                Set<String> allowedValues = new HashSet<>(Arrays.asList("rate_app", "permission_contacts", "custom", "permission_external_storage", "threads", "add_mailbox", "add_google", "try_beta"));
                String value = object.getString("type");
                // The check lowercases with Locale.ENGLISH so a default locale with special case
                // rules, such as Turkish dotted and dotless i, cannot turn an allowed value into
                // one that is not in the set. Only the check is case-insensitive. The original
                // string is stored unchanged, so "Rate_App" passes and is kept as "Rate_App".
                if(allowedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    promoPlate.setType(value);
                } else {
                    // A value outside the allowed set is reported but not thrown. The field stays
                    // at the Impl default and the rest of the plate is still parsed.
                    analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("type", "bad_type", "default_substituted");
            }
        }
        // The rules list is parsed without a catch, so a bad rule fails the whole plate.
        if(object.has("rules")) {
            promoPlate.setRules(parsePromoRulesBaseList(object.getJSONArray("rules")));
        }
        if(object.has("theme")) {
            try {
                Set<String> allowedValues = new HashSet<>(Arrays.asList("light", "dark", "auto"));
                String value = object.getString("theme");
                if(allowedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    promoPlate.setTheme(value);
                } else {
                    analyticsSender.sendParsingConfigError("theme", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("theme", "bad_type", "default_substituted");
            }
        }
        if(object.has("image")) {
            try {
                promoPlate.setImage(object.getString("image"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("image", "bad_type", "default_substituted");
            }
        }
        if(object.has("avatar")) {
            try {
                promoPlate.setAvatar(object.getString("avatar"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("avatar", "bad_type", "default_substituted");
            }
        }
        if(object.has("background_image")) {
            try {
                promoPlate.setBackgroundImage(object.getString("background_image"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("background_image", "bad_type", "default_substituted");
            }
        }
        if(object.has("background_color")) {
            try {
                promoPlate.setBackgroundColor(object.getString("background_color"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("background_color", "bad_type", "default_substituted");
            }
        }
        if(object.has("header")) {
            try {
                promoPlate.setHeader(object.getString("header"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("header", "bad_type", "default_substituted");
            }
        }
        if(object.has("text")) {
            try {
                promoPlate.setText(object.getString("text"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("text", "bad_type", "default_substituted");
            }
        }
        if(object.has("text_accent")) {
            try {
                promoPlate.setTextAccent(object.getString("text_accent"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("text_accent", "bad_type", "default_substituted");
            }
        }
        // Button objects are parsed without a local catch, so a required-field failure inside a
        // button aborts this plate.
        if(object.has("primary_button")) {
            promoPlate.setPrimaryButton(parsePrimaryPlateButton(object.getJSONObject("primary_button")));
        }
        if(object.has("secondary_button")) {
            promoPlate.setSecondaryButton(parseSecondaryPlateButton(object.getJSONObject("secondary_button")));
        }
        if(object.has("close_button")) {
            promoPlate.setCloseButton(parseCloseButton(object.getJSONObject("close_button")));
        }
        if(object.has("statistics")) {
            promoPlate.setStatistics(parseStatisticsList(object.getJSONArray("statistics")));
        }
        return promoPlate;
    }

    /**
     * Statistics entries are not caught per element. A failure in any one entry propagates to the
     * plate parser.
     */
    private List<DTOConfiguration.Config.Promo.PromoPlate.Statistics> parseStatisticsList(JSONArray array) throws JSONException, RequiredFieldException {
        ArrayList<DTOConfiguration.Config.Promo.PromoPlate.Statistics> statisticsList = new ArrayList<DTOConfiguration.Config.Promo.PromoPlate.Statistics>();
        for (int i = 0; i < array.length(); i++) {
            statisticsList.add(parseStatistics(array.getJSONObject(i)));
        }
        return statisticsList;
    }

    /**
     * Error reports use the bare key "main", the same key that parseAnyFolderNoUnreadMail reports.
     * The two sources cannot be told apart from the report alone.
     */
    private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail parseAnyFolderHasUnreadMail(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl.AnyFolderHasUnreadMailImpl anyFolderHasUnreadMail = new DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl.AnyFolderHasUnreadMailImpl();
        if(object.has("main")) {
            try {
                anyFolderHasUnreadMail.setMainText(object.getString("main"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
            }
        }
        // A non-array "overflow" throws JSONException to the caller instead of being reported.
        if(object.has("overflow")) {
            anyFolderHasUnreadMail.setOverflow(parseStringList(object.getJSONArray("overflow")));
        }
        return anyFolderHasUnreadMail;
    }

    /**
     * "value" is required, so an expression without it, or with a value that getString rejects,
     * aborts the enclosing parse.
     */
    private DTOConfiguration.Config.Promo.CommonRulesExpression parseCommonRulesExpression(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesExpressionImpl commonRulesExpression = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesExpressionImpl();
        if(object.has("value")) {
            try {
                commonRulesExpression.setValue(object.getString("value"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
        } else {
            analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("value");
        }
        return commonRulesExpression;
    }

    /**
     * Reading stops at the first element that getLong rejects, and the longs read before it are
     * kept. If the second of four elements fails, the result holds one value.
     */
    private List<Long> parseLongList(JSONArray array) throws JSONException, RequiredFieldException {
        ArrayList<Long> longs = new ArrayList<Long>();
        try {
            for (int i = 0; i < array.length(); i++) {
                longs.add(array.getLong(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("folders", "bad_type", "default_substituted");
        }
        return longs;
    }

    /**
     * Every field is optional. A wrong type keeps the Impl default for that field only, and the
     * remaining fields are still read.
     */
    private DTOConfiguration.Config.MultiaccPromo parseMultiaccPromo(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MultiaccPromoImpl multiaccPromo = new DTOConfigurationImpl.ConfigImpl.MultiaccPromoImpl();
        if(object.has("enabled")) {
            try {
                multiaccPromo.setEnabled(object.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if(object.has("email_promo_enabled")) {
            try {
                multiaccPromo.setEmailPromoEnabled(object.getBoolean("email_promo_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("email_promo_enabled", "bad_type", "default_substituted");
            }
        }
        // getInt is used here, so the stored period is an int. Values outside the int range are
        // not stored.
        if(object.has("period")) {
            try {
                multiaccPromo.setPeriod(object.getInt("period"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("period", "bad_type", "default_substituted");
            }
        }
        if(object.has("app_runs_before_start")) {
            try {
                multiaccPromo.setAppRunsBeforeStart(object.getInt("app_runs_before_start"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_runs_before_start", "bad_type", "default_substituted");
            }
        }
        if(object.has("force_show")) {
            try {
                multiaccPromo.setForceShow(object.getBoolean("force_show"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_show", "bad_type", "default_substituted");
            }
        }
        return multiaccPromo;
    }

    /**
     * One plate missing a required field, such as "id", throws out of this loop. The whole plate
     * list is then lost, not just that entry.
     */
    private List<DTOConfiguration.Config.Promo.PromoPlate> parsePromoPlates(JSONArray array) throws JSONException, RequiredFieldException {
        ArrayList<DTOConfiguration.Config.Promo.PromoPlate> promoPlates = new ArrayList<DTOConfiguration.Config.Promo.PromoPlate>();
        for (int i = 0; i < array.length(); i++) {
            promoPlates.add(parsePromoPlate(array.getJSONObject(i)));
        }
        return promoPlates;
    }

    /**
     * All four fields are read as strings even when they hold flags. Values are stored as given,
     * with no allowed-value check.
     */
    private DTOConfiguration.Config.MetaThreadConfig.Status parseMetaThreadStatus(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl.StatusImpl status = new DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl.StatusImpl();
        if(object.has("force_enabled")) {
            try {
                status.setForceEnabled(object.getString("force_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_enabled", "bad_type", "default_substituted");
            }
        }
        if(object.has("force_disabled")) {
            try {
                status.setForceDisabled(object.getString("force_disabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_disabled", "bad_type", "default_substituted");
            }
        }
        if(object.has("use_ui_flag")) {
            try {
                status.setUseUiFlag(object.getString("use_ui_flag"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_ui_flag", "bad_type", "default_substituted");
            }
        }
        if(object.has("default_policy")) {
            try {
                status.setDefaultPolicy(object.getString("default_policy"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_policy", "bad_type", "default_substituted");
            }
        }
        return status;
    }

    /**
     * An absent "overflow" leaves the field unset. A present but partly bad array yields the
     * elements read before the bad one.
     */
    private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail parseAnyFolderNoUnreadMail(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl.AnyFolderNoUnreadMailImpl anyFolderNoUnreadMail = new DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl.AnyFolderActionsImpl.AnyFolderNoUnreadMailImpl();
        if(object.has("main")) {
            try {
                anyFolderNoUnreadMail.setMainText(object.getString("main"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("main", "bad_type", "default_substituted");
            }
        }
        if(object.has("overflow")) {
            anyFolderNoUnreadMail.setOverflow(parseOverflowStrings(object.getJSONArray("overflow")));
        }
        return anyFolderNoUnreadMail;
    }

    /**
     * All three keys are required and are checked in order. The first failure throws, so later
     * keys are neither read nor reported.
     */
    private DTOConfiguration.Config.Promo.CommonRulesHelper parseCommonRulesHelper(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesHelperImpl commonRulesHelper = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesHelperImpl();
        if(object.has("index")) {
            try {
                commonRulesHelper.setIndex(object.getInt("index"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("index", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("index");
            }
        } else {
            analyticsSender.sendParsingConfigError("index", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("index");
        }
        if(object.has("show_interval_seconds")) {
            try {
                commonRulesHelper.setShowIntervalSeconds(object.getInt("show_interval_seconds"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_interval_seconds", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("show_interval_seconds");
            }
        } else {
            analyticsSender.sendParsingConfigError("show_interval_seconds", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("show_interval_seconds");
        }
        // The key name says the maximum count is inclusive. This value is stored as read, with no
        // range check.
        if(object.has("max_show_count_inclusive")) {
            try {
                commonRulesHelper.setMaxShowCountInclusive(object.getInt("max_show_count_inclusive"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_show_count_inclusive", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("max_show_count_inclusive");
            }
        } else {
            analyticsSender.sendParsingConfigError("max_show_count_inclusive", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("max_show_count_inclusive");
        }
        return commonRulesHelper;
    }

    /**
     * Reading stops at the first element that getString rejects, and the keys read before it are
     * kept.
     */
    private List<String> parseForbiddenBundleKeys(JSONArray array) throws JSONException, RequiredFieldException {
        ArrayList<String> forbiddenBundleKeys = new ArrayList<String>();
        try {
            for (int i = 0; i < array.length(); i++) {
                forbiddenBundleKeys.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("forbidden_bundle_keys", "bad_type", "default_substituted");
        }
        return forbiddenBundleKeys;
    }

    /**
     * The three flags are independent. A bad type on one leaves the others unaffected.
     */
    private DTOConfiguration.Config.MyTracker parseMyTracker(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MyTrackerImpl myTracker = new DTOConfigurationImpl.ConfigImpl.MyTrackerImpl();
        if(object.has("flush_on_background_enabled")) {
            try {
                myTracker.setFlushOnBackgroundEnabled(object.getBoolean("flush_on_background_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("flush_on_background_enabled", "bad_type", "default_substituted");
            }
        }
        if(object.has("flush_on_account_switch_enabled")) {
            try {
                myTracker.setFlushOnAccountSwitchEnabled(object.getBoolean("flush_on_account_switch_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("flush_on_account_switch_enabled", "bad_type", "default_substituted");
            }
        }
        if(object.has("set_custom_user_ids_call_removed")) {
            try {
                myTracker.setCustomUserIdsCallRemoved(object.getBoolean("set_custom_user_ids_call_removed"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("set_custom_user_ids_call_removed", "bad_type", "default_substituted");
            }
        }
        return myTracker;
    }

    /**
     * Each field is optional and independent. Only "urlParams" can throw, because a non-array
     * value is not caught here.
     */
    private DTOConfiguration.Config.Pulse parsePulse(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PulseImpl pulse = new DTOConfigurationImpl.ConfigImpl.PulseImpl();
        if(object.has("ua_suffix")) {
            try {
                pulse.setUaSuffix(object.getString("ua_suffix"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ua_suffix", "bad_type", "default_substituted");
            }
        }
        if(object.has("newsLimit")) {
            try {
                pulse.setNewsLimit(object.getInt("newsLimit"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("newsLimit", "bad_type", "default_substituted");
            }
        }
        // The JSON key is the plural "urlParams", and the setter takes the parsed list.
        if(object.has("urlParams")) {
            pulse.setUrlParam(parseUrlParamList(object.getJSONArray("urlParams")));
        }
        if(object.has("alpha_enabled")) {
            try {
                pulse.setAlphaEnabled(object.getBoolean("alpha_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("alpha_enabled", "bad_type", "default_substituted");
            }
        }
        // feedTtl is read with getLong rather than getInt, so values beyond the int range are
        // kept.
        if(object.has("feedTtl")) {
            try {
                pulse.setFeedTtl(object.getLong("feedTtl"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("feedTtl", "bad_type", "default_substituted");
            }
        }
        if(object.has("ads_enabled")) {
            try {
                pulse.setAdsEnabled(object.getBoolean("ads_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ads_enabled", "bad_type", "default_substituted");
            }
        }
        if(object.has("plate_provider_items_count")) {
            try {
                pulse.setPlateProviderItemsCount(object.getInt("plate_provider_items_count"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("plate_provider_items_count", "bad_type", "default_substituted");
            }
        }
        if(object.has("olympiad_informer_enabled")) {
            try {
                pulse.setOlympiadInformerEnabled(object.getBoolean("olympiad_informer_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("olympiad_informer_enabled", "bad_type", "default_substituted");
            }
        }
        if(object.has("olympiad_informer_url")) {
            try {
                pulse.setOlympiadInformerUrl(object.getString("olympiad_informer_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("olympiad_informer_url", "bad_type", "default_substituted");
            }
        }
        if(object.has("subscription_settings_enabled")) {
            try {
                pulse.setSubscriptionSettingsEnabled(object.getBoolean("subscription_settings_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("subscription_settings_enabled", "bad_type", "default_substituted");
            }
        }
        return pulse;
    }

    /**
     * imageUrl is the only field and it is required, so an entry without it cannot be built.
     */
    private DTOConfiguration.Config.StickerPack.StickerEntry parseStickerEntry(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.StickerPackImpl.StickerEntryImpl stickerEntry = new DTOConfigurationImpl.ConfigImpl.StickerPackImpl.StickerEntryImpl();
        if(object.has("imageUrl")) {
            try {
                stickerEntry.setImageUrl(object.getString("imageUrl"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("imageUrl", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("imageUrl");
            }
        } else {
            analyticsSender.sendParsingConfigError("imageUrl", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("imageUrl");
        }
        return stickerEntry;
    }

    /**
     * Reading stops at the first element that getString rejects, and the elements read before it
     * are kept. The caller stores that partial list rather than nothing.
     */
    private List<String> parseOverflowStrings(JSONArray array) throws JSONException, RequiredFieldException {
        ArrayList<String> overflowStrings = new ArrayList<String>();
        try {
            for (int i = 0; i < array.length(); i++) {
                overflowStrings.add(array.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }
        return overflowStrings;
    }

    /**
     * Both conditions are optional strings. The regexp is stored as text and is not compiled here,
     * so a malformed pattern is not detected at parse time.
     */
    private DTOConfiguration.Config.DeeplinkSmartReply.Conditions parseDeeplinkConditions(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.DeeplinkSmartReplyImpl.ConditionsImpl conditions = new DTOConfigurationImpl.ConfigImpl.DeeplinkSmartReplyImpl.ConditionsImpl();
        if(object.has("from_regexp")) {
            try {
                conditions.setFromRegexp(object.getString("from_regexp"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("from_regexp", "bad_type", "default_substituted");
            }
        }
        if(object.has("from_domain")) {
            try {
                conditions.setFromDomain(object.getString("from_domain"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("from_domain", "bad_type", "default_substituted");
            }
        }
        return conditions;
    }

    /**
     * Every field is optional. The counts are stored as read, with no lower or upper bound
     * applied.
     */
    private DTOConfiguration.Config.FullscreenMenuItemPromos parseFullscreenMenuItemPromos(JSONObject object) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.FullscreenMenuItemPromosImpl fullscreenMenuItemPromos = new DTOConfigurationImpl.ConfigImpl.FullscreenMenuItemPromosImpl();
        if(object.has("promo_id")) {
            try {
                fullscreenMenuItemPromos.setPromoId(object.getString("promo_id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("promo_id", "bad_type", "default_substituted");
            }
        }
        if(object.has("promo_title")) {
            try {
                fullscreenMenuItemPromos.setPromoTitle(object.getString("promo_title"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("promo_title", "bad_type", "default_substituted");
            }
        }
        if(object.has("promo_description")) {
            try {
                fullscreenMenuItemPromos.setPromoDescription(object.getString("promo_description"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("promo_description", "bad_type", "default_substituted");
            }
        }
        if(object.has("max_showing_number")) {
            try {
                fullscreenMenuItemPromos.setMaxShowingNumber(object.getInt("max_showing_number"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("max_showing_number", "bad_type", "default_substituted");
            }
        }
        if(object.has("showing_frequency")) {
            try {
                fullscreenMenuItemPromos.setShowingFrequency(object.getInt("showing_frequency"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("showing_frequency", "bad_type", "default_substituted");
            }
        }
        if(object.has("menu_item_id")) {
            try {
                fullscreenMenuItemPromos.setMenuItemId(object.getString("menu_item_id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("menu_item_id", "bad_type", "default_substituted");
            }
        }
        return fullscreenMenuItemPromos;
    }

    /**
     * Builds the drawer config from optional keys; an absent key leaves the impl's default in
     * place and is not reported.
     */
    private DTOConfiguration.Config.NewActionsDrawer parseNewActionsDrawer(JSONObject json) throws JSONException, RequiredFieldException {
        final DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl result =
                new DTOConfigurationImpl.ConfigImpl.NewActionsDrawerImpl();
        // A present key of the wrong type, JSON null included, is reported and skipped, so the
        // default stays and the later keys are still read.
        if (json.has("enabled")) {
            try {
                result.setEnabled(json.getBoolean("enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("contacts_count")) {
            try {
                result.setContactsCount(json.getInt("contacts_count"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("contacts_count", "bad_type", "default_substituted");
            }
        }
        if (json.has("create_new_task_enabled")) {
            try {
                result.setCreateNewTaskEnabled(json.getBoolean("create_new_task_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("create_new_task_enabled", "bad_type", "default_substituted");
            }
        }
        if (json.has("create_new_event_enabled")) {
            try {
                result.setCreateNewEventEnabled(json.getBoolean("create_new_event_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("create_new_event_enabled", "bad_type", "default_substituted");
            }
        }
        // Unlike the scalar keys, a wrong type here or inside the nested parse is not caught: the
        // JSONException leaves this method and no drawer is returned.
        if (json.has("apps_name_to_actions")) {
            result.setAppsNameToActions(parseAppsNameToActionsList(json.getJSONArray("apps_name_to_actions")));
        }
        if (json.has("email_to_myself_style")) {
            result.setEmailToMyselfStyle(parseEmailToMyselfStyle(json.getJSONObject(("email_to_myself_style"))));
        }
        return result;
    }

    private DTOConfiguration.Config.PushCategoryMap parsePushCategoryMap(JSONObject json) throws JSONException, RequiredFieldException {
        final DTOConfigurationImpl.ConfigImpl.PushCategoryMapImpl result = new DTOConfigurationImpl.ConfigImpl.PushCategoryMapImpl();
        if (json.has("category_name")) {
            try {
                result.setCategoryName(json.getString("category_name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("category_name", "bad_type", "default_substituted");
            }
        }
        // A non-array "ids" value throws out of this method instead of being reported.
        if (json.has("ids")) {
            result.setIds(parseIdsList(json.getJSONArray("ids")));
        }
        return result;
    }

    private List<DTOConfiguration.Config.StickerPack.StickerEntry> parseStickerEntries(JSONArray json) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.StickerPack.StickerEntry> stickers = new ArrayList<>();
        // One bad entry throws and discards the whole list, unlike parseStringList; an empty array
        // gives an empty list.
        for (int i = 0; i < json.length(); ++i) {
            stickers.add(parseStickerEntry(json.getJSONObject(i)));
        }
        return stickers;
    }

    private List<String> parseStringList(JSONArray json) throws JSONException, RequiredFieldException {
        final List<String> result = new ArrayList<>();
        // A bad element stops parsing; the elements read before it are kept.
        try {
            for (int i = 0; i < json.length(); ++i) {
                result.add(json.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("overflow", "bad_type", "default_substituted");
        }
        return result;
    }
    /**
     * Receives one event for each rejected key: the key name, the reason (bad_type or bad_value)
     * and the outcome (default_substituted or configuration_not_accepted). It is used only on
     * those error paths, so it must be set before a config with a malformed value is parsed. A
     * config that parses cleanly never touches it.
     */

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
            impl.setTrustedUrls(parseStringMap(json.getJSONObject("trusted_urls")));
        }

        if (json.has("internal_api_urls_handlers")) {
            impl.setInternalApiUrlsHandlers(parseStringMap(json.getJSONObject("internal_api_urls_handlers")));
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
            impl.setAppendingQueryParamsRules(parseAppendingQueryParamsRules(json.getJSONArray("appending_query_params_to_links")));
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

        if (json.has("providers")) {
            // The other mail services' IMAP/SMTP servers by domain, kept as the JSON the provider
            // searcher reads.
            String providers = json.getJSONObject("providers").toString();
            impl.setProviders(providers);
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
    /**
     * Must be non-null before any parse call, because every error path calls it and nothing in
     * this class assigns it.
     */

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
            hasUnreadMail.setOverflow(parseOverflowList(jsonObject.getJSONArray("overflow")));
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
            strings.setValues(parseStringMap(jsonObject.getJSONObject("values")));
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
            contactCardActions.setAdditionalActions(parseAdditional(jsonObject.getJSONArray("additional")));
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

    /**
     * All four fields are optional. A value of the wrong type is reported as bad_type and skipped,
     * and the other fields are still read.
     */
    private DTOConfiguration.Config.QrAuth parseQrAuth(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.QrAuthImpl impl = new DTOConfigurationImpl.ConfigImpl.QrAuthImpl();

        if(json.has("web_auth_enabled")) {
            try {
                boolean webAuthEnabled = json.getBoolean("web_auth_enabled");
                impl.setWebAuthEnabled(webAuthEnabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("web_auth_enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("show_confirm_warning")) {
            try {
                boolean showConfirmWarning = json.getBoolean("show_confirm_warning");
                impl.setShowConfirmWarning(showConfirmWarning);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_confirm_warning", "bad_type", "default_substituted");
            }
        }

        if(json.has("show_domain_warning")) {
            try {
                boolean showDomainWarning = json.getBoolean("show_domain_warning");
                impl.setShowDomainWarning(showDomainWarning);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("show_domain_warning", "bad_type", "default_substituted");
            }
        }

        if(json.has("help_no_account")) {
            try {
                String helpNoAccount = json.getString("help_no_account");
                impl.setHelpNoAccount(helpNoAccount);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("help_no_account", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * Returns only the entries that match the pattern. An empty array gives an empty list.
     */
    private List<String> parseLocales(JSONArray json) throws JSONException, RequiredFieldException {
        // Accepts either "xx" or "xx_XX" locale codes
        Pattern p = Pattern.compile("^[a-z]{2}$|^[a-z]{2}_[A-Z]{2}$");
        // One Matcher is made per call and re-pointed at each entry with reset, instead of
        // building a new Matcher for every element.
        Matcher m = p.matcher("");

        List<String> list = new ArrayList<>();
        // The try wraps the whole loop, so a JSONException stops at that element. Entries already
        // added are kept and the rest of the array is dropped.
        try {
            for (int i = 0; i < json.length(); i++) {
                String locale = json.getString(i);
                // For example, "ru" and "ru_RU" pass, but "RU", "ru-RU" and "ru_ru" are rejected.
                // Each rejected entry is reported and skipped without ending the loop.
                if(m.reset(locale).matches()) {
                    list.add(locale);
                } else {
                    analyticsSender.sendParsingConfigError("locales", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("locales", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * Here slot is the only required field, and name and name_res_id are optional.
     */
    private DTOConfiguration.Config.AppWallSectionInfo parseAppWallSectionInfo(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AppWallSectionInfoImpl impl = new DTOConfigurationImpl.ConfigImpl.AppWallSectionInfoImpl();

        if(json.has("name")) {
            try {
                String name = json.getString("name");
                impl.setName(name);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }

        if(json.has("name_res_id")) {
            try {
                String nameResId = json.getString("name_res_id");
                impl.setNameResId(nameResId);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name_res_id", "bad_type", "default_substituted");
            }
        }

        // A missing slot and a non-integer slot both end in the same report and
        // RequiredFieldException. No partly filled section is ever returned.
        if(json.has("slot")) {
            try {
                int slot = json.getInt("slot");
                impl.setSlot(slot);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("slot", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("slot");
            }
        } else {
            analyticsSender.sendParsingConfigError("slot", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("slot");
        }

        return impl;
    }

    /**
     * Every field is optional, so an empty object gives an Impl holding only its defaults.
     */
    private DTOConfiguration.Config.ContactsExport parseContactsExport(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ContactsExportImpl impl = new DTOConfigurationImpl.ConfigImpl.ContactsExportImpl();

        if(json.has("enabled")) {
            try {
                boolean enabled = json.getBoolean("enabled");
                impl.setEnabled(enabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("upload_period_in_hours")) {
            try {
                int uploadPeriodInHours = json.getInt("upload_period_in_hours");
                impl.setUploadPeriodInHours(uploadPeriodInHours);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("upload_period_in_hours", "bad_type", "default_substituted");
            }
        }

        if(json.has("force_export")) {
            try {
                boolean forceExport = json.getBoolean("force_export");
                impl.setForceExport(forceExport);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_export", "bad_type", "default_substituted");
            }
        }

        if(json.has("has_menu_item")) {
            try {
                boolean hasMenuItem = json.getBoolean("has_menu_item");
                impl.setHasMenuItem(hasMenuItem);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("has_menu_item", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * Entries outside the allowed set are dropped one by one. A JSONException ends the loop and
     * keeps whatever was collected before it.
     */
    private List<String> parseActionList(JSONArray json) throws JSONException, RequiredFieldException {
        Set<String> allowedActionListItems = new HashSet<>(Arrays.asList("move", "spam", "archive", "delete", "flag"));
        List<String> actionList = new ArrayList<>();
        try {
            for (int i = 0; i < json.length(); i++) {
                String actionStr = json.getString(i);
                // The match ignores case, but the entry is stored as written. For example, "Spam"
                // is accepted and kept as "Spam", not "spam". Locale.ENGLISH keeps lowercasing the
                // same whatever the device locale is.
                if(allowedActionListItems.contains(actionStr.toLowerCase(Locale.ENGLISH))) {
                    actionList.add(actionStr);
                } else {
                    analyticsSender.sendParsingConfigError("ifRoom", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("ifRoom", "bad_type", "default_substituted");
        }

        return actionList;
    }

    /**
     * Strings are copied without any check. A JSONException keeps the entries read before the
     * failing index.
     */
    private List<String> parseNotificationsSettingsBackport(JSONArray json) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < json.length(); i++) {
                list.add(json.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("notifications_settings_backport", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * There is no try here, so a JSONException from getString goes straight to the caller.
     * JSONObject keys are unique, so put never overwrites an entry. The map is a HashMap, so the
     * key order of the JSON is not kept.
     */
    private Map<String, String> parseQueryParams(JSONObject json) throws JSONException, RequiredFieldException {
        Map<String, String> map = new HashMap<>();
        Iterator<?> keys = json.keys();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            String value = json.getString(key);
            map.put(key, value);
        }

        return map;
    }


    /**
     * Nothing is caught per element. A non-object entry throws JSONException, and one section
     * without a valid slot throws RequiredFieldException, so the whole list fails rather than
     * being shortened.
     */
    private List<DTOConfiguration.Config.AppWallSectionInfo> parseAppWallSectionInfoList(JSONArray json) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.AppWallSectionInfo> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObj = json.getJSONObject(i);
            DTOConfiguration.Config.AppWallSectionInfo appWallInfo = parseAppWallSectionInfo(jsonObj);
            list.add(appWallInfo);
        }
        return list;
    }

    /**
     * A JSONException keeps the URLs read before the failing index and drops the rest.
     */
    private List<String> parseCriticalUrls(JSONArray json) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < json.length(); i++) {
                list.add(json.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("critical_urls", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * The error reports carry only the bare field name, such as "name" or "small". A bad field
     * here is reported under the same key as the same field in ImagesLight or other sections.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData.Dark.ImagesDark parseDarkImages(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl.ImagesDarkImpl impl = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.DarkImpl.ImagesDarkImpl();

        if(json.has("name")) {
            try {
                String name = json.getString("name");
                impl.setName(name);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }

        if(json.has("small")) {
            try {
                String small = json.getString("small");
                impl.setSmall(small);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("small", "bad_type", "default_substituted");
            }
        }

        if(json.has("normal")) {
            try {
                String normal = json.getString("normal");
                impl.setNormal(normal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("normal", "bad_type", "default_substituted");
            }
        }

        if(json.has("large")) {
            try {
                String large = json.getString("large");
                impl.setLarge(large);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("large", "bad_type", "default_substituted");
            }
        }

        if(json.has("xlarge")) {
            try {
                String xlarge = json.getString("xlarge");
                impl.setXlarge(xlarge);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("xlarge", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * Bad values are skipped one field at a time, so one wrong field does not stop the others from
     * being read.
     */
    private DTOConfiguration.Config.NotificationSmartReplies parseNotificationSmartReplies(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.NotificationSmartRepliesImpl impl = new DTOConfigurationImpl.ConfigImpl.NotificationSmartRepliesImpl();

        if(json.has("enabled")) {
            try {
                boolean enabled = json.getBoolean("enabled");
                impl.setEnabled(enabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("mark_read_enabled")) {
            try {
                boolean markReadEnabled = json.getBoolean("mark_read_enabled");
                impl.setMarkReadEnabled(markReadEnabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mark_read_enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("action_on_select")) {
            try {
                // The allowed set is rebuilt on every call. The match ignores case, and the value
                // is stored in its original case.
                Set<String> allowedActionsOnSelect = new HashSet<>(Arrays.asList("edit", "send"));
                String actionOnSelect = json.getString("action_on_select");
                // A string outside the set, such as "reply", is reported as bad_value. The setter
                // is not called, so the default stays in place.
                if(allowedActionsOnSelect.contains(actionOnSelect.toLowerCase(Locale.ENGLISH))) {
                    impl.setActionOnSelect(actionOnSelect);
                } else {
                    analyticsSender.sendParsingConfigError("action_on_select", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("action_on_select", "bad_type", "default_substituted");
            }
        }

        if(json.has("retries_amount_limit")) {
            try {
                int retriesAmountLimit = json.getInt("retries_amount_limit");
                impl.setRetriesAmountLimit(retriesAmountLimit);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("retries_amount_limit", "bad_type", "default_substituted");
            }
        }

        if(json.has("retry_delay")) {
            try {
                int retryDelay = json.getInt("retry_delay");
                impl.setRetryDelay(retryDelay);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("retry_delay", "bad_type", "default_substituted");
            }
        }

        // This field is read as a long, unlike the int retry fields above. A value too large for
        // an int is kept here only.
        if(json.has("send_delay")) {
            try {
                long sendDelay = json.getLong("send_delay");
                impl.setSendDelay(sendDelay);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("send_delay", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * Only default_action is limited to a fixed set of values. The other three fields are
     * booleans.
     */
    private DTOConfiguration.Config.QuickActionSwipeRight parseQuickActionSwipeRight(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.QuickActionSwipeRightImpl impl = new DTOConfigurationImpl.ConfigImpl.QuickActionSwipeRightImpl();

        if(json.has("enabled")) {
            try {
                boolean enabled = json.getBoolean("enabled");
                impl.setEnabled(enabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("vibrate")) {
            try {
                boolean vibrate = json.getBoolean("vibrate");
                impl.setVibrate(vibrate);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("vibrate", "bad_type", "default_substituted");
            }
        }

        if(json.has("default_action")) {
            try {
                // Matching ignores case. For example, "Archive" is accepted and stored as
                // "Archive".
                Set<String> allowedDefaultActionItems = new HashSet<>(Arrays.asList("none", "delete", "read", "archive"));
                String defaultAction = json.getString("default_action");
                if(allowedDefaultActionItems.contains(defaultAction.toLowerCase(Locale.ENGLISH))) {
                    impl.setDefaultAction(defaultAction);
                } else {
                    analyticsSender.sendParsingConfigError("default_action", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_action", "bad_type", "default_substituted");
            }
        }

        if(json.has("enabled_for_custom_archive_folders")) {
            try {
                boolean enabledForCustomArchiveFolders = json.getBoolean("enabled_for_custom_archive_folders");
                impl.setEnabledForCustomArchiveFolders(enabledForCustomArchiveFolders);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_for_custom_archive_folders", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * There is no catch around getJSONObject. If new_mail_suggests is present but is not an
     * object, the JSONException goes to the caller.
     */
    private DTOConfiguration.Config.SuggestsFromClipboard parseSuggestsFromClipboard(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.SuggestsFromClipboardImpl impl = new DTOConfigurationImpl.ConfigImpl.SuggestsFromClipboardImpl();

        if(json.has("new_mail_suggests")) {
            DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests newMailSuggests = parseNewMailSuggests(json.getJSONObject("new_mail_suggests"));
            impl.setNewMailSuggests(newMailSuggests);
        }

        return impl;
    }

    /**
     * Here url_validation_pattern and target_url_location are required, while name,
     * required_attributes and query_params are optional.
     */
    private DTOConfiguration.Config.AppendingQueryParamsRule parseAppendingQueryParamsRule(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AppendingQueryParamsRuleImpl impl = new DTOConfigurationImpl.ConfigImpl.AppendingQueryParamsRuleImpl();

        if(json.has("name")) {
            try {
                String name = json.getString("name");
                impl.setName(name);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }

        // There is no catch around getJSONArray, so a non-array value goes to the caller as
        // JSONException.
        if(json.has("required_attributes")) {
            List<String> list = parseRequiredAttributes(json.getJSONArray("required_attributes"));
            impl.setRequiredAttributes(list);
        }

        // The required checks run in this order. If both fields are missing, only
        // url_validation_pattern is reported before the throw. The name and attributes set above
        // are thrown away with the Impl.
        if(json.has("url_validation_pattern")) {
            try {
                String urlValidationPattern = json.getString("url_validation_pattern");
                impl.setUrlValidationPattern(urlValidationPattern);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url_validation_pattern", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("url_validation_pattern");
            }
        } else {
            analyticsSender.sendParsingConfigError("url_validation_pattern", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("url_validation_pattern");
        }

        // This is the second required field. It has the same handling as url_validation_pattern:
        // it is reported as bad_value and RequiredFieldException is thrown.
        if(json.has("target_url_location")) {
            try {
                String targetUrlLocation = json.getString("target_url_location");
                impl.setTargetUrlLocation(targetUrlLocation);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("target_url_location", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("target_url_location");
            }
        } else {
            analyticsSender.sendParsingConfigError("target_url_location", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("target_url_location");
        }

        // If the query_params object holds a non-string value, the JSONException from
        // parseQueryParams is not caught here.
        if(json.has("query_params")) {
            Map<String, String> queryParams = parseQueryParams(json.getJSONObject("query_params"));
            impl.setQueryParams(queryParams);
        }

        return impl;
    }

    /**
     * The error key is "custom_filter". A JSONException keeps the entries read before it.
     */
    private List<String> parseCustomFilters(JSONArray json) throws JSONException, RequiredFieldException {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < json.length(); i++) {
                list.add(json.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("custom_filter", "bad_type", "default_substituted");
        }

        return list;
    }

    /**
     * A single non-object element throws JSONException and no partial list is returned.
     */
    private List<DTOConfiguration.Config.UserThemes.ThemesData.Dark.ImagesDark> parseDarkImagesList(JSONArray json) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.UserThemes.ThemesData.Dark.ImagesDark> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObj = json.getJSONObject(i);
            DTOConfiguration.Config.UserThemes.ThemesData.Dark.ImagesDark item = parseDarkImages(jsonObj);
            list.add(item);
        }
        return list;
    }

    /**
     * Nested objects and arrays are passed to their own parsers without a catch here. A wrong
     * container type fails the whole call.
     */
    private DTOConfiguration.Config.Portal.Notifications parseNotifications(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl impl = new DTOConfigurationImpl.ConfigImpl.PortalImpl.NotificationsImpl();

        if(json.has("experiment")) {
            DTOConfiguration.Config.Portal.Notifications.Experiment experiment = parseExperiment(json.getJSONObject("experiment"));
            impl.setExperiment(experiment);
        }

        if(json.has("summary_text_enabled")) {
            try {
                boolean summaryTextEnabled = json.getBoolean("summary_text_enabled");
                impl.setSummaryTextEnabled(summaryTextEnabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("summary_text_enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("unique_app_icons_enabled")) {
            try {
                boolean uniqueAppIconsEnabled = json.getBoolean("unique_app_icons_enabled");
                impl.setUniqueAppIconsEnabled(uniqueAppIconsEnabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("unique_app_icons_enabled", "bad_type", "default_substituted");
            }
        }

        // In this section, enabled is an enum string, not a boolean. Only "none", "all",
        // "white_list" and "black_list" are accepted, in any case.
        if(json.has("enabled")) {
            try {
                Set<String> allowedEnabledItems = new HashSet<>(Arrays.asList("none", "all", "white_list", "black_list"));
                String enabled = json.getString("enabled");
                if(allowedEnabledItems.contains(enabled.toLowerCase(Locale.ENGLISH))) {
                    impl.setEnabled(enabled);
                } else {
                    analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("custom_filter")) {
            List<String> list = parseCustomFilters(json.getJSONArray("custom_filter"));
            impl.setCustomFilter(list);
        }

        if(json.has("params_from_dl_to_send_in_analytic")) {
            List<String> list = parseParamsFromDlToSend(json.getJSONArray("params_from_dl_to_send_in_analytic"));
            impl.setParamsFromDlToSendInAnalytic(list);
        }

        if(json.has("tags_settings")) {
            List<DTOConfiguration.Config.Portal.Notifications.PortalAppsTagSettings> list = parsePortalAppsTagSettingsList(json.getJSONArray("tags_settings"));
            impl.setTagsSettings(list);
        }

        return impl;
    }

    /**
     * The value of tutorial_design_name must be one of three fixed design names, matched without
     * regard to case. start_counter is read as an int.
     */
    private DTOConfiguration.Config.QuickActionsTutorial parseQuickActionsTutorial(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.QuickActionsTutorialImpl impl = new DTOConfigurationImpl.ConfigImpl.QuickActionsTutorialImpl();

        if(json.has("enabled")) {
            try {
                boolean enabled = json.getBoolean("enabled");
                impl.setEnabled(enabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("start_counter")) {
            try {
                int startCounter = json.getInt("start_counter");
                impl.setStartCounter(startCounter);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("start_counter", "bad_type", "default_substituted");
            }
        }

        if(json.has("tutorial_design_name")) {
            try {
                // The allowed set is built fresh on each call, so adding a design only means
                // adding its name here.
                Set<String> allowedTutorialDesignName = new HashSet<>(Arrays.asList("small_swipe_with_background",
                        "middle_swipe_with_background", "middle_swipe_without_background"));
                String tutorialDesignName = json.getString("tutorial_design_name");
                if(allowedTutorialDesignName.contains(tutorialDesignName.toLowerCase(Locale.ENGLISH))) {
                    impl.setTutorialDesignName(tutorialDesignName);
                } else {
                    analyticsSender.sendParsingConfigError("tutorial_design_name", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("tutorial_design_name", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * The list fields are passed to their own parsers. If a list field is not an array,
     * getJSONArray throws, and that is not caught here.
     */
    private DTOConfiguration.Config.TaxiV2 parseTaxiV2(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.TaxiV2Impl impl = new DTOConfigurationImpl.ConfigImpl.TaxiV2Impl();

        if(json.has("active_cities")) {
            List<String> list = parseActiveCities(json.getJSONArray("active_cities"));
            impl.setActiveCities(list);
        }

        if(json.has("template_url_order_taxi")) {
            try {
                String templateUrlOrderTaxi = json.getString("template_url_order_taxi");
                impl.setTemplateUrlOrderTaxi(templateUrlOrderTaxi);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("template_url_order_taxi", "bad_type", "default_substituted");
            }
        }

        if(json.has("template_params_order")) {
            List<String> list = parseTemplateParamsOrder(json.getJSONArray("template_params_order"));
            impl.setTemplateParamsOrder(list);
        }

        if(json.has("template_url_open_play_market")) {
            try {
                String templateUrlOpenPlayMarket = json.getString("template_url_open_play_market");
                impl.setTemplateUrlOpenPlayMarket(templateUrlOpenPlayMarket);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("template_url_open_play_market", "bad_type", "default_substituted");
            }
        }

        if(json.has("template_params_open")) {
            List<String> list = parseTemplateParamsOpen(json.getJSONArray("template_params_open"));
            impl.setTemplateParamsOpen(list);
        }

        if(json.has("app_package_name")) {
            try {
                String appPackageName = json.getString("app_package_name");
                impl.setAppPackageName(appPackageName);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("app_package_name", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * A rule missing url_validation_pattern or target_url_location makes RequiredFieldException
     * fail the whole list, not just that entry.
     */
    private List<DTOConfiguration.Config.AppendingQueryParamsRule> parseAppendingQueryParamsRules(JSONArray json) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.AppendingQueryParamsRule> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObj = json.getJSONObject(i);
            DTOConfiguration.Config.AppendingQueryParamsRule rule = parseAppendingQueryParamsRule(jsonObj);
            list.add(rule);
        }
        return list;
    }

    /**
     * Same contract as parseStringMap: no catch, unique keys, and no order kept.
     */
    private Map<String, String> parseStringPairs(JSONObject json) throws JSONException, RequiredFieldException {
        Map<String, String> map = new HashMap<>();
        Iterator<?> keys = json.keys();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            String value = json.getString(key);
            map.put(key, value);
        }

        return map;
    }

    /**
     * This mirrors parseDarkImages field for field and uses the same bare error keys.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData.Light.ImagesLight parseLightImages(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl.ImagesLightImpl impl = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl.ImagesLightImpl();

        if(json.has("name")) {
            try {
                String name = json.getString("name");
                impl.setName(name);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }

        if(json.has("small")) {
            try {
                String small = json.getString("small");
                impl.setSmall(small);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("small", "bad_type", "default_substituted");
            }
        }

        if(json.has("normal")) {
            try {
                String normal = json.getString("normal");
                impl.setNormal(normal);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("normal", "bad_type", "default_substituted");
            }
        }

        if(json.has("large")) {
            try {
                String large = json.getString("large");
                impl.setLarge(large);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("large", "bad_type", "default_substituted");
            }
        }

        if(json.has("xlarge")) {
            try {
                String xlarge = json.getString("xlarge");
                impl.setXlarge(xlarge);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("xlarge", "bad_type", "default_substituted");
            }
        }

        return impl;
    }

    /**
     * A non-integer period is reported and skipped. A non-array allowed_npc_types throws from
     * getJSONArray and is not caught here.
     */
    private DTOConfiguration.Config.NpcPromo parseNpcPromo(JSONObject json) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.NpcPromoImpl impl = new DTOConfigurationImpl.ConfigImpl.NpcPromoImpl();

        if(json.has("enabled")) {
            try {
                boolean enabled = json.getBoolean("enabled");
                impl.setEnabled(enabled);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }

        if(json.has("period")) {
            try {
                int period = json.getInt("period");
                impl.setPeriod(period);
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("period", "bad_type", "default_substituted");
            }
        }

        if(json.has("allowed_npc_types")) {
            List<Integer> list = parseAllowedNpcTypes(json.getJSONArray("allowed_npc_types"));
            impl.setAllowedNpcTypes(list);
        }

        return impl;
    }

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
     * Every error path reports through this, so it must be set before any parse method runs.
     * Reports carry only the bare key, so "enabled" from OrderStatus and from BigBundleSaveConfig
     * look the same.
     */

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
            smartReply.setConditions(parseDeeplinkConditions(json.getJSONObject("conditions")));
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

    /**
     * Every error branch calls this without a null check, so it must be set before any parse
     * method meets malformed input. Error reports carry only the bare key name, so "enabled",
     * "value", "name" and "type" from different objects look identical in analytics.
     */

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
            impl.setCustomFilter(parseCustomFilters(json.getJSONArray("custom_filter")));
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

    /**
     * Gets every parse error report. It is dereferenced only when a field is malformed, missing or
     * rejected, so it must be set before any bad input is parsed. Reports carry the bare key, so
     * keys such as "url", "enabled" or "domains" look the same from every section.
     */

    /**
     * Every field is optional. The defaults of CalendarTodoImpl stay for any key that is absent or
     * of the wrong scalar type.
     */
    private DTOConfiguration.Config.CalendarTodo parseCalendarTodo(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.CalendarTodoImpl calendarTodo = new DTOConfigurationImpl.ConfigImpl.CalendarTodoImpl();
        if (jsonObj.has("calendar_enabled")) {
            try {
                calendarTodo.setCalendarEnabled(jsonObj.getBoolean("calendar_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("calendar_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("portal_calendar_url")) {
            try {
                calendarTodo.setPortalCalendarUrl(jsonObj.getString("portal_calendar_url"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("portal_calendar_url", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("calendar_new_event_url")) {
            try {
                calendarTodo.setCalendarNewEventUrl(jsonObj.getString("calendar_new_event_url"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("calendar_new_event_url", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("tasks_enabled")) {
            try {
                calendarTodo.setTasksEnabled(jsonObj.getBoolean("tasks_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("tasks_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("portal_tasks_url")) {
            try {
                calendarTodo.setPortalTasksUrl(jsonObj.getString("portal_tasks_url"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("portal_tasks_url", "bad_type", "default_substituted");
            }
        }
        // Nested arrays and objects are read outside any try. A wrong type here (for example an
        // object in place of an array) throws JSONException out of this method, not a default
        // substitution like the scalar fields above.
        if (jsonObj.has("critical_urls")) {
            calendarTodo.setCriticalUrls(parseCriticalUrls(jsonObj.getJSONArray("critical_urls")));
        }
        if (jsonObj.has("portal_critical_urls")) {
            calendarTodo.setPortalCriticalUrls(parsePortalCriticalUrls(jsonObj.getJSONArray("portal_critical_urls")));
        }
        if (jsonObj.has("portal_enabled_views")) {
            calendarTodo.setPortalEnabledViews(parsePortalEnabledViews(jsonObj.getJSONArray("portal_enabled_views")));
        }
        // "calendar_offline_mode" must be an object. Any other type throws JSONException from this
        // method.
        if (jsonObj.has("calendar_offline_mode")) {
            calendarTodo.setCalendarOfflineMode(parseCalendarOfflineMode(jsonObj.getJSONObject("calendar_offline_mode")));
        }
        if (jsonObj.has("portal_auth_failed_urls")) {
            calendarTodo.setPortalAuthFailedUrls(parsePortalAuthFailedUrls(jsonObj.getJSONArray("portal_auth_failed_urls")));
        }
        if (jsonObj.has("calendar_urls")) {
            calendarTodo.setCalendarUrls(parseCalendarUrls(jsonObj.getJSONArray("calendar_urls")));
        }
        if (jsonObj.has("open_message_deeplink_enabled")) {
            try {
                calendarTodo.setOpenMessageDeeplinkEnabled(jsonObj.getBoolean("open_message_deeplink_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("open_message_deeplink_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("open_attach_deeplink_enabled")) {
            try {
                calendarTodo.setOpenAttachDeeplinkEnabled(jsonObj.getBoolean("open_attach_deeplink_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("open_attach_deeplink_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("create_event_from_message_enabled")) {
            try {
                calendarTodo.setCreateEventFromMessageEnabled(jsonObj.getBoolean("create_event_from_message_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("create_event_from_message_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("create_event_from_third_party_apps_enabled")) {
            try {
                calendarTodo.setCreateEventFromThirdPartyAppsEnabled(jsonObj.getBoolean("create_event_from_third_party_apps_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("create_event_from_third_party_apps_enabled", "bad_type", "default_substituted");
            }
        }
        return calendarTodo;
    }

    /**
     * "key" and "value" are both required and must be strings. Either one missing or mistyped
     * reports configuration_not_accepted and throws.
     */
    private DTOConfiguration.Config.Resources.Drawable.DrawableValue parseDrawableValue(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl.DrawableValueImpl drawableValue = new DTOConfigurationImpl.ConfigImpl.ResourcesImpl.DrawableImpl.DrawableValueImpl();
        if (!jsonObj.has("key")) {
            analyticsSender.sendParsingConfigError("key", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("key");
        } else {
            try {
                drawableValue.setKey(jsonObj.getString("key"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("key", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("key");
            }
        }
        if (!jsonObj.has("value")) {
            analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("value");
        } else {
            try {
                drawableValue.setValue(jsonObj.getString("value"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("value", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("value");
            }
        }
        return drawableValue;
    }

    /**
     * A theme without "images" keeps the default image list. A non-array "images" throws.
     */
    private DTOConfiguration.Config.UserThemes.ThemesData.Light parseLight(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl light = new DTOConfigurationImpl.ConfigImpl.UserThemesImpl.ThemesDataImpl.LightImpl();
        if (jsonObj.has("images")) {
            light.setImagesLight(parseLightImagesList(jsonObj.getJSONArray("images")));
        }
        return light;
    }

    /**
     * Each element must be an object and must parse. One bad element throws and loses the whole
     * list, not only that element.
     */
    private List<DTOConfiguration.Config.PermittedCookies> parsePermittedCookiesList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.PermittedCookies> permittedCookiesList = new ArrayList<>();
        for (int i = 0; i<jsonArray.length(); i++) {
            permittedCookiesList.add(parsePermittedCookies(jsonArray.getJSONObject(i)));
        }
        return permittedCookiesList;
    }

    /**
     * An unknown "default_tab" is reported as bad_value but not stored, so the default tab stays.
     * A non-string value is reported as bad_type.
     */
    private DTOConfiguration.Config.ScheduleSendConfig parseScheduleSendConfig(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.ScheduleSendConfigImpl scheduleSendConfig = new DTOConfigurationImpl.ConfigImpl.ScheduleSendConfigImpl();
        if (jsonObj.has("schedule_send")) {
            try {
                scheduleSendConfig.setScheduleSend(jsonObj.getBoolean("schedule_send"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("schedule_send", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("default_tab")) {
            try {
                String[] findValue = {"time", "date"};
                Set<String> acceptedValues = new HashSet<>(Arrays.asList(findValue));
                String value = jsonObj.getString("default_tab");
                // The check is case-insensitive but the stored value keeps its case, so "TIME"
                // passes and is stored as "TIME". Locale.ENGLISH keeps the result the same on
                // every device; under a Turkish default locale "I" would lower to a dotless i.
                if (acceptedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    scheduleSendConfig.setDefaultTab(value);
                } else {
                    analyticsSender.sendParsingConfigError("default_tab", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("default_tab", "bad_type", "default_substituted");
            }
        }
        // "delay" is read with getInt, and a value getInt cannot convert keeps the default.
        if (jsonObj.has("delay")) {
            try {
                scheduleSendConfig.setDelay(jsonObj.getInt("delay"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("delay", "bad_type", "default_substituted");
            }
        }
        return scheduleSendConfig;
    }

    private List<DTOConfiguration.Config.Pulse.UrlParam> parseUrlParamList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.Pulse.UrlParam> urlParamList = new ArrayList<>();
        for (int i = 0; i<jsonArray.length(); i++) {
            urlParamList.add(parseUrlParam(jsonArray.getJSONObject(i)));
        }
        return urlParamList;
    }

    private List<DTOConfiguration.Config.AccountManagerAnalytics> parseAccountManagerAnalyticsList(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.AccountManagerAnalytics> accountManagerAnalyticsList = new ArrayList<>();
        for (int i = 0; i<jsonArray.length(); i++) {
            accountManagerAnalyticsList.add(parseAccountManagerAnalytics(jsonArray.getJSONObject(i)));
        }
        return accountManagerAnalyticsList;
    }

    /**
     * If getString throws for an element, the loop stops. Strings read before it are kept, and
     * that partial list is returned with a single bad_type report. An empty array gives an empty
     * list.
     */
    private List<String> parseCalendarUrls(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> calendarUrls = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                calendarUrls.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("calendar_urls", "bad_type", "default_substituted");
        }
        return calendarUrls;
    }

    /**
     * Any item with a missing or non-string "key" or "value" throws RequiredFieldException, and
     * the entire drawable list is rejected.
     */
    private List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> parseDrawableValues(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> drawableValues = new ArrayList<>();
        for (int i = 0; i<jsonArray.length(); i++) {
            drawableValues.add(parseDrawableValue(jsonArray.getJSONObject(i)));
        }
        return drawableValues;
    }

    private DTOConfiguration.Config.LinksReplacementRule parseLinksReplacementRule(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.LinksReplacementRuleImpl linksReplacementRule = new DTOConfigurationImpl.ConfigImpl.LinksReplacementRuleImpl();
        if (jsonObj.has("name")) {
            try {
                linksReplacementRule.setName(jsonObj.getString("name"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("name", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("attributes_mapping")) {
            // A non-object "attributes_mapping" or a non-array "conditions" throws JSONException
            // out of this method instead of falling back to a default.
            linksReplacementRule.setAttributesMapping(parseStringMap(jsonObj.getJSONObject("attributes_mapping")));
        }
        if (jsonObj.has("conditions")) {
            linksReplacementRule.setConditions(parseLinksReplacementRuleConditionsList(jsonObj.getJSONArray("conditions")));
        }
        // "url" is required and is checked after the optional fields. A rule without it throws,
        // and the caller's whole rule list fails.
        if (!jsonObj.has("url")) {
            analyticsSender.sendParsingConfigError("url", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("url");
        } else {
            try {
                linksReplacementRule.setUrl(jsonObj.getString("url"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("url");
            }
        }
        return linksReplacementRule;
    }

    private DTOConfiguration.Config.PhishingConfig parsePhishingConfig(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PhishingConfigImpl phishingConfig = new DTOConfigurationImpl.ConfigImpl.PhishingConfigImpl();
        if (jsonObj.has("plate_enabled")) {
            try {
                phishingConfig.setPlateEnabled(jsonObj.getBoolean("plate_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("plate_enabled", "bad_type", "default_substituted");
            }
        }
        // Only "dangerous" or "fraudulent" are accepted, in any case. Any other string leaves the
        // default variant.
        if (jsonObj.has("plate_text_variant")) {
            try {
                String[] findValue = {"dangerous", "fraudulent"};
                Set<String> acceptedValues = new HashSet<>(Arrays.asList(findValue));
                String value = jsonObj.getString("plate_text_variant");
                if (acceptedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    phishingConfig.setPlateTextVariant(value);
                } else {
                    analyticsSender.sendParsingConfigError("plate_text_variant", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("plate_text_variant", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("highlight_email_enabled")) {
            try {
                phishingConfig.setHighlightEmailEnabled(jsonObj.getBoolean("highlight_email_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("highlight_email_enabled", "bad_type", "default_substituted");
            }
        }
        return phishingConfig;
    }

    private DTOConfiguration.Config.Search parseSearch(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.SearchImpl search = new DTOConfigurationImpl.ConfigImpl.SearchImpl();
        if (jsonObj.has("request_analytics_enabled")) {
            try {
                search.setRequestAnalyticsEnabled(jsonObj.getBoolean("request_analytics_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("request_analytics_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("single_search_tabs")) {
            search.setSingleSearchTabs(parseSingleSearchTabs(jsonObj.getJSONArray("single_search_tabs")));
        }
        if (jsonObj.has("sites_search_enabled")) {
            try {
                search.setSitesSearchEnabled(jsonObj.getBoolean("sites_search_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("sites_search_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("mail_offline_search_enabled")) {
            try {
                search.setMailOfflineSearchEnabled(jsonObj.getBoolean("mail_offline_search_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_offline_search_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("force_old_mail_search")) {
            try {
                search.setForceOldMailSearch(jsonObj.getBoolean("force_old_mail_search"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_old_mail_search", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("use_new_search_icon")) {
            try {
                search.setUseNewSearchIcon(jsonObj.getBoolean("use_new_search_icon"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("use_new_search_icon", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("new_mails_search_enabled")) {
            try {
                search.setNewMailsSearchEnabled(jsonObj.getBoolean("new_mails_search_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("new_mails_search_enabled", "bad_type", "default_substituted");
            }
        }
        return search;
    }

    /**
     * Same partial-list behaviour as calendar_urls. It stops at the first element getString
     * rejects and keeps what came before.
     */
    private List<String> parseUrlSchemesForWebview(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> urlSchemesForWebViewList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                urlSchemesForWebViewList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("url_schemes_for_webview", "bad_type", "default_substituted");
        }
        return urlSchemesForWebViewList;
    }

    /**
     * Each entry must fully match exactly one non-empty label, a dot and 2 to 11 ASCII letters.
     * Because the first group excludes dots, "example.com" is kept but "mail.example.com" and
     * "example.co.uk" are rejected, as is a digit in the last part ("example.c0m").
     */
    private List<String> parseDomains(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        // a name, a dot and a 2 to 11 letter top-level part
        Pattern domainPattern = Pattern.compile("([^.]+?)\\.[a-zA-Z]{2,11}");
        // One matcher is built once and reset for each entry, so the pattern is compiled once per
        // call and not once per element.
        Matcher domainMatcher = domainPattern.matcher("");
        List<String> domainsList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String domain = jsonArray.getString(i);
                // matches() needs the whole string to fit, so "example.com/" or " example.com" is
                // rejected. A rejected entry is reported and skipped, and the loop goes on with
                // the next one.
                if (domainMatcher.reset(domain).matches()) {
                    domainsList.add(domain);
                } else {
                    analyticsSender.sendParsingConfigError("domains", "bad_value", "configuration_not_accepted");
                }
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("domains", "bad_type", "default_substituted");
        }
        return domainsList;
    }

    private DTOConfiguration.Config.CallerIdentification parseCallerIdentification(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.CallerIdentificationImpl callerIdentification = new DTOConfigurationImpl.ConfigImpl.CallerIdentificationImpl();
        if (jsonObj.has("notification_enabled")) {
            try {
                callerIdentification.setNotificationEnabled(jsonObj.getBoolean("notification_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("notification_enabled", "bad_type", "default_substituted");
            }
        }
        // "update_period" is read with getInt. A value getInt cannot convert is reported and the
        // default is kept.
        if (jsonObj.has("update_period")) {
            try {
                callerIdentification.setUpdatePeriod(jsonObj.getInt("update_period"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("update_period", "bad_type", "default_substituted");
            }
        }
        return callerIdentification;
    }

    private DTOConfiguration.Config.DynamicStrings parseDynamicStrings(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.DynamicStringsImpl dynamicStrings = new DTOConfigurationImpl.ConfigImpl.DynamicStringsImpl();
        if (jsonObj.has("locales")) {
            dynamicStrings.setLocales(parseStringList(jsonObj.getJSONArray("locales")));
        }
        // Only "landscape" or "portrait" are accepted, in any case. Any other string is reported
        // and the default stays.
        if (jsonObj.has("orientation")) {
            try {
                String[] findValue = {"landscape", "portrait"};
                Set<String> acceptedValues = new HashSet<>(Arrays.asList(findValue));
                String value = jsonObj.getString("orientation");
                if (acceptedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    dynamicStrings.setOrientation(value);
                } else {
                    analyticsSender.sendParsingConfigError("orientation", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("orientation", "bad_type", "default_substituted");
            }
        }
        // "width" and "height" are kept as strings, and no numeric check is done here.
        if (jsonObj.has("width")) {
            try {
                dynamicStrings.setWidth(jsonObj.getString("width"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("width", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("height")) {
            try {
                dynamicStrings.setHeight(jsonObj.getString("height"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("height", "bad_type", "default_substituted");
            }
        }
        // "values" must be an object and "locales" must be an array. Either one of the wrong type
        // throws from this method.
        if (jsonObj.has("values")) {
            dynamicStrings.setValues(parseStringMap(jsonObj.getJSONObject("values")));
        }
        return dynamicStrings;
    }

    /**
     * One invalid rule throws, so no rules from this array are returned.
     */
    private List<DTOConfiguration.Config.LinksReplacementRule> parseLinksReplacementRules(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.LinksReplacementRule> linksReplacementRuleList = new ArrayList<>();
        for (int i = 0; i<jsonArray.length(); i++) {
            linksReplacementRuleList.add(parseLinksReplacementRule(jsonArray.getJSONObject(i)));
        }
        return linksReplacementRuleList;
    }

    private DTOConfiguration.Config.PopularContactSection parsePopularContactSection(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PopularContactSectionImpl popularContactSection = new DTOConfigurationImpl.ConfigImpl.PopularContactSectionImpl();
        if (jsonObj.has("enabled")) {
            try {
                popularContactSection.setEnabled(jsonObj.getBoolean("enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        // "contacts_amount" is read with getInt. No range check is done, so zero or negative
        // counts pass through.
        if (jsonObj.has("contacts_amount")) {
            try {
                popularContactSection.setContactsAmount(jsonObj.getInt("contacts_amount"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("contacts_amount", "bad_type", "default_substituted");
            }
        }
        return popularContactSection;
    }

    /**
     * Both sub-objects are optional. Either key present with a non-object value throws
     * JSONException.
     */
    private DTOConfiguration.Config.MassOperationsSearch.SearchActions parseSearchActions(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl searchActions = new DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl.SearchActionsImpl();
        if (jsonObj.has("has_unread_mail")) {
            searchActions.setSearchHasUnreadMail(parseSearchHasUnreadMail(jsonObj.getJSONObject("has_unread_mail")));
        }
        if (jsonObj.has("no_unread_mail")) {
            searchActions.setSearchNoUnreadMail(parseSearchNoUnreadMail(jsonObj.getJSONObject("no_unread_mail")));
        }
        return searchActions;
    }

    /**
     * Same partial-list behaviour. The report names "urls" whatever key the array came from.
     */
    private List<String> parseUrls(JSONArray jsonArray) throws JSONException, RequiredFieldException {
        List<String> urlsList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                urlsList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("urls", "bad_type", "default_substituted");
        }
        return urlsList;
    }

    private DTOConfiguration.Config.AccountSettings parseAccountSettings(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AccountSettingsImpl accountSettings = new DTOConfigurationImpl.ConfigImpl.AccountSettingsImpl();
        // "id" is required. A missing key, a non-string or a value outside the four accepted ones
        // all report and throw, so the whole account settings entry is rejected.
        if (!jsonObj.has("id")) {
            analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("id");
        } else {
            try {
                // The check ignores case, so "OAuth" is accepted and stored as "OAuth".
                String[] findValue = {"oauth", "password", "garage", "recovery"};
                Set<String> acceptedValues = new HashSet<>(Arrays.asList(findValue));
                String value = jsonObj.getString("id");
                if (acceptedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    accountSettings.setId(value);
                } else {
                    analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
                    throw new RequiredFieldException("id");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("id", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("id");
            }
        }
        if (jsonObj.has("url")) {
            try {
                accountSettings.setUrl(jsonObj.getString("url"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        }
        // Here "domains" is a single string, not an array checked by parseDomains, and no format
        // check is applied.
        if (jsonObj.has("domains")) {
            try {
                accountSettings.setDomains(jsonObj.getString("domains"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("domains", "bad_type", "default_substituted");
            }
        }
        return accountSettings;
    }

    private DTOConfiguration.Config.Calls parseCalls(JSONObject jsonObj) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.CallsImpl calls = new DTOConfigurationImpl.ConfigImpl.CallsImpl();
        if (jsonObj.has("link_enabled")) {
            try {
                calls.setLinkEnabled(jsonObj.getBoolean("link_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("link_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("popup_enabled")) {
            try {
                calls.setPopupEnabled(jsonObj.getBoolean("popup_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("popup_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("account_menu_enabled")) {
            try {
                calls.setAccountMenuEnabled(jsonObj.getBoolean("account_menu_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("account_menu_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("viewfinder_enabled")) {
            try {
                calls.setViewfinderEnabled(jsonObj.getBoolean("viewfinder_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("viewfinder_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("video_priority")) {
            try {
                // Because of the fixed locale, "NO_VIDEO" lowers to "no_video" and is accepted on
                // every device. An unknown value is reported as bad_value but is not set, so the
                // default stays.
                String[] findValue = {"default", "bad_quality", "no_video"};
                Set<String> acceptedValues = new HashSet<>(Arrays.asList(findValue));
                String value = jsonObj.getString("video_priority");
                if (acceptedValues.contains(value.toLowerCase(Locale.ENGLISH))) {
                    calls.setVideoPriority(value);
                } else {
                    analyticsSender.sendParsingConfigError("video_priority", "bad_value", "configuration_not_accepted");
                }
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("video_priority", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("join_enabled")) {
            try {
                calls.setJoinEnabled(jsonObj.getBoolean("join_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("join_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("chat_enabled")) {
            try {
                calls.setChatEnabled(jsonObj.getBoolean("chat_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("chat_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("quality_survey_enabled")) {
            try {
                calls.setQualitySurveyEnabled(jsonObj.getBoolean("quality_survey_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("quality_survey_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("p2p_enabled")) {
            try {
                calls.setP2pEnabled(jsonObj.getBoolean("p2p_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("p2p_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObj.has("p2p_outgoing_enabled")) {
            try {
                calls.setP2pOutgoingEnabled(jsonObj.getBoolean("p2p_outgoing_enabled"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("p2p_outgoing_enabled", "bad_type", "default_substituted");
            }
        }
        // "p2p_outgoing_domains" must be an array, or this method throws. Its entries are checked
        // one by one in parseP2pOutgoingDomains.
        if (jsonObj.has("p2p_outgoing_domains")) {
            calls.setP2pOutgoingDomains(parseP2pOutgoingDomains(jsonObj.getJSONArray("p2p_outgoing_domains")));
        }
        // "p2p_ringing_timeout" is read with getInt. No range check is done here, so zero or
        // negative values are stored as given.
        if (jsonObj.has("p2p_ringing_timeout")) {
            try {
                calls.setP2pRingingTimeout(jsonObj.getInt("p2p_ringing_timeout"));;
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("p2p_ringing_timeout", "bad_type", "default_substituted");
            }
        }
        return calls;
    }

	/**
	 * Every error path reports through this sender, so it must be set before any parse method
	 * runs.
	 */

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

    /**
     * Dereferenced with no null check on every error path. It must be set before any parse method
     * meets a bad field, or the first report throws NullPointerException instead of falling back.
     */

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
            mailAppDeepLink.setParamsMapping(parseStringMapEntries(json.getJSONObject("params_mapping")));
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
            arrayOfMaps.add(parseStringMap(mJSONArray.getJSONObject(i)));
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
            arrayOfMaps.add(parseStringMapEntries(mJSONArray.getJSONObject(i)));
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

    /**
     * Every error path calls this, so it must be set before any parse method runs.
     */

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
                    analyticsSender.sendParsingConfigError("mt_cache_clear_strategy", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                // A value that getString cannot read is reported as bad_type/default_substituted.
                // A readable string outside the set is reported as
                // bad_value/configuration_not_accepted. In both cases the strategy keeps its
                // default.
                analyticsSender.sendParsingConfigError("mt_cache_clear_strategy", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("mt_handle_data_enabled")) {
            try {
                adConfig.setMtHandleDataEnabled(jsonObject.getBoolean("mt_handle_data_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mt_handle_data_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("preload_cache_duration")) {
            try {
                adConfig.setPreloadCacheDuration(jsonObject.getInt("preload_cache_duration"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("preload_cache_duration", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("ttl_override")) {
            try {
                adConfig.setTtlOverride(jsonObject.getInt("ttl_override"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("ttl_override", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("mobile_ads_initialization_enabled")) {
            try {
                adConfig.setMobileAdsInitializationEnabled(jsonObject.getBoolean("mobile_ads_initialization_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mobile_ads_initialization_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_in_filtered_folder")) {
            try {
                adConfig.setEnabledInFilteredFolder(jsonObject.getBoolean("enabled_in_filtered_folder"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_in_filtered_folder", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("scheme")) {
            try {
                adConfig.setScheme(jsonObject.getString("scheme"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("scheme", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("new_module")) {
            try {
                adConfig.setNewModule(jsonObject.getBoolean("new_module"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("new_module", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("applovin_init_on_start")) {
            try {
                adConfig.setApplovinInitOnStart(jsonObject.getBoolean("applovin_init_on_start"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("applovin_init_on_start", "bad_type", "default_substituted");
            }
        }
        return adConfig;
    }


    private DTOConfiguration.Config.EmailToMyselfSuggestions parseEmailToMyselfSuggestions(JSONObject jsonObject) throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.EmailToMyselfSuggestionsImpl emailToMyselfSuggestions = new DTOConfigurationImpl.ConfigImpl.EmailToMyselfSuggestionsImpl();
        if (jsonObject.has("drop_down_list_enabled")) {
            try {
                emailToMyselfSuggestions.setDropDownListEnabled(jsonObject.getBoolean("drop_down_list_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("drop_down_list_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("address_book_enabled")) {
            try {
                emailToMyselfSuggestions.setAddressBookEnabled(jsonObject.getBoolean("address_book_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("address_book_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("force_showing_email_in_drop_down")) {
            try {
                emailToMyselfSuggestions.setForceShowingEmailInDropDown(jsonObject.getBoolean("force_showing_email_in_drop_down"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_showing_email_in_drop_down", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("showing_email_in_address_book")) {
            try {
                emailToMyselfSuggestions.setShowingEmailInAddressBook(jsonObject.getBoolean("showing_email_in_address_book"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("showing_email_in_address_book", "bad_type", "default_substituted");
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
                analyticsSender.sendParsingConfigError("default_delay", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("custom_folders"))
            mailsListPrefetcherDelay.setCustomFolders(parseStringMap(jsonObject.getJSONObject("custom_folders")));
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
                    analyticsSender.sendParsingConfigError("portal_enabled_views", "bad_value", "configuration_not_accepted");
            }
        } catch (JSONException e) {
            analyticsSender.sendParsingConfigError("portal_enabled_views", "bad_type", "default_substituted");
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
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("enabled_with_check_was_login")) {
            try {
                welcomeLoginScreen.setEnabledWithCheckWasLogin(jsonObject.getBoolean("enabled_with_check_was_login"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("enabled_with_check_was_login", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("icon_type")) {
            try {
                Set iconTypeEnum = new HashSet<>(Arrays.asList("small_mobile", "big_mobile", "messages_focus", "messages_out_focus", "messages_focus_with_bg", "messages_out_focus_with_bg"));
                String str = jsonObject.getString("icon_type");
                if (iconTypeEnum.contains(str.toLowerCase(Locale.ENGLISH)))
                    welcomeLoginScreen.setIconType(str);
                else
                    analyticsSender.sendParsingConfigError("icon_type", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("icon_type", "bad_type", "default_substituted");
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
            analyticsSender.sendParsingConfigError("ad_domains", "bad_type", "default_substituted");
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
                    analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("action", "bad_type", "default_substituted");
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
                analyticsSender.sendParsingConfigError("use_animated_empty_states", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("pulse_feed_enabled")) {
            try {
                emptyState.setPulseFeedEnabled(jsonObject.getBoolean("pulse_feed_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("pulse_feed_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("pulse_feed_checkbox_in_settings_visible")) {
            try {
                emptyState.setPulseFeedCheckboxInSettingsVisible(jsonObject.getBoolean("pulse_feed_checkbox_in_settings_visible"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("pulse_feed_checkbox_in_settings_visible", "bad_type", "default_substituted");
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
                    analyticsSender.sendParsingConfigError("force_hide_snippet_settings", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_hide_snippet_settings", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("force_hide_avatar_settings")) {
            try {
                Set forceHideAvatarSettingsEnum = new HashSet<>(Arrays.asList("none", "idle_users", "all"));
                String str = jsonObject.getString("force_hide_avatar_settings");
                if (forceHideAvatarSettingsEnum.contains(str.toLowerCase(Locale.ENGLISH)))
                    mailsListView.setForceHideAvatarSettings(str);
                else
                    analyticsSender.sendParsingConfigError("force_hide_avatar_settings", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("force_hide_avatar_settings", "bad_type", "default_substituted");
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
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("banner_config_id")) {
            try {
                prebid.setBannerConfigId(jsonObject.getString("banner_config_id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("banner_config_id", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("interstitial_config_id")) {
            try {
                prebid.setInterstitialConfigId(jsonObject.getString("interstitial_config_id"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("interstitial_config_id", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("host_url")) {
            try {
                prebid.setHostUrl(jsonObject.getString("host_url"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("host_url", "bad_type", "default_substituted");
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
                    analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("action", "bad_type", "default_substituted");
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
                analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
                throw new RequiredFieldException("action");
            }
        } else {
            analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("action");
        }
        if (jsonObject.has("uri")) {
            try {
                closePlateButtonIntent.setUri(jsonObject.getString("uri"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("uri", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("category")) {
            try {
                closePlateButtonIntent.setCategory(jsonObject.getString("category"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("category", "bad_type", "default_substituted");
            }
        }
        // These keys use hyphens ("mime-type", "class-name") while most other keys use
        // underscores. They must match the incoming JSON spelling exactly.
        if (jsonObject.has("mime-type")) {
            try {
                closePlateButtonIntent.setMimeType(jsonObject.getString("mime-type"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mime-type", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("class-name")) {
            try {
                closePlateButtonIntent.setClassName(jsonObject.getString("class-name"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("class-name", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("package")) {
            try {
                closePlateButtonIntent.setPackageName(jsonObject.getString("package"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("package", "bad_type", "default_substituted");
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
            analyticsSender.sendParsingConfigError("enabled_app_ids", "bad_type", "default_substituted");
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
                analyticsSender.sendParsingConfigError("marusia_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("anon_session_enabled")) {
            try {
                marusia.setAnonSessionEnabled(jsonObject.getBoolean("anon_session_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("anon_session_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("mail_ru_skill_enabled")) {
            try {
                marusia.setMailRuSkillEnabled(jsonObject.getBoolean("mail_ru_skill_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("mail_ru_skill_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("welcome_logo_enabled")) {
            try {
                marusia.setWelcomeLogoEnabled(jsonObject.getBoolean("welcome_logo_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("welcome_logo_enabled", "bad_type", "default_substituted");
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
                    analyticsSender.sendParsingConfigError("marusia_read_mail", "bad_value", "configuration_not_accepted");
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_read_mail", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_skill_flow_mode_enabled")) {
            try {
                marusia.setMarusiaSkillFlowModeEnabled(jsonObject.getBoolean("marusia_skill_flow_mode_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_skill_flow_mode_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("deeplinks_enabled")) {
            try {
                marusia.setDeeplinksEnabled(jsonObject.getBoolean("deeplinks_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("deeplinks_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("snow_promo_enabled")) {
            try {
                marusia.setSnowPromoEnabled(jsonObject.getBoolean("snow_promo_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("snow_promo_enabled", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_show_promo_popup")) {
            try {
                marusia.setMarusiaShowPromoPopup(jsonObject.getBoolean("marusia_show_promo_popup"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_show_promo_popup", "bad_type", "default_substituted");
            }
        }
        if (jsonObject.has("marusia_tab_logo_animation_enabled")) {
            try {
                marusia.setMarusiaTabLogoAnimationEnabled(jsonObject.getBoolean("marusia_tab_logo_animation_enabled"));
            } catch (JSONException e) {
                analyticsSender.sendParsingConfigError("marusia_tab_logo_animation_enabled", "bad_type", "default_substituted");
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
            analyticsSender.sendParsingConfigError("prefetch_app_ids", "bad_type", "default_substituted");
        }
        return list;
    }
    /**
     * Every recoverable error path calls this sender, so it has to be set before any parse method
     * runs.
     */
    private DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton parseSecondaryPlateButton(JSONObject o)
        throws JSONException, RequiredFieldException {
        // Missing "title" or "color" leaves the setter uncalled, so the impl default survives.
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl();
        if (o.has("title"))
            try {
                ret.setTitle(o.getString("title"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("title", "bad_type", "default_substituted");
            }
        if (o.has("color"))
            try {
                ret.setColor(o.getString("color"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("color", "bad_type", "default_substituted");
            }
        // The payload is parsed outside any try, so a "payload" that is not an object throws
        // JSONException out of this method, unlike "title" and "color".
        if (o.has("payload"))
            ret.setPayload(parseSecondaryPayload(o.getJSONObject("payload")));
        return ret;
    }
    private List<String> parseAdditional(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<String> ret = new ArrayList<>();
        // The try wraps the whole loop, so the first element getString rejects ends reading. Items
        // read before it stay, and the partial list is returned: elements 0 and 1 read and element
        // 2 rejected gives a two-item list, and elements after 2 are never looked at.
        try {
            for (int i = 0; i < ar.length(); i++) {
                ret.add(ar.getString(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("additional", "bad_type", "default_substituted");
        }
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonLink parseClosePlateButtonLink(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonLinkImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.CloseButtonImpl.ClosePayloadImpl.ClosePlateButtonLinkImpl();
        // Both link fields are optional; a bad "url" or "appendGet" is reported and the other is
        // still read.
        if (o.has("url"))
            try {
                ret.setUrl(o.getString("url"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        if (o.has("appendGet"))
            try {
                ret.setAppendGet(o.getBoolean("appendGet"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("appendGet", "bad_type", "default_substituted");
            }
        return ret;
    }
    private List<String> parseEnabledModules(JSONArray ar)
        throws JSONException, RequiredFieldException {
        Set<String> enums = new HashSet<String>(Arrays.asList(
				"dataset",
				"promo",
				"gibdd",
				"mobiles_payment",
				"moneta",
				"mos_ru"));
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                String str = ar.getString(i);
                // Membership is tested on the English-lowercased form, so "Promo" and "PROMO" both
                // pass, but the string is stored as sent and callers see the original casing.
                // Locale.ENGLISH keeps "I" lowering to "i" whatever the device locale is.
                if (enums.contains(str.toLowerCase(Locale.ENGLISH))) {
                    // An unknown name is reported as not accepted, yet only that item is dropped
                    // and the loop goes on with the next one.
                    ret.add(str);
                }
                else
                    analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
        }
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonIntent parseSecondaryPlateButtonIntent(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonIntentImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonIntentImpl();
        // "action" is required here. A missing one is reported and thrown as
        // RequiredFieldException, so the enclosing payload fails instead of keeping a default.
        if (!o.has("action")) {
            analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("action");
        }
        try {
            ret.setAction(o.getString("action"));
        }
        catch (JSONException je) {
            // A wrong-typed action is handled like a missing one: reported as bad_value and
            // thrown, unlike the optional fields below, which fall back to defaults.
            analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("action");
        }
        if (o.has("uri"))
            try {
                ret.setUri(o.getString("uri"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("uri", "bad_type", "default_substituted");
            }
        if (o.has("category"))
            try {
                ret.setCategory(o.getString("category"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("category", "bad_type", "default_substituted");
            }
        if (o.has("mime-type"))
            try {
                ret.setMimeType(o.getString("mime-type"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("mime-type", "bad_type", "default_substituted");
            }
        if (o.has("class-name"))
            try {
                ret.setClassName(o.getString("class-name"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("class-name", "bad_type", "default_substituted");
            }
        if (o.has("package"))
            try {
                ret.setPackage(o.getString("package"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("package", "bad_type", "default_substituted");
            }
        // Outside a try: an "extras" that is not an array throws JSONException to the caller
        // instead of falling back.
        if (o.has("extras"))
            ret.setExtras(parseNestedStringMapList(o.getJSONArray("extras")));
        return ret;
    }
    private List<String> parseAdsSubscriptions(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                ret.add(ar.getString(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("ads_subscriptions", "bad_type", "default_substituted");
        }
        return ret;
    }
    private DTOConfiguration.Config.Cloud parseCloud(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.CloudImpl ret = new DTOConfigurationImpl.ConfigImpl.CloudImpl();
        // Each flag is read on its own, so one bad flag keeps only its own default and the others
        // still apply.
        if (o.has("save_folder_chooser_enabled"))
            try {
                ret.setSaveFolderChooserEnabled(o.getBoolean("save_folder_chooser_enabled"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("save_folder_chooser_enabled", "bad_type", "default_substituted");
            }
        if (o.has("enable_stories"))
            try {
                ret.setEnableStories(o.getBoolean("enable_stories"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("enable_stories", "bad_type", "default_substituted");
            }
        if (o.has("enable_opening_pdf_in_cloud"))
            try {
                ret.setEnableOpeningPdfInCloud(o.getBoolean("enable_opening_pdf_in_cloud"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("enable_opening_pdf_in_cloud", "bad_type", "default_substituted");
            }
        return ret;
    }
    private List<String> parseEnabledAssertions(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                ret.add(ar.getString(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("enabled_assertions", "bad_type", "default_substituted");
        }
        return ret;
    }
    private DTOConfiguration.Config.MassOperationsAnyFolder parseMassOperationsAnyFolder(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl ret = new DTOConfigurationImpl.ConfigImpl.MassOperationsAnyFolderImpl();
        if (o.has("enabled"))
            try {
                // Reported under the bare name "enabled", the same label several list parsers use.
                ret.setEnabled(o.getBoolean("enabled"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        if (o.has("actions"))
            ret.setActions(parseAnyFolderActions(o.getJSONObject("actions")));
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonLink parseSecondaryPlateButtonLink(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonLinkImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.SecondaryPlateButtonImpl.SecondaryPayloadImpl.SecondaryPlateButtonLinkImpl();
        // Same optional handling as the close-button link: each field falls back to its default on
        // its own.
        if (o.has("url"))
            try {
                ret.setUrl(o.getString("url"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("url", "bad_type", "default_substituted");
            }
        if (o.has("appendGet"))
            try {
                ret.setAppendGet(o.getBoolean("appendGet"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("appendGet", "bad_type", "default_substituted");
            }
        return ret;
    }
    private DTOConfiguration.Config.AdsTrackingConfig parseAdsTrackingConfig(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.AdsTrackingConfigImpl ret = new DTOConfigurationImpl.ConfigImpl.AdsTrackingConfigImpl();
        if (o.has("banner_min_height_percent"))
            try {
                // A non-integer value is reported and the default kept; no range check is made on
                // the percent.
                ret.setBannerMinHeightPercent(o.getInt("banner_min_height_percent"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("banner_min_height_percent", "bad_type", "default_substituted");
            }
        if (o.has("banner_shown_milliseconds"))
            try {
                // Same handling as the percent: a bad type leaves the default duration in place.
                ret.setBannerShownMilliseconds(o.getInt("banner_shown_milliseconds"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("banner_shown_milliseconds", "bad_type", "default_substituted");
            }
        return ret;
    }
    private List<String> parseCloudDomains(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                ret.add(ar.getString(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("cloud_domains", "bad_type", "default_substituted");
        }
        return ret;
    }
    private List<String> parseEnabledMailModes(JSONArray ar)
        throws JSONException, RequiredFieldException {
        Set<String> enums = new HashSet<String>(Arrays.asList(
				"mails_list",
				"mail_read",
				"inside_thread"));
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                String str = ar.getString(i);
                // Case-insensitive check with the original string kept; an unknown mode is
                // reported and skipped, not thrown.
                if (enums.contains(str.toLowerCase(Locale.ENGLISH))) {
                    ret.add(str);
                }
                else
                    analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
        }
        return ret;
    }
    private DTOConfiguration.Config.MassOperationsMetaThread parseMassOperationsMetaThread(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl ret = new DTOConfigurationImpl.ConfigImpl.MassOperationsMetaThreadImpl();
        if (o.has("folders"))
            ret.setFolders(parseFolderIds(o.getJSONArray("folders")));
        if (o.has("actions"))
            ret.setActions(parseMassOperationsActions(o.getJSONObject("actions")));
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload parsePrimaryPayload(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl();
        if (o.has("action"))
            try {
                // The allowed set is built fresh on each call; a value must match one entry after
                // English lowercasing.
                Set<String> enums = new HashSet<String>(Arrays.asList(
						"mark_all_as_read",
						"postpone",
						"enable_metathreads",
						"unsubscribe_worst_karma",
						"keep_newsletter",
						"enable_dark_theme",
						"enable_leeloo",
						"enable_to_myself_metathread",
						"pin_app_widget",
						"enable_contacts_upload",
						"theme_picker",
						"activate_portal",
						"update_onpremise",
                        "add_ssl_certificates",
                        "set_childbox_password"));
                String str = o.getString("action");
                // An unknown action is reported but not thrown: the action keeps its default, and
                // "link" and "intent" are still parsed.
                if (enums.contains(str.toLowerCase(Locale.ENGLISH)))
                    ret.setAction(str);
                else
                    analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("action", "bad_type", "default_substituted");
            }
        if (o.has("link"))
            ret.setLink(parsePrimaryPlateButtonLink(o.getJSONObject("link")));
        if (o.has("intent"))
            ret.setIntent(parsePrimaryPlateButtonIntent(o.getJSONObject("intent")));
        return ret;
    }
    private Map<String, String> parseRawStringMap(JSONObject o)
        throws JSONException, RequiredFieldException {
        Map<String, String> ret = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            // Same per-key rule as parseStringMap: one value getString rejects aborts the map.
            ret.put(key, o.getString(key));
        }
        return ret;
    }
    private List<String> parseAssignCategoryTargets(JSONArray ar)
        throws JSONException, RequiredFieldException {
        Set<String> enums = new HashSet<String>(Arrays.asList(
				"dots",
				"plate"));
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                String str = ar.getString(i);
                // Only "dots" and "plate" pass, compared in lowercase; anything else is reported
                // under "allow_assign_category_in" and dropped.
                if (enums.contains(str.toLowerCase(Locale.ENGLISH))) {
                    ret.add(str);
                }
                else
                    analyticsSender.sendParsingConfigError("allow_assign_category_in", "bad_value", "configuration_not_accepted");
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("allow_assign_category_in", "bad_type", "default_substituted");
        }
        return ret;
    }
    // Picks the rule parser by the "type" field; an unknown type rejects the configuration.
    private DTOConfiguration.Config.Promo.CommonRulesBase parseCommonRules(JSONObject o)
        throws JSONException, RequiredFieldException {
        // A missing or non-string "type" makes getString throw JSONException straight to the
        // caller, so that case skips the "common_rules" report that an unrecognised type gets
        // below.
        String type = o.getString("type");
        if ("counter".equals(type))
            return parseCommonRulesCounter(o);
        if ("calendar_range".equals(type))
            return parseCommonRulesCalendarRange(o);
        if ("day_sequence".equals(type))
            return parseCommonRulesDaySequence(o);
        if ("expression".equals(type))
            return parseCommonRulesExpression(o);
        if ("condition".equals(type))
            return parseCommonRulesCondition(o);
        if ("helper".equals(type))
            return parseCommonRulesHelper(o);
        // Reached only when "type" is a string but none of the six names above; the comparisons
        // are case-sensitive.
        analyticsSender.sendParsingConfigError("common_rules", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("common_rules");
    }
    private List<String> parseEnabledReadModes(JSONArray ar)
        throws JSONException, RequiredFieldException {
        Set<String> enums = new HashSet<String>(Arrays.asList(
				"mail_read",
				"inside_thread"));
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                String str = ar.getString(i);
                // Same rule with a narrower set: only "mail_read" and "inside_thread" pass, in any
                // casing.
                if (enums.contains(str.toLowerCase(Locale.ENGLISH))) {
                    ret.add(str);
                }
                else
                    analyticsSender.sendParsingConfigError("enabled", "bad_value", "configuration_not_accepted");
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
        }
        return ret;
    }
    private List<DTOConfiguration.Config.MassOperationsMetaThread> parseMassOperationsMetaThreadList(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.MassOperationsMetaThread> ret = new ArrayList<>();
        for (int i = 0; i < ar.length(); i++) {
            // One element that is not an object, or one meta thread that throws, aborts the whole
            // list.
            ret.add(parseMassOperationsMetaThread(ar.getJSONObject(i)));
        }
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton parsePrimaryPlateButton(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl();
        // Same optional-field handling as the secondary button, but the payload goes through
        // parsePrimaryPayload.
        if (o.has("title"))
            try {
                ret.setTitle(o.getString("title"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("title", "bad_type", "default_substituted");
            }
        if (o.has("color"))
            try {
                ret.setColor(o.getString("color"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("color", "bad_type", "default_substituted");
            }
        if (o.has("payload"))
            ret.setPayload(parsePrimaryPayload(o.getJSONObject("payload")));
        return ret;
    }
    private List<String> parseHttpRequestFilters(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                ret.add(ar.getString(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("send_http_request_filters", "bad_type", "default_substituted");
        }
        return ret;
    }
    private List<String> parseChangeCategoryTargets(JSONArray ar)
        throws JSONException, RequiredFieldException {
        Set<String> enums = new HashSet<String>(Arrays.asList(
				"dots",
				"plate"));
        List<String> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                String str = ar.getString(i);
                // Same two targets as the assign list, reported under
                // "allow_change_existing_category_in".
                if (enums.contains(str.toLowerCase(Locale.ENGLISH))) {
                    ret.add(str);
                }
                else
                    analyticsSender.sendParsingConfigError("allow_change_existing_category_in", "bad_value", "configuration_not_accepted");
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("allow_change_existing_category_in", "bad_type", "default_substituted");
        }
        return ret;
    }
    private List<DTOConfiguration.Config.Promo.CommonRulesBase> parseCommonRulesList(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<DTOConfiguration.Config.Promo.CommonRulesBase> ret = new ArrayList<>();
        // One rule that throws, such as an unknown "type", aborts the whole list; no rule is
        // skipped on its own.
        for (int i = 0; i < ar.length(); i++) {
            ret.add(parseCommonRules(ar.getJSONObject(i)));
        }
        return ret;
    }
    private List<Integer> parseEnabledPlateTypes(JSONArray ar)
        throws JSONException, RequiredFieldException {
        List<Integer> ret = new ArrayList<>();
        try {
            for (int i = 0; i < ar.length(); i++) {
                // getInt per element; as with the other lists, an element it rejects truncates the
                // list at that point.
                ret.add(ar.getInt(i));
            }
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("enabled_plate_types", "bad_type", "default_substituted");
        }
        return ret;
    }
    private DTOConfiguration.Config.MassOperationsSearch parseMassOperationsSearch(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl ret = new DTOConfigurationImpl.ConfigImpl.MassOperationsSearchImpl();
        if (o.has("enabled"))
            try {
                ret.setEnabled(o.getBoolean("enabled"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
            }
        if (o.has("actions"))
            ret.setActions(parseSearchActions(o.getJSONObject("actions")));
        return ret;
    }
    private DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonIntent parsePrimaryPlateButtonIntent(JSONObject o)
        throws JSONException, RequiredFieldException {
        DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl.PrimaryPlateButtonIntentImpl ret = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.PrimaryPlateButtonImpl.PrimaryPayloadImpl.PrimaryPlateButtonIntentImpl();
        // Same rule as the secondary intent: without an "action" the intent, and the payload
        // holding it, is rejected.
        if (!o.has("action")) {
            analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("action");
        }
        try {
            ret.setAction(o.getString("action"));
        }
        catch (JSONException je) {
            analyticsSender.sendParsingConfigError("action", "bad_value", "configuration_not_accepted");
            throw new RequiredFieldException("action");
        }
        if (o.has("uri"))
            try {
                ret.setUri(o.getString("uri"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("uri", "bad_type", "default_substituted");
            }
        if (o.has("category"))
            try {
                ret.setCategory(o.getString("category"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("category", "bad_type", "default_substituted");
            }
        if (o.has("mime-type"))
            try {
                ret.setMimeType(o.getString("mime-type"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("mime-type", "bad_type", "default_substituted");
            }
        if (o.has("class-name"))
            try {
                ret.setClassName(o.getString("class-name"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("class-name", "bad_type", "default_substituted");
            }
        if (o.has("package"))
            try {
                ret.setPackage(o.getString("package"));
            }
            catch (JSONException je) {
                analyticsSender.sendParsingConfigError("package", "bad_type", "default_substituted");
            }
        // Each extra is read as a string-to-string map; any failure inside propagates and fails
        // this intent.
        if (o.has("extras"))
            ret.setExtras(parseStringMapList(o.getJSONArray("extras")));
        return ret;
    }

    /**
     * Every error path reports through this sender, so it must be set before any parse method
     * runs. If it is null, the first malformed value ends in a NullPointerException instead of a
     * report.
     */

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

  /**
   * Optional field pattern used throughout: an absent key leaves the Impl default untouched and
   * sends no report; a present key of the wrong type sends "bad_type" / "default_substituted" and
   * also leaves the default.
   */
  private DTOConfiguration.Config.AuthFlow.Smartlock parseSmartlock(JSONObject jsonObj)
          throws JSONException, RequiredFieldException {
    DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.SmartlockImpl smartlock = new DTOConfigurationImpl.ConfigImpl.AuthFlowImpl.SmartlockImpl();
    if (jsonObj.has("enable")) {
      try {
        smartlock.setEnable(jsonObj.getBoolean("enable"));
      } catch (JSONException e) {
        // Reports carry only the key, not the parent section, so an error for "enabled" here
        // cannot be told apart from "enabled" in AmpConfig or MetaThreadsPromoConfig.
        analyticsSender.sendParsingConfigError("enable", "bad_type", "default_substituted");
      }
    }
    return smartlock;
  }

  private DTOConfiguration.Config.AmpConfig parseAmpConfig(JSONObject jsonObj)
          throws JSONException, RequiredFieldException {
    DTOConfigurationImpl.ConfigImpl.AmpConfigImpl ampConfig = new DTOConfigurationImpl.ConfigImpl.AmpConfigImpl();
    if (jsonObj.has("enabled")) {
      try {
        ampConfig.setEnabled(jsonObj.getBoolean("enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("iframe_src")) {
      try {
        ampConfig.setIframeSrc(jsonObj.getString("iframe_src"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("iframe_src", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("cdn_host")) {
      try {
        ampConfig.setCdnHost(jsonObj.getString("cdn_host"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("cdn_host", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("proxy_host")) {
      try {
        ampConfig.setProxyHost(jsonObj.getString("proxy_host"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("proxy_host", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("debug")) {
      try {
        ampConfig.setDebug(jsonObj.getBoolean("debug"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("debug", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("timeout")) {
      try {
        // getInt rejects values that cannot be read as a number; those are reported and the
        // timeout keeps its default.
        ampConfig.setTimeout(jsonObj.getInt("timeout"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("timeout", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("viewer_log_tag")) {
      try {
        ampConfig.setViewerLogTag(jsonObj.getString("viewer_log_tag"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("viewer_log_tag", "bad_type", "default_substituted");
      }
    }
    return ampConfig;
  }

  /**
   * Every element must be a JSON object; a JSONException or RequiredFieldException from one
   * element propagates, so the whole list is lost, not just that element. An empty array gives an
   * empty list.
   */
  private List<DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions> parseCommonRulesConditionsList(JSONArray jsonObj)
          throws JSONException, RequiredFieldException {
    List<DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions> commonRulesConditions = new ArrayList<>();
    for (int i = 0; i < jsonObj.length(); i++) {
      commonRulesConditions.add(parseCommonRulesConditions(jsonObj.getJSONObject(i)));
    }
    return commonRulesConditions;
  }

  private DTOConfiguration.Config.FastReply parseFastReply(JSONObject jsonObj)
          throws JSONException, RequiredFieldException {
    DTOConfigurationImpl.ConfigImpl.FastReplyImpl fastReply = new DTOConfigurationImpl.ConfigImpl.FastReplyImpl();
    if (jsonObj.has("enabled_in_mail")) {
      try {
        fastReply.setEnabledInMail(jsonObj.getBoolean("enabled_in_mail"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("enabled_in_mail", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("enabled_in_thread")) {
      try {
        fastReply.setEnabledInThread(jsonObj.getBoolean("enabled_in_thread"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("enabled_in_thread", "bad_type", "default_substituted");
      }
    }
    // Besides the type check, the value must lowercase to "send", "append_fast_edit" or
    // "open_fullscreen_reply".
    if (jsonObj.has("bubble_action")) {
      try {
        Set<String> availableEnumValues = new HashSet<>(Arrays.asList(
                "send", "append_fast_edit", "open_fullscreen_reply"));
        String bubbleActionValue = jsonObj.getString("bubble_action");
        // Membership is checked on an English-locale lowercase copy, but the value is stored with
        // its original casing, so "SEND" passes and is stored as "SEND". The fixed locale keeps
        // lowercasing from depending on the device's default locale.
        if (availableEnumValues.contains(bubbleActionValue.toLowerCase(Locale.ENGLISH))) {
          fastReply.setBubbleAction(bubbleActionValue);
        } else {
          analyticsSender.sendParsingConfigError("bubble_action", "bad_value", "configuration_not_accepted");
        }
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("bubble_action", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("clean_btn_enabled")) {
      try {
        fastReply.setCleanBtnEnabled(jsonObj.getBoolean("clean_btn_enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("clean_btn_enabled", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("max_edit_lines")) {
      try {
        fastReply.setMaxEditLines(jsonObj.getInt("max_edit_lines"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("max_edit_lines", "bad_type", "default_substituted");
      }
    }
    return fastReply;
  }

  private DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig parseMetaThreadsPromoConfig(JSONObject jsonObj)
          throws JSONException, RequiredFieldException {
    DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl.MetaThreadsPromoConfigImpl metaThreadsPromoConfig = new DTOConfigurationImpl.ConfigImpl.MetaThreadConfigImpl.MetaThreadsPromoConfigImpl();
    if (jsonObj.has("enabled")) {
      try {
        metaThreadsPromoConfig.setEnabled(jsonObj.getBoolean("enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("enabled", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("start_counter")) {
      try {
        metaThreadsPromoConfig.setStartCounter(jsonObj.getInt("start_counter"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("start_counter", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("version")) {
      try {
        metaThreadsPromoConfig.setVersion(jsonObj.getInt("version"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("version", "bad_type", "default_substituted");
      }
    }
    return metaThreadsPromoConfig;
  }

  /**
   * "name", "promoted_view_id" and "promo_text_dynamic_string_key" are required and checked in
   * that order; "location", "icon_url", "arrow_enabled" and "promo_conditions" are optional.
   */
  private DTOConfiguration.Config.PromoFeatureConfig parsePromoFeatureConfig(JSONObject jsonObj)
          throws JSONException, RequiredFieldException {
    DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl promoFeatureConfig = new DTOConfigurationImpl.ConfigImpl.PromoFeatureConfigImpl();
    // A missing key and a value of the wrong type get the same "bad_value" report and the same
    // exception.
    if (!jsonObj.has("name")) {
      analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("name");
    }
    try {
      promoFeatureConfig.setName(jsonObj.getString("name"));
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("name", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("name");
    }
    if (jsonObj.has("location")) {
      try {
        // "mailview_fragment" is the only accepted location; any other string is reported and
        // leaves location unset.
        Set<String> availableEnumValues = new HashSet<>(Arrays.asList(
                "mailview_fragment"));
        String locationValue = jsonObj.getString("location");
        if (availableEnumValues.contains(locationValue.toLowerCase(Locale.ENGLISH))) {
          promoFeatureConfig.setLocation(locationValue);
        } else {
          analyticsSender.sendParsingConfigError("location", "bad_value", "configuration_not_accepted");
        }
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("location", "bad_type", "default_substituted");
      }
    }
    if (!jsonObj.has("promoted_view_id")) {
      analyticsSender.sendParsingConfigError("promoted_view_id", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("promoted_view_id");
    }
    try {
      promoFeatureConfig.setPromotedViewId(jsonObj.getString("promoted_view_id"));
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("promoted_view_id", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("promoted_view_id");
    }
    if (!jsonObj.has("promo_text_dynamic_string_key")) {
      analyticsSender.sendParsingConfigError("promo_text_dynamic_string_key", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("promo_text_dynamic_string_key");
    }
    try {
      promoFeatureConfig.setPromoTextDynamicStringKey(jsonObj.getString("promo_text_dynamic_string_key"));
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("promo_text_dynamic_string_key", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("promo_text_dynamic_string_key");
    }
    if (jsonObj.has("icon_url")) {
      try {
        promoFeatureConfig.setIconUrl(jsonObj.getString("icon_url"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("icon_url", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("arrow_enabled")) {
      try {
        promoFeatureConfig.setArrowEnabled(jsonObj.getBoolean("arrow_enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("arrow_enabled", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("promo_conditions")) {
      // getJSONArray is outside any try, so a "promo_conditions" value that is not an array throws
      // JSONException out of this method instead of being reported and defaulted.
      promoFeatureConfig.setConditions(parsePromoFeatureConditionsList(jsonObj.getJSONArray("promo_conditions")));
    }
    return promoFeatureConfig;
  }

  private DTOConfiguration.Config.SocialLogin parseSocialLogin(JSONObject jsonObj)
          throws JSONException, RequiredFieldException {
    DTOConfigurationImpl.ConfigImpl.SocialLoginImpl socialLogin = new DTOConfigurationImpl.ConfigImpl.SocialLoginImpl();
    if (jsonObj.has("vkconnect_host")) {
      try {
        socialLogin.setVkconnectHost(jsonObj.getString("vkconnect_host"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("vkconnect_host", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("vkconnect_signup_enabled")) {
      try {
        socialLogin.setVkconnectSignupEnabled(jsonObj.getBoolean("vkconnect_signup_enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("vkconnect_signup_enabled", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("vkconnect_login_enabled")) {
      try {
        socialLogin.setVkconnectLoginEnabled(jsonObj.getBoolean("vkconnect_login_enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("vkconnect_login_enabled", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("two_fa_bind_enabled")) {
      try {
        socialLogin.setTwoFaBindEnabled(jsonObj.getBoolean("two_fa_bind_enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("two_fa_bind_enabled", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("super_app_kit_enabled")) {
      try {
        socialLogin.setSuperAppKitEnabled(jsonObj.getBoolean("super_app_kit_enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("super_app_kit_enabled", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("vkconnect_scopes")) {
      try {
        socialLogin.setVkconnectScopes(jsonObj.getString("vkconnect_scopes"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("vkconnect_scopes", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("onetap_enabled")) {
      try {
        socialLogin.setOnetapEnabled(jsonObj.getBoolean("onetap_enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("onetap_enabled", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("force_vk_reg_enabled")) {
      try {
        socialLogin.setForceVkRegEnabled(jsonObj.getBoolean("force_vk_reg_enabled"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("force_vk_reg_enabled", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("vk_reg_with_only_email")) {
      try {
        socialLogin.setVkRegWithOnlyEmail(jsonObj.getBoolean("vk_reg_with_only_email"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("vk_reg_with_only_email", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("vk_reg_with_full_data")) {
      try {
        socialLogin.setVkRegWithFullData(jsonObj.getBoolean("vk_reg_with_full_data"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("vk_reg_with_full_data", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("vk_bind_login_suggested_domains")) {
      // As with other nested values, a non-array here throws JSONException to the caller; only
      // scalar fields fall back to defaults.
      socialLogin.setVkBindLoginSuggestedDomains(parseVkBindLoginSuggestedDomains(jsonObj.getJSONArray("vk_bind_login_suggested_domains")));
    }
    return socialLogin;
  }

  private List<String> parseAmpFallbackLogTags(JSONArray jsonObj)
          throws JSONException, RequiredFieldException {
    List<String> ampFallbackLogTags = new ArrayList<>();
    // The try wraps the whole loop, so the first element that getString rejects ends the loop
    // after one report, and the elements read before it stay in the returned list.
    try {
      for (int i = 0; i < jsonObj.length(); i++) {
        ampFallbackLogTags.add(jsonObj.getString(i));
      }
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("amp_fallback_log_tags", "bad_type", "default_substituted");
    }
    return ampFallbackLogTags;
  }

  /**
   * "event" and "period" are required; "min" and "max" are optional ints.
   */
  private DTOConfiguration.Config.Promo.CommonRulesCounter parseCommonRulesCounter(JSONObject jsonObj)
          throws JSONException, RequiredFieldException {
    DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesCounterImpl commonRulesCounter = new DTOConfigurationImpl.ConfigImpl.PromoImpl.CommonRulesCounterImpl();
    // A missing or invalid required field reports "configuration_not_accepted" and throws
    // RequiredFieldException, so the fields after it are never read and only the first bad
    // required field is reported.
    if (!jsonObj.has("event")) {
      analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("event");
    }
    try {
      // The event set is matched after lowercasing, so "Launch" and "LAUNCH" are both accepted.
      Set<String> availableEnumValues = new HashSet<>(Arrays.asList(
              "launch", "calendarday", "usageday", "impression", "abandoned", "postponed", "action"));
      String eventValue = jsonObj.getString("event");
      // A RequiredFieldException thrown inside this try is not a JSONException, so it passes the
      // catch below and leaves the method after a single report.
      if (availableEnumValues.contains(eventValue.toLowerCase(Locale.ENGLISH))) {
        commonRulesCounter.setEvent(eventValue);
      } else {
        analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("event");
      }
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("event", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("event");
    }
    if (!jsonObj.has("period")) {
      analyticsSender.sendParsingConfigError("period", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("period");
    }
    try {
      // matches() must cover the whole string, so valid periods are "session", "version", "ever"
      // or one or two count-and-unit pieces such as "30d", "6m" or "1m15d"; "5d5d" also fits, and
      // "30" or "30d " do not.
      Pattern periodValuePattern = Pattern.compile("session|version|ever|((\\d+m)|(\\d+d)){1,2}");
      // The matcher is built once on an empty string and then pointed at the real value through
      // reset.
      Matcher periodValueMatcher = periodValuePattern.matcher("");
      String periodValue = jsonObj.getString("period");
      if (periodValueMatcher.reset(periodValue).matches()) {
        commonRulesCounter.setPeriod(periodValue);
      }
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("period", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("period");
    }
    if (jsonObj.has("min")) {
      try {
        commonRulesCounter.setMin(jsonObj.getInt("min"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("min", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("max")) {
      try {
        commonRulesCounter.setMax(jsonObj.getInt("max"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("max", "bad_type", "default_substituted");
      }
    }
    return commonRulesCounter;
  }

  /**
   * "merchant_id" and "fee_percentage" are required; the percentage and "min_fee_sum" are read as
   * strings, so a numeric value is not converted or range-checked here.
   */
  private DTOConfiguration.Config.GooglePay.PaymentPlates.Fee parseFee(JSONObject jsonObj)
          throws JSONException, RequiredFieldException {
    DTOConfigurationImpl.ConfigImpl.GooglePayImpl.PaymentPlatesImpl.FeeImpl fee = new DTOConfigurationImpl.ConfigImpl.GooglePayImpl.PaymentPlatesImpl.FeeImpl();
    if (!jsonObj.has("merchant_id")) {
      analyticsSender.sendParsingConfigError("merchant_id", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("merchant_id");
    }
    try {
      fee.setMerchantId(jsonObj.getString("merchant_id"));
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("merchant_id", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("merchant_id");
    }
    if (!jsonObj.has("fee_percentage")) {
      analyticsSender.sendParsingConfigError("fee_percentage", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("fee_percentage");
    }
    try {
      fee.setFeePercentage(jsonObj.getString("fee_percentage"));
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("fee_percentage", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("fee_percentage");
    }
    if (jsonObj.has("min_fee_sum")) {
      try {
        fee.setMinFeeSum(jsonObj.getString("min_fee_sum"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("min_fee_sum", "bad_type", "default_substituted");
      }
    }
    return fee;
  }

  private DTOConfiguration.Config.Miniapps parseMiniapps(JSONObject jsonObj)
          throws JSONException, RequiredFieldException {
    DTOConfigurationImpl.ConfigImpl.MiniappsImpl miniapps = new DTOConfigurationImpl.ConfigImpl.MiniappsImpl();
    // Three independent enum fields live here; each rejects unknown values on its own without
    // affecting the others.
    if (jsonObj.has("usage")) {
      try {
        Set<String> availableEnumValues = new HashSet<>(Arrays.asList(
                "disabled", "no_auth", "auth"));
        String usageValue = jsonObj.getString("usage");
        if (availableEnumValues.contains(usageValue.toLowerCase(Locale.ENGLISH))) {
          miniapps.setUsage(usageValue);
        } else {
          analyticsSender.sendParsingConfigError("usage", "bad_value", "configuration_not_accepted");
        }
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("usage", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("miniapps_catalog_in_more_tab_usage")) {
      try {
        Set<String> availableEnumValues = new HashSet<>(Arrays.asList(
                "disabled", "enabled_for_signed_in_vk_connect_users", "enabled_for_all_users"));
        String miniappsCatalogInMoreTabUsageValue = jsonObj.getString("miniapps_catalog_in_more_tab_usage");
        if (availableEnumValues.contains(miniappsCatalogInMoreTabUsageValue.toLowerCase(Locale.ENGLISH))) {
          miniapps.setMiniappsCatalogInMoreTabUsage(miniappsCatalogInMoreTabUsageValue);
        } else {
          analyticsSender.sendParsingConfigError("miniapps_catalog_in_more_tab_usage", "bad_value", "configuration_not_accepted");
        }
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("miniapps_catalog_in_more_tab_usage", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("app_url")) {
      try {
        miniapps.setAppUrl(jsonObj.getString("app_url"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("app_url", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("url_type")) {
      try {
        Set<String> availableEnumValues = new HashSet<>(Arrays.asList(
                "direct", "indirect"));
        String urlTypeValue = jsonObj.getString("url_type");
        if (availableEnumValues.contains(urlTypeValue.toLowerCase(Locale.ENGLISH))) {
          miniapps.setUrlType(urlTypeValue);
        } else {
          analyticsSender.sendParsingConfigError("url_type", "bad_value", "configuration_not_accepted");
        }
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("url_type", "bad_type", "default_substituted");
      }
    }
    return miniapps;
  }

  /**
   * One failing entry propagates its exception and drops the whole list, and through the callers
   * whatever object holds it. An empty array gives an empty list.
   */
  private List<DTOConfiguration.Config.PromoFeatureConfig> parsePromoFeatureConfigs(JSONArray jsonObj)
          throws JSONException, RequiredFieldException {
    List<DTOConfiguration.Config.PromoFeatureConfig> promoFeatureConfigs = new ArrayList<>();
    for (int i = 0; i < jsonObj.length(); i++) {
      promoFeatureConfigs.add(parsePromoFeatureConfig(jsonObj.getJSONObject(i)));
    }
    return promoFeatureConfigs;
  }

  /**
   * Both "url" and "type" are required, so Statistics without either makes the caller's parse
   * fail.
   */
  private DTOConfiguration.Config.Promo.PromoPlate.Statistics parseStatistics(JSONObject jsonObj)
          throws JSONException, RequiredFieldException {
    DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.StatisticsImpl statistics = new DTOConfigurationImpl.ConfigImpl.PromoImpl.PromoPlateImpl.StatisticsImpl();
    if (!jsonObj.has("url")) {
      analyticsSender.sendParsingConfigError("url", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("url");
    }
    try {
      statistics.setUrl(jsonObj.getString("url"));
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("url", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("url");
    }
    if (!jsonObj.has("type")) {
      analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("type");
    }
    try {
      Set<String> availableEnumValues = new HashSet<>(Arrays.asList(
              "closedbyuser", "click", "shownonscroll"));
      String typeValue = jsonObj.getString("type");
      if (availableEnumValues.contains(typeValue.toLowerCase(Locale.ENGLISH))) {
        statistics.setType(typeValue);
      } else {
        // An unknown statistics type is treated like a missing one: reported and thrown, not
        // defaulted.
        analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
        throw new RequiredFieldException("type");
      }
    } catch (JSONException e) {
      analyticsSender.sendParsingConfigError("type", "bad_value", "configuration_not_accepted");
      throw new RequiredFieldException("type");
    }
    return statistics;
  }

  /**
   * Entry point. Optional top-level scalars of the wrong type are reported and skipped; nested
   * objects and required fields can throw and end the parse.
   */
  public DTOConfigurationImpl parse(JSONObject jsonObj)
          throws JSONException, RequiredFieldException {
    DTOConfigurationImpl dTOConfiguration = new DTOConfigurationImpl();
    if (jsonObj.has("segment")) {
      try {
        dTOConfiguration.setSegment(jsonObj.getString("segment"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("segment", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("segments")) {
      // getJSONObject is not guarded, so a "segments" value that is not an object aborts the whole
      // parse with JSONException.
      dTOConfiguration.setSegments(parseRawStringMap(jsonObj.getJSONObject("segments")));
    }
    if (jsonObj.has("config_v")) {
      try {
        dTOConfiguration.setConfigValue(jsonObj.getString("config_v"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("config_v", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("cond_s")) {
      try {
        dTOConfiguration.setCondition(jsonObj.getString("cond_s"));
      } catch (JSONException e) {
        analyticsSender.sendParsingConfigError("cond_s", "bad_type", "default_substituted");
      }
    }
    if (jsonObj.has("config")) {
      // A "config" of the wrong type, or any RequiredFieldException from inside it, propagates out
      // of parse, and no partial DTOConfigurationImpl is returned. Without a "config" key the
      // config is simply not set.
      dTOConfiguration.setConfig(parseConfig(jsonObj.getJSONObject("config")));
    }
    return dTOConfiguration;
  }
}
