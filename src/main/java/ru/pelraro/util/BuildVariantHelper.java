/*
 * Every answer comes from constants generated into BuildConfig at build time, so it is fixed for a
 * given APK and costs only a field read or a string comparison. Brand, variant and distribution
 * come from the three flavor dimensions, and the build type comes from BUILD_TYPE. The other
 * boolean switches are read straight from fields the flavors set. A few answers combine two
 * dimensions, such as a variant that must also be a release build.
 */
package ru.pelraro.util;

import ru.pelraro.mailapp.BuildConfig;

/**
 * Answers questions about the build from {@link BuildConfig}: the brand (main or Leeloo), the
 * variant (main, vk, corp, on-premise, beta), the build type (release, debug, qa, test, internal),
 * the distribution channel (market, preinstall, partner, alternative store), and the fields the
 * flavors set.
 */
public class BuildVariantHelper {

    /**
     * The class has only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private BuildVariantHelper() {
    }

    public static boolean isDebug() {
        // This reads the DEBUG flag rather than BUILD_TYPE, so it need not agree with
        // isDebugVariant for every build type.
        return BuildConfig.DEBUG;
    }

    public static boolean isMailRuBuild() {
        // The literal goes first in each comparison, so a null field gives false instead of
        // throwing.
        return "mailru".equals(BuildConfig.FLAVOR_brand);
    }

    public static boolean isLeelooBuild() {
        return "leeloo".equals(BuildConfig.FLAVOR_brand);
    }

    public static boolean isMainVariant() {
        return "main".equals(BuildConfig.FLAVOR_variant);
    }

    public static boolean isVkVariant() {
        return "vk".equals(BuildConfig.FLAVOR_variant);
    }

    public static boolean isCorpVariant() {
        return "corp".equals(BuildConfig.FLAVOR_variant);
    }

    public static boolean isOnPremiseVariant() {
        return "onpremise".equals(BuildConfig.FLAVOR_variant);
    }

    public static boolean isBetaVariant() {
        return "beta".equals(BuildConfig.FLAVOR_variant);
    }

    public static boolean isDebugVariant() {
        return "debug".equals(BuildConfig.BUILD_TYPE);
    }

    public static boolean isInternalVariant() {
        return "internal".equals(BuildConfig.BUILD_TYPE);
    }

    public static boolean isQaBuild() {
        return "qa".equals(BuildConfig.BUILD_TYPE);
    }

    public static boolean isTestBuild() {
        return "test".equals(BuildConfig.BUILD_TYPE);
    }

    private static boolean isRelease() {
        // This is private, so callers reach the release check only through combined checks such as
        // isMainBuild, isBetaBuild and isCrashlyticsBuild.
        return "release".equals(BuildConfig.BUILD_TYPE);
    }

    public static boolean isMainBuild() {
        // Both dimensions must match: the main variant built as debug or qa gives false here,
        // although isMainVariant is true.
        return isMainVariant() && isRelease();
    }

    public static boolean isBetaBuild() {
        return isBetaVariant() && isRelease();
    }

    /**
     * Crashes are sent to Crashlytics from the builds that leave the team: release builds.
     */
    public static boolean isCrashlyticsBuild() {
        return isRelease();
    }

    public static boolean isPreinstallBuild() {
        return "preinstall".equals(BuildConfig.FLAVOR_distribution);
    }

    public static boolean isPartnerBuild() {
        return "partner".equals(BuildConfig.FLAVOR_distribution);
    }

    public static boolean isAlternativeStoreBuild() {
        return "alternativeStore".equals(BuildConfig.FLAVOR_distribution);
    }

    public static boolean isAdsAvailable() {
        return BuildConfig.ADS_AVAILABLE;
    }

    public static boolean isWithoutAds() {
        // This is the plain negation of ADS_AVAILABLE, so callers can test the condition either
        // way.
        return !isAdsAvailable();
    }

    public static boolean isAdsSettingsHidden() {
        return BuildConfig.ADS_SETTINGS_HIDDEN;
    }

    public static boolean isPrebidEnabled() {
        return BuildConfig.PREBID_ENABLED;
    }

    public static boolean isSmsLoginEnabled() {
        return BuildConfig.SMS_LOGIN_ENABLED;
    }

    public static boolean isSessionRestoreAvailable() {
        return BuildConfig.SESSION_RESTORE_AVAILABLE;
    }

    public static boolean isRegistrationBlocked() {
        return BuildConfig.REGISTRATION_BLOCKED;
    }

    public static boolean isDomainRestricted() {
        return BuildConfig.DOMAIN_RESTRICTED;
    }

    public static boolean isIconBackgroundDisabled() {
        return BuildConfig.ICON_BACKGROUND_DISABLED;
    }

    public static boolean hasAgreeLicenseText() {
        return BuildConfig.AGREE_LICENSE_TEXT;
    }

    public static boolean useLicenseAgreeText() {
        // This gives the same value as hasAgreeLicenseText, since both read AGREE_LICENSE_TEXT.
        return hasAgreeLicenseText();
    }

    public static boolean hasLicenseTextLinks() {
        return BuildConfig.LICENSE_TEXT_LINKS;
    }
}
