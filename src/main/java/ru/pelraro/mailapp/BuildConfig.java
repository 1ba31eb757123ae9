package ru.pelraro.mailapp;

/**
 * The build's configuration, in the form the Android build writes it: the chosen build type and
 * product flavors, and the fields the flavors set. This build is the main brand's app, released
 * to the market.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ru.pelraro.mailapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mailruMainMarket";
  public static final String FLAVOR_brand = "mailru";
  public static final String FLAVOR_variant = "main";
  public static final String FLAVOR_distribution = "market";
  // Fields from build type release
  public static final boolean ANALYTICS_ENABLED = true;
  public static final boolean FATAL_LOG_CONSTRAINTS = false;
  public static final boolean LOG_TO_ADB = true;
  public static final boolean LOG_TO_FILE = true;
  public static final boolean LOG_TO_MEMORY = true;
  // Fields from product flavor main
  public static final boolean ADS_AVAILABLE = true;
  public static final boolean ADS_SETTINGS_HIDDEN = false;
  public static final boolean PREBID_ENABLED = true;
  public static final boolean SMS_LOGIN_ENABLED = true;
  public static final boolean SESSION_RESTORE_AVAILABLE = true;
  public static final boolean REGISTRATION_BLOCKED = false;
  public static final boolean DOMAIN_RESTRICTED = false;
  public static final boolean ICON_BACKGROUND_DISABLED = false;
  public static final boolean AGREE_LICENSE_TEXT = true;
  public static final boolean LICENSE_TEXT_LINKS = true;
}
