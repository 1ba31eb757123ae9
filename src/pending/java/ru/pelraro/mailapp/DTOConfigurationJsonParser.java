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

}
