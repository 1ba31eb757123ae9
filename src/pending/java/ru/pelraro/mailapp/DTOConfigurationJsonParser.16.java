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

// Turns configuration JSON into DTOConfigurationImpl objects; malformed fields are reported to analytics.
public class DTOConfigurationJsonParser {

  private AnalyticsSender analyticsSender;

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
