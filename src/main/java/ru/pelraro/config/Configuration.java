package ru.pelraro.config;

import android.util.Pair;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.logic.appupdates.AppUpdateFlowType;
import ru.pelraro.logic.appupdates.AppUpdateRuleType;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.ui.auth.welcome.IconType;
import ru.pelraro.util.connection_class.BandwidthConstants;

/**
 * The app's remote configuration as the rest of the app reads it: values parsed from the
 * configuration JSON and mapped into these types.
 */
public interface Configuration {

    List<Pair<ConfigurationType, DTORawConfiguration>> getRawConfigurations();

    /**
     * The merged configuration that the values here are read from.
     */
    DTOConfiguration getCurrentSettings();

    List<AccountSettingsItem> getAccountSettingsItems();

    AdConfig getAdConfig();

    AdsManagement getAdsManagement();

    String getAddPhoneUrl();

    AnalyticsConfig getAnalyticsConfig();

    java.util.regex.Pattern getAddPhoneDomainPattern();

    AdditionalAppSizeTrackingConfig getAdditionalAppSizeTrackingConfig();

    String getAgreementUrl();

    AmpConfig getAmpConfig();

    AppUpdateInfo getAppUpdateConfig();

    Set<String> getAssertionRegions();

    String getAuthConfigString();

    String getBehaviorName();

    BandwidthConstants getBandwidthConstants();

    CategoryChangeBehavior getCategoryChangeBehavior();

    ClickerSettings getClickerSettings();

    String getConfigHost();

    int getCopyrightYear();

    String getCovidUrl();

    Collection<SoundKey> getEnabledSounds();

    DarkThemeConfig getDarkThemeConfig();

    List<ru.pelraro.logic.content.Distributor> getDistributors();

    List<DeeplinkSmartReply> getDeeplinkSmartReplies();

    EditModeTutorial getEditModeTutorial();

    EmailToMyselfSuggestionsConfig getEmailToMyselfSuggestionsConfig();

    List<ManufacturerItem> getExcludedManufacturers();

    Pattern getExistingAccountPattern();

    Pattern getNewAccountPattern();

    Pattern getLoginPattern();

    Pattern getOAuthSuppressPattern();

    MassOperationToolBarConfiguration getFolderUnreadMassOperations();

    MassOperationToolBarConfiguration getFolderReadMassOperations();

    MassOperationToolBarConfiguration getSearchUnreadMassOperations();

    MassOperationToolBarConfiguration getSearchReadMassOperations();

    MetaThreadMassOperationsConfig getMetaThreadMassOperations();

    LicenseAgreementConfig getLicenseAgreementConfig();

    /**
     * The rules that rewrite a clicked link before it is opened.
     */
    List<LinksReplacementRule> getLinksReplacementRules();

    /**
     * The screens that open trusted urls, by the type of the url.
     */
    Map<String, InternalApiHandler> getInternalApiHandlers();

    /**
     * The links that open a screen of the app.
     */
    List<MailAppDeepLink> getMailAppDeepLinks();

    /**
     * The links opened in the app's web view.
     */
    OpenInWebViewConfig getOpenInWebViewConfig();

    int getLocalPushesFetchPeriod();

    String getManageSubscriptionUrl();

    int getMaxFolderNestingLevel();

    List<Long> getMetaThreadFolderIds();

    MyTrackerConfig getMyTrackerConfig();

    List<Pattern> getNetworkLogPatterns();

    OAuthButtonAppearance getOAuthButtonAppearance();

    String getOnlineBonusUrl();

    long getOutdatedSendingMailTimeout();

    long getOutdatedSendingThreshold();

    List<PackageCheckerItem> getPackageCheckerItems();

    PaymentCenterConfig getPaymentCenterConfig();

    PrefetcherDelayConfig getPrefetcherDelayConfig();

    PromoHighlightInfo getPromoHighlightInfo();

    QuickActionsTutorial getQuickActionsTutorial();

    String getRestoreAccessUrl();

    String getSecurityPhoneSettingsUrl();

    String getSecurityPhoneSettingsRegexp();

    Map<String, String> getSegments();

    SessionTypeConfig getSessionTypeConfig();

    SnippetsPrefetchConfig getSnippetsPrefetchConfig();

    List<github.ankushsachdeva.emojicon.StickersGroup> getStickersGroups();

    BigBundleSaveConfig getBigBundleSaveConfig();

    String getSubscriptionsUrl();

    String getThemePickerUrl();

    TimeSpentTrackerConfig getTimeSpentTrackerConfig();

    TrustedMailConfig getTrustedMailConfig();

    Map<String, Pattern> getTrustedUrls();

    TwoStepAuth getTwoStepAuth();

    Pattern getUrlPattern();

    Map<String, String> getValuesMap();

    WelcomeLoginScreen getWelcomeLoginConfig();

    boolean isAddAccountAllowed();

    boolean isAdsAllowed();

    boolean isAdsEnabled();

    boolean isAppCenterAssertsEnabled();

    boolean isAppCenterEnabled();

    boolean isAttachFromOtherAppsEnabled();

    boolean isAuthFlagEnabled();

    boolean isAuthTypeChangeEnabled();

    boolean isAutoBlockQuoteEnabled();

    boolean isBannersEnabled();

    boolean isCodeAuthEnabled();

    boolean isCommonMailListEnabled();

    boolean isConnectionClassEnabled();

    boolean isCrashlyticsAssertsEnabled();

    boolean isDeeplinkSmartRepliesEnabled();

    boolean isDividerEnabled();

    boolean isFacebookAppCheckEnabled();

    boolean isGolangGetUserDataEnabled();

    boolean isGolangUserDataEnabled();

    boolean isInternetRuRegistrationEnabled();

    boolean isInternetRuSecurityEnabled();

    boolean isLabelsSearchEnabled();

    boolean isLastExitReasonReportEnabled();

    boolean isLocalNotificationFilterEnabled();

    boolean isLocationIndependentServices();

    boolean isMailViewFlagEnabled();

    boolean isMetaThreadNewMailsBadgeEnabled();

    boolean isMetaThreadUnreadSenderBold();

    boolean isMixedContentAllowed();

    boolean isMoneyTransferEnabled();

    boolean isMultiAccountEnabled();

    boolean isMyTargetRefreshEnabled();

    boolean isNewAdsTrackingEnabled();

    boolean isNewOpenAdsLinkCmdEnabled();

    boolean isNewTransactionCategoriesEnabled();

    boolean isOAuthEnabled();

    boolean isPersonalDataProcessingEnabled();

    /**
     * Whether the mail opens in the portal (the app with its tabs of services), the config's
     * portal_mode_enabled.
     */
    boolean isPortalModeEnabled();

    boolean isRadarEnabled();

    boolean isRefreshUserDataRequired();

    boolean isRegistrationAllowed();

    boolean isRegistrationSkippable();

    boolean isRemoveAfterSpamEnabled();

    boolean isSafetyVerificationEnabled();

    boolean isSafetyVerifyEnabled();

    boolean isSanitizeCookiesEnabled();

    boolean isSelectAllEnabled();

    boolean isSelectAllInTrashEnabled();

    boolean isSendNativeCrashEnabled();

    boolean isSenderFiltersEnabled();

    boolean isSettingsEnabled();

    boolean isSmartReplyEnabled();

    boolean isSnippetEnabled();

    boolean isSubmitFormEnabled();

    boolean isTranslateLetterEnabled();

    boolean isUnsubscribeEnabled();

    AddAccountButtonConfig getAddAccountButtonConfig();

    BonusOfflineSettings getBonusOfflineConfig();

    CalendarTodoConfig getCalendarTodoConfig();

    CallerIdentificationConfig getCallerIdentificationConfig();

    CallsConfig getCallsConfig();

    CloudConfig getCloudConfig();

    List<Long> getConfiguredFolderIds();

    DarkoshaSettings getDarkoshaSettings();

    FastReplyConfig getFastReplyConfig();

    MarusiaConfig getMarusiaConfig();

    ParentalControlConfig getParentalControlConfig();

    PulseOnEmptyStateConfig getPulseOnEmptyStateConfig();

    ReminderConfiguration getReminderConfig();

    Schedule getScheduleSendConfig();

    ShrinkConfig getShrinkConfig();

    SuperappKitConfig getSuperappKitConfig();

    ThemeConfig getThemeConfig();

    VkBindInSettingsConfig getVkIdBindEmailInSettingsConfig();

    VKIDBindEmailPromoConfig getVkIdBindEmailPromoConfig();

    VkWidgetConfig getVkWidgetConfig();

    WebViewConfig getWebViewConfig();

    /**
     * Whether the server's colored tags (labels) are shown on mails.
     */
    boolean isColoredTagsOn();

    /**
     * Whether taxi order metadata of a mail is shown in place of its calendar thumbnail.
     */
    boolean isTaxiMetaEnabled();

    /**
     * Whether the mail manager features are on (threads are parsed with them).
     */
    boolean getMailManager();

    /**
     * The known mail providers (IMAP/SMTP servers by domain), as the raw JSON the provider searcher
     * reads.
     */
    String getProvidersInfo();

    /** The ids the configuration was requested with, by name. */
    Map<String, String> getUrlParams();

    String getAdvertisingId();

    String getCopyrightUrl();

    String getPushToken();

    /** When the configuration was last checked with the server (ms), 0 when never, -1 when unknown. */
    long getLastCheckTime();

    /** Most characters of a mail snippet kept (0: no limit given). */
    int getSnippetLimit();

    /** Most mail contents kept in the memory cache (0: no limit given). */
    int getMailContentsCacheLimit();

    /** The host avatars are loaded from, or null when the configuration names none. */
    String getAvatarHost();

    /** How the phishing check of mails shows: the check itself and the warning on the sender. */
    PhishingConfig getPhishingConfig();

    /** The meta threads (smart sort) status of each account. */
    MetaThreadConfig getMetaThreadConfig();

    /** The folders the mail list's quick actions watch. */
    FoldersConfig getFoldersConfig();

    /** Whether the pending-sync performance traces are taken. */
    boolean getPendingSync();

    /** Most local pushes shown after a sync; 0 turns local pushes off. */
    int getMaxLocalPushes();

    /** How often the cloud space info is requested. */
    SpaceSyncConfig getSpaceSyncConfig();

    /** The web views' service worker setting. */
    ServiceWorkerConfig getServiceWorkerConfig();

    /** The tutorials the screens show. */
    TutorialConfig getTutorialConfig();

    /** The "mail to myself" setting. */
    ToMyselfSettings getToMyselfSettings();

    /** The limits of the attachments kept on disk when files are shrunk. */
    ClearAttachFileConfig getClearAttachFileConfig();

    /** Most megabytes of attachments prefetched. */
    int getPrefetchAttachmentsMaxSizeMb();

    /** The rules that add query parameters to the links opened from a place of the app. */
    List<AppendingQueryParamsRule> getAppendingQueryParamsRules();

    /** How the empty mail lists are drawn (the config's "empty_state"). */
    EmptyStateConfig getEmptyStateConfig();

    /** The transaction categories offered when isNewTransactionCategoriesEnabled(). */
    List<ru.pelraro.logic.content.MailItemTransactionCategory> getNewTransactionCategories();

    /** When a banner of a list counts as seen. */
    BannerOnScreenConfig getBannerOnScreenConfig();

    /**
     * How far (degrees) from horizontal a drag may go and still pull the drawer open (the config's
     * drawer_scroll_angle).
     */
    int getDrawerPullAngle();

    /** Whether the order status of mails is shown (the config's "order_status"."enabled"). */
    boolean isOrderStatusEnabled();

    /** The backup of the phone's contacts into the address book (the config's "contacts_export"). */
    ContactsExportConfig getContactsExportConfig();

    enum AdsManagement {
        CAN_DISABLE
    }

    enum DKIMWarning {
        OFF,
        FAIL_ONLY,
        NOT_PASS
    }

    enum GibddPlateSkin {
        COMPACT,
        EXTENDED;

        public static final Companion Companion = new Companion();

        public static final class Companion {
            private Companion() {
            }

            /**
             * The configuration keeps the skin name in the case it arrived in, so it is matched
             * ignoring case.
             */
            public GibddPlateSkin from(String name) {
                for (GibddPlateSkin skin : values()) {
                    if (skin.name().equalsIgnoreCase(name)) {
                        return skin;
                    }
                }
                throw new IllegalArgumentException("unknown gibdd plate skin " + name);
            }
        }
    }

    /**
     * Sounds the configuration may enable, named in it in lower case.
     */
    enum SoundKey {
        ERROR,
        SEND,
        SPAM,
        REMOVE,
        SELECT;

        public static final Companion Companion = new Companion();

        public static final class Companion {
            private Companion() {
            }

            /**
             * Null for a name that is not a sound key.
             */
            public SoundKey fromString(String name) {
                for (SoundKey key : values()) {
                    if (key.name().equalsIgnoreCase(name)) {
                        return key;
                    }
                }
                return null;
            }
        }
    }

    class PackageCheckerItem {
        private final String name;
        private final String packageName;

        public PackageCheckerItem(String name, String packageName) {
            this.name = name;
            this.packageName = packageName;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    class WelcomeLoginScreen {
        private final boolean enabled;
        private final String title;
        private final IconType iconType;

        public WelcomeLoginScreen(boolean enabled, String title, IconType iconType) {
            this.enabled = enabled;
            this.title = title;
            this.iconType = iconType;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getTitle() {
            return title;
        }

        public IconType getIconType() {
            return iconType;
        }
    }

    enum MetaThreadStatus {
        FORCE_ENABLED,
        FORCE_DISABLED,
        USE_UI_FLAG
    }

    enum ThreadViewActionMode {
        ALL,
        FUNCTIONS,
        NOTHING
    }

    /**
     * Mass operations of the toolbar; a configuration names each by its constant in lower case,
     * e.g. "mark_all_read".
     */
    enum MassOperation {
        EDIT,
        DELETE_ALL,
        SELECT_ALL,
        MARK_ALL_READ,
        MUTE_NOTIFICATIONS,
        UNMUTE_NOTIFICATIONS,
        MUTE_UNMUTE_NOTIFICATIONS,
        JUST_TEXT;

        public static final Companion Companion = new Companion();

        public static final class Companion {
            private Companion() {
            }

            public MassOperation from(String id) {
                for (MassOperation operation : values()) {
                    if (operation.name().equalsIgnoreCase(id)) {
                        return operation;
                    }
                }
                throw new IllegalArgumentException("unknown mass operation " + id);
            }
        }
    }

    class MassOperationToolBarConfiguration {
        private final MassOperation mainOperation;
        private final List<MassOperation> operations;

        public MassOperationToolBarConfiguration(MassOperation mainOperation, List<MassOperation> operations) {
            this.mainOperation = mainOperation;
            this.operations = operations;
        }

        public MassOperation getMainOperation() {
            return mainOperation;
        }

        public List<MassOperation> getOperations() {
            return operations;
        }
    }

    interface MetaThreadMassOperation {
        MassOperationToolBarConfiguration getUnreadConfiguration();

        MassOperationToolBarConfiguration getReadConfiguration();
    }

    interface MetaThreadMassOperationsConfig {
        boolean hasMassOperation(long folderId);

        MetaThreadMassOperation getMassOperation(long folderId);
    }

    interface AccountSettingsItem {
        /** In the order AccountSettingsPreference.from maps by ordinal. */
        enum Type {
            OAUTH,
            PASSWORD,
            RECOVERY,
            GARAGE
        }

        Type getType();

        String getUrl();

        java.util.regex.Pattern getDomainPattern();
    }

    interface AdConfig {
        /** "mt_cache_clear_strategy": when the cached banners are dropped (or never kept). */
        enum MyTargetCacheClearStrategy {
            no_cache,
            on_config_load,
            on_app_restart,
            preload
        }

        enum ConsentManagerShowStrategy {
            need_to_show,
            never_show,
            undefined
        }

        class ConsentManager {
            private final int sdkId;
            private final String serverDomain;
            private final List<String> consentsStrings;
            private final ConsentManagerShowStrategy showStrategy;
            private final boolean forceLoadAd;
            private final boolean forceCmpServerUpdate;

            public ConsentManager(int sdkId, String serverDomain, List<String> consentsStrings,
                                  ConsentManagerShowStrategy showStrategy, boolean forceLoadAd,
                                  boolean forceCmpServerUpdate) {
                this.sdkId = sdkId;
                this.serverDomain = serverDomain;
                this.consentsStrings = consentsStrings;
                this.showStrategy = showStrategy;
                this.forceLoadAd = forceLoadAd;
                this.forceCmpServerUpdate = forceCmpServerUpdate;
            }

            public int getSdkId() {
                return sdkId;
            }

            public String getServerDomain() {
                return serverDomain;
            }

            public List<String> getConsentsStrings() {
                return consentsStrings;
            }

            public ConsentManagerShowStrategy getShowStrategy() {
                return showStrategy;
            }

            public boolean isForceLoadAd() {
                return forceLoadAd;
            }

            public boolean isForceCmpServerUpdate() {
                return forceCmpServerUpdate;
            }

            private boolean updateThroughServer;
            private List<String> purposes = java.util.Collections.emptyList();
            private boolean acceptAfterDialogShown;
            private boolean showWithoutNetwork;

            /**
             * With the consent settings that the consent check reads: whether it asks the consent
             * tool (rather than the stored purpose string), the purpose ids that must be granted, and
             * whether having shown the dialog once counts as consent, and whether the dialog may show without network.
             */
            public ConsentManager(int sdkId, String serverDomain, List<String> consentsStrings,
                                  ConsentManagerShowStrategy showStrategy, boolean forceLoadAd,
                                  boolean forceCmpServerUpdate, boolean updateThroughServer,
                                  List<String> purposes, boolean acceptAfterDialogShown,
                                  boolean showWithoutNetwork) {
                this(sdkId, serverDomain, consentsStrings, showStrategy, forceLoadAd, forceCmpServerUpdate);
                this.updateThroughServer = updateThroughServer;
                this.purposes = purposes;
                this.acceptAfterDialogShown = acceptAfterDialogShown;
                this.showWithoutNetwork = showWithoutNetwork;
            }

            /** Whether the consent dialog may show before the first sync (without network). */
            public boolean isShowWithoutNetwork() {
                return showWithoutNetwork;
            }

            public boolean isUpdateThroughServer() {
                return updateThroughServer;
            }

            public List<String> getPurposes() {
                return purposes;
            }

            public boolean isAcceptAfterDialogShown() {
                return acceptAfterDialogShown;
            }
        }

        ConsentManager getConsentManager();

        /** Whether ads are shown at all (in the mail list and elsewhere). */
        boolean isEnabled();

        boolean isCacheClearEnabled();

        boolean isBannerCacheEnabled();

        boolean isPreloadEnabled();

        boolean isHandleDataEnabled();

        boolean isNewStyleEnabled();

        DesignConfig getDesignConfig();

        /**
         * How ad banners in the mail list are drawn.
         */
        class DesignConfig {
            private final boolean showClose;
            private final boolean squareIcon;
            private final boolean coloredBackground;
            private final boolean adsIconBackgroundEnabled;
            private final boolean buttonForMtMultiformatEnabled;
            private final int showDisclaimerDuration;

            public DesignConfig(boolean showClose, boolean squareIcon, boolean coloredBackground,
                                boolean adsIconBackgroundEnabled, boolean buttonForMtMultiformatEnabled,
                                int showDisclaimerDuration) {
                this.showClose = showClose;
                this.squareIcon = squareIcon;
                this.coloredBackground = coloredBackground;
                this.adsIconBackgroundEnabled = adsIconBackgroundEnabled;
                this.buttonForMtMultiformatEnabled = buttonForMtMultiformatEnabled;
                this.showDisclaimerDuration = showDisclaimerDuration;
            }

            public boolean isShowClose() {
                return showClose;
            }

            public boolean isSquareIcon() {
                return squareIcon;
            }

            public boolean isColoredBackground() {
                return coloredBackground;
            }

            public boolean isAdsIconBackgroundEnabled() {
                return adsIconBackgroundEnabled;
            }

            public boolean isButtonForMtMultiformatEnabled() {
                return buttonForMtMultiformatEnabled;
            }

            /**
             * Seconds the disclaimer stays shown.
             */
            public int getShowDisclaimerDuration() {
                return showDisclaimerDuration;
            }
        }

        /**
         * Whether the AppLovin SDK is set up at the app's start.
         */
        boolean isInitOnStartEnabled();

        /**
         * How many failed ad loads, and within how many milliseconds, make the stored ads count as
         * failed.
         */
        int getMaxFailedCount();

        long getMaxFailedTime();
    }

    /**
     * "ad_config" as the mapper reads it. Banners are cached unless the strategy is no_cache,
     * preloaded under preload, and the cache is cleared on a configuration load under
     * on_config_load. Whether ads show at all, and the failed-load limits, no key gives: false, 0.
     */
    class AdConfigImpl implements AdConfig {
        private final boolean newAdStyle;
        private final DesignConfig designConfig;
        private final ConsentManager consentManager;
        private final MyTargetCacheClearStrategy cacheClearStrategy;
        private final boolean handleDataEnabled;
        private final int ttlOverride;
        private final int preloadCacheDuration;
        private final boolean mobileAdsInitializationEnabled;
        private final boolean enabledInFilteredFolder;
        private final String scheme;
        private final boolean newModule;
        private final boolean initOnStart;

        public AdConfigImpl(boolean newAdStyle, DesignConfig designConfig, ConsentManager consentManager,
                            MyTargetCacheClearStrategy cacheClearStrategy, boolean handleDataEnabled,
                            int ttlOverride, int preloadCacheDuration, boolean mobileAdsInitializationEnabled,
                            boolean enabledInFilteredFolder, String scheme, boolean newModule,
                            boolean initOnStart) {
            this.newAdStyle = newAdStyle;
            this.designConfig = designConfig;
            this.consentManager = consentManager;
            this.cacheClearStrategy = cacheClearStrategy;
            this.handleDataEnabled = handleDataEnabled;
            this.ttlOverride = ttlOverride;
            this.preloadCacheDuration = preloadCacheDuration;
            this.mobileAdsInitializationEnabled = mobileAdsInitializationEnabled;
            this.enabledInFilteredFolder = enabledInFilteredFolder;
            this.scheme = scheme;
            this.newModule = newModule;
            this.initOnStart = initOnStart;
        }

        @Override
        public ConsentManager getConsentManager() {
            return consentManager;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isCacheClearEnabled() {
            return cacheClearStrategy == MyTargetCacheClearStrategy.on_config_load;
        }

        @Override
        public boolean isBannerCacheEnabled() {
            return cacheClearStrategy != MyTargetCacheClearStrategy.no_cache;
        }

        @Override
        public boolean isPreloadEnabled() {
            return cacheClearStrategy == MyTargetCacheClearStrategy.preload;
        }

        @Override
        public boolean isHandleDataEnabled() {
            return handleDataEnabled;
        }

        @Override
        public boolean isNewStyleEnabled() {
            return newAdStyle;
        }

        @Override
        public DesignConfig getDesignConfig() {
            return designConfig;
        }

        @Override
        public boolean isInitOnStartEnabled() {
            return initOnStart;
        }

        @Override
        public int getMaxFailedCount() {
            return 0;
        }

        @Override
        public long getMaxFailedTime() {
            return 0;
        }
    }

    interface AdditionalAppSizeTrackingConfig {
        List<String> getTrackedCaches();

        List<String> getTrackedData();
    }

    /**
     * AMP mails: whether they show, and the proxy their content goes through. A value the
     * constructor isn't given answers its type's default.
     */
    class AmpConfig {
        private final boolean enabled;
        private final boolean proxyEnabled;
        private final String proxyScheme;
        private final String proxyHost;
        private final String proxyPath;
        private final List<String> allowedSenders;
        private final String version;

        public AmpConfig(boolean enabled, boolean proxyEnabled, String proxyScheme, String proxyHost,
                         String proxyPath, List<String> allowedSenders, String version) {
            this.enabled = enabled;
            this.proxyEnabled = proxyEnabled;
            this.proxyScheme = proxyScheme;
            this.proxyHost = proxyHost;
            this.proxyPath = proxyPath;
            this.allowedSenders = allowedSenders;
            this.version = version;
        }

        public boolean isAmpEnabled() {
            return enabled;
        }

        public String getCdnHost() {
            return null;
        }

        public String getIFrameSrc() {
            return null;
        }

        public String getLogTag() {
            return null;
        }

        public String getProxyHost() {
            return proxyHost;
        }

        public int getTimeout() {
            return 0;
        }

        public boolean isDebug() {
            return false;
        }

        /** Which page events of AMP mails are logged and which make the mail fall back to plain. */
        public MailWebViewEventsConfig getEventsSettings() {
            return new MailWebViewEventsConfig(false, null, java.util.Collections.<String>emptyList());
        }
    }

    class AppUpdateInfo {
        private final boolean enabled;
        private final List<AppUpdateRule> rules;

        public AppUpdateInfo(boolean enabled, List<AppUpdateRule> rules) {
            this.enabled = enabled;
            this.rules = rules;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public List<AppUpdateRule> getRules() {
            return rules;
        }
    }

    interface AppUpdateRule {
        String getName();

        AppUpdateRuleType getType();

        AppUpdateFlowType getFlowType();

        int getDialogShowIntervalDays();

        int getMaxDialogShowCount();

        long getMin();

        long getMax();
    }

    class AppUpdateRuleImpl implements AppUpdateRule {
        private final String name;
        private final AppUpdateRuleType type;
        private final AppUpdateFlowType flowType;
        private final int dialogShowIntervalDays;
        private final int maxDialogShowCount;
        private final long min;
        private final long max;

        public AppUpdateRuleImpl(String name, AppUpdateRuleType type, AppUpdateFlowType flowType,
                                 int dialogShowIntervalDays, int maxDialogShowCount, long min, long max) {
            this.name = name;
            this.type = type;
            this.flowType = flowType;
            this.dialogShowIntervalDays = dialogShowIntervalDays;
            this.maxDialogShowCount = maxDialogShowCount;
            this.min = min;
            this.max = max;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public AppUpdateRuleType getType() {
            return type;
        }

        @Override
        public AppUpdateFlowType getFlowType() {
            return flowType;
        }

        @Override
        public int getDialogShowIntervalDays() {
            return dialogShowIntervalDays;
        }

        @Override
        public int getMaxDialogShowCount() {
            return maxDialogShowCount;
        }

        @Override
        public long getMin() {
            return min;
        }

        @Override
        public long getMax() {
            return max;
        }
    }

    class AppWallSection {
        private final String title;
        private final String titleResName;
        private final int id;

        public AppWallSection(String title, String titleResName, int id) {
            this.title = title;
            this.titleResName = titleResName;
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleResName() {
            return titleResName;
        }

        public int getId() {
            return id;
        }
    }

    interface CategoryChangeBehavior {
        enum ViewType {
            PLATE,
            DOTS
        }

        /** The transaction categories a mail can be put in. */
        List<ru.pelraro.logic.content.MailItemTransactionCategory> getCategories();

        boolean isEnabled();

        /** Where a mail's existing category can be changed. */
        Set<ViewType> getViewTypes();

        /** Where a category can be added to a mail that has none. */
        Set<ViewType> getAdditionalViewTypes();

        default boolean isConfirmationRequired() {
            return false;
        }
    }

    /**
     * The clicker: links in mails open through its url. A value the constructor isn't given
     * answers its type's default.
     */
    class ClickerSettings {
        private final boolean enabled;
        private final String url;
        private final int timeout;

        public ClickerSettings(boolean enabled, String url, int timeout) {
            this.enabled = enabled;
            this.url = url;
            this.timeout = timeout;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlRegex() {
            return null;
        }
    }

    interface DarkThemeConfig {
        boolean isEnabled();

        boolean hasExtendedOptions();
    }

    interface DeeplinkSmartReply {
        interface SenderFilter {
            String getPattern();
        }

        SenderFilter getSenderFilter();
    }

    interface EditModeTutorial {
        enum TutorialType {
            SLIDE,
            LIST
        }

        TutorialType getTutorialType();

        EditModeTutorialList getTutorialList();
    }

    interface EditModeTutorialList {
        enum PulsarType {
            PULSAR,
            ICON
        }

        PulsarType getPulsarType();
    }

    interface EmailToMyselfSuggestionsConfig {
        boolean isEnabled();

        boolean isEmailAlwaysVisible();
    }

    interface LicenseAgreementConfig {
        String getUserAgreementUrl();

        String getPrivacyPolicyUrl();

        String getSummaryUrl();

        boolean isPersonalDataAgreementEnabled();

        /**
         * The date the current agreement takes effect; null when none is configured.
         */
        java.util.Date getDate();

        boolean isRequired();

        boolean isShown();

        NewslettersCheckbox getNewslettersCheckbox();

        NewslettersCheckbox getPartnerNewslettersCheckbox();

        /**
         * How a newsletters checkbox of the agreement starts: unchecked, checked only while sync
         * is off, or checked.
         */
        enum NewslettersCheckbox {
            UNCHECKED,
            CHECKED_WITHOUT_SYNC,
            CHECKED
        }
    }

    class ManufacturerItem {
        private final String name;

        public ManufacturerItem(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    interface MyTrackerConfig {
        boolean isCustomUserIdsEnabled();

        boolean isFlushEnabled();
    }

    /**
     * Whether the screens send their own analytics events.
     */
    interface AnalyticsConfig {
        boolean isEnabled();
    }

    interface OAuthButtonAppearance {
        boolean isShowMail();

        boolean isHideMultipleAccs();
    }

    interface PaymentCenterConfig {
        boolean isEnabledInAccountMenu();

        boolean isUnpaidBillsCounterEnabled();
    }

    interface PrefetcherDelayConfig {
        /** The delay (ms) before the snippets of the folder's mail list are prefetched. */
        long getDelay(long folderId);
    }

    interface PhishingConfig {
        boolean isEnabled();

        boolean isWarningEnabled();

        /** Whether a mail that may be phishing warns with a popup when opened from the list. */
        boolean isPopupEnabled();
    }

    interface BannerOnScreenConfig {
        /** The share (percent) of the banner that must be on screen. */
        int getRequiredViewShownInPercents();

        /** How long (ms) that share must stay on screen. */
        int getRequiredViewShownInMilliseconds();
    }

    interface ContactsExportConfig {
        /** Whether the contacts are backed up once the app may read them. */
        boolean isEnabled();
    }

    interface EmptyStateConfig {
        /** "use_animated_empty_states": the empty lists and filters show animated pictures. */
        boolean isUseAnimatedEmptyStates();
    }

    interface MetaThreadConfig {
        MetaThreadStatus getStatus(String login);
    }

    /** The folders the quick actions watch. */
    interface FoldersConfig {
    }

    interface SpaceSyncConfig {
        int getSpaceSyncPeriodInSeconds();
    }

    interface ServiceWorkerConfig {
        boolean needDisableServiceWorker();
    }

    interface TutorialConfig {
        EditModeConfig getEditModeConfig();

        interface EditModeConfig {
            boolean isDisabled();
        }
    }

    interface ToMyselfSettings {
        boolean isEnabled();
    }

    /**
     * Adds its query parameters to the links that match its pattern, opened from its target
     * location (e.g. "letter"), when the place has all its required attributes.
     */
    interface AppendingQueryParamsRule {
        String getName();

        Pattern getUrlValidationPattern();

        String getTargetUrlLocation();

        List<String> getRequiredAttributes();

        Map<String, String> getQueryParams();
    }

    interface ClearAttachFileConfig {
        int getSizeLimitMb();

        int getCountLimit();
    }

    class SettingsItem {
        private final String category;
        private final String itemKey;

        public SettingsItem(String category, String itemKey) {
            this.category = category;
            this.itemKey = itemKey;
        }

        public String getCategory() {
            return category;
        }

        public String getItemKey() {
            return itemKey;
        }
    }

    /**
     * A feature's promo: its texts and the settings item it leads to. A value the constructor
     * isn't given answers its type's default.
     */
    class PromoHighlightInfo {
        private final String title;
        private final String message;
        private final String image;
        private final SettingsItem promoItem;
        private final String buttonText;

        public PromoHighlightInfo(String title, String message, String image, SettingsItem promoItem,
                                  String buttonText) {
            this.title = title;
            this.message = message;
            this.image = image;
            this.promoItem = promoItem;
            this.buttonText = buttonText;
        }

        public String getFeatureName() {
            return null;
        }

        public SettingsItem getPromoItem() {
            return promoItem;
        }

        public boolean isAutoMarkEnabled() {
            return false;
        }

        public boolean isHighlightEnabled() {
            return false;
        }

        public boolean isPromoEnabled() {
            return false;
        }
    }

    interface QuickActionsTutorial {
        enum DesignName {
            SMALL_SWIPE_WITH_BACKGROUND,
            MIDDLE_SWIPE_WITH_BACKGROUND,
            MIDDLE_SWIPE_WITHOUT_BACKGROUND
        }

        boolean isEnabled();

        /** The days of use after which the tutorial shows. */
        int getStartCounter();

        DesignName getName();
    }

    /**
     * Whether analytics events carry the type of the session (in the UI or in the background).
     */
    /**
     * Whether screens keep state too large for the saved-state bundle in storage instead, and the
     * size (in characters of text) from which they do.
     */
    interface BigBundleSaveConfig {
        boolean isEnabled();

        int getMaxSize();
    }

    interface SessionTypeConfig {
        boolean isEnabled();
    }

    interface SnippetsPrefetchConfig {
        boolean isFolderExcluded(long folderId);
    }

    interface TimeSpentTrackerConfig {
        long getSessionTimeout();

        long getSaveInterval();

        long getMaxSessionDuration();
    }

    interface TrustedMailConfig {
        interface BimiFlagsConfig {
            boolean isIconEnabled();

            boolean isHighlightEnabled();
        }

        interface OfficialFlagsConfig {
            boolean isIconEnabled();

            boolean isHighlightEnabled();

            boolean isEnabledInSpam();
        }

        boolean isEnabled();

        boolean isHighlightEnabled();

        BimiFlagsConfig getBimiFlagsConfig();

        OfficialFlagsConfig getOfficialFlagsConfig();
    }

    interface TwoStepAuth {
        boolean isEnabled();

        boolean isAvailable();

        boolean isPasswordWithSmsEnabled();

        boolean isOAuthLoginFlowEnabled();

        boolean isImmediateCodeAuthEnabled();

        /**
         * Where the sign-in button of the password-with-SMS step goes ("enter_btn_position").
         */
        LoginButtonPosition getLoginButtonPosition();

        enum LoginButtonPosition {
            TOP,
            BOTTOM
        }
    }

    interface AddAccountButtonConfig {
        boolean isEnabledInSignOutSection();
    }

    interface BonusOfflineSettings {
        boolean isEnabled();

        boolean isPromoInToolbarEnabled();

        boolean isPromoStarInSidebarEnabled();

        boolean isPromoButtonNewEnabled();

        String getTermsOfAgreementUrl();

        String getFeedbackUrl();
    }

    interface CalendarTodoConfig {
        boolean isCalendarEnabled();

        boolean isTodoEnabled();
    }

    interface DarkoshaSettings {
        DarkoshaConfig getConfig();
    }

    interface MarusiaConfig {
        boolean isEnabled();
    }

    interface ParentalControlConfig {
        boolean isEnabled();
    }

    interface PulseOnEmptyStateConfig {
        boolean isSupported();

        boolean isCheckboxInSettingsEnabled();
    }

    interface ReminderConfiguration {
        boolean isEnabled();
    }

    /**
     * Scheduled sending: the tab the picker opens on and the delay it offers first.
     */
    interface Schedule {
        boolean isEnabled();

        String getDefaultTab();

        long getDelay();
    }

    /**
     * How long, in days, the data of a signed-out account is kept before it is cleared.
     */
    interface ShrinkConfig {
        int getDaysToKeep();

        boolean isEnabled();

        /** Days between two shrinks. */
        int getTimePeriod();

        /** The hours of the day (start inclusive, end exclusive) a shrink is started in. */
        int getStartHour();

        int getEndHour();

        /** Starts outside those hours after which the shrink is started anyway. */
        int getMaxMissedStarts();
    }

    interface SuperappKitConfig {
        boolean isEnabled();
    }

    interface ThemeConfig {
        boolean isEnabled();
    }

    interface VkBindInSettingsConfig {
        boolean isEnabled();
    }

    interface VKIDBindEmailPromoConfig {
        boolean isEnabled();
    }

    interface VkWidgetConfig {
        boolean isEnabled();
    }

    interface WebViewConfig {
        interface MediaQueries {
            boolean isAllowed();
        }

        MediaQueries getMediaQueries();

        boolean isProgressEnabled();
    }

    /**
     * When a banner of the mail list counts as shown: at least minHeightPercent of its row on
     * screen for minShownMillis.
     */
    AdsTrackingConfig getAdsTrackingConfig();

    class AdsTrackingConfig {
        private final int minHeightPercent;
        private final int minShownMillis;

        public AdsTrackingConfig(int minHeightPercent, int minShownMillis) {
            this.minHeightPercent = minHeightPercent;
            this.minShownMillis = minShownMillis;
        }

        public int getMinHeightPercent() {
            return minHeightPercent;
        }

        public int getMinShownMillis() {
            return minShownMillis;
        }
    }

    /**
     * The addresses of the sign-in pages.
     */
    Urls getUrls();

    /**
     * How the sign-in with social accounts goes.
     */
    SocialLoginConfig getSocialLoginConfig();

    interface LinksReplacementRule {
        /** The start of the links the rule applies to. */
        String getUrl();

        /** The conditions under which the link is kept as it is. */
        List<Condition> getConditions();
    }

    interface InternalApiHandler {
        Class<?> getActivityClass();

        boolean shouldOpenInNewTask(Configuration configuration);
    }

    interface MailAppDeepLink {
        /** The regular expression of the links it opens. */
        String getPattern();

        String getIntentAction();

        /** The class name of the activity to open; none: any of the app's that takes the action. */
        String getComponent();

        /** The query parameters of the link passed on: the name of the extra each is put in, by parameter name. */
        Map<String, String> getParamsMapping();

        /** The name of the rules that must allow the link; none: no rules. */
        String getRulesName();
    }

    interface OpenInWebViewConfig {
        boolean isEnabled();

        /** The starts of the links opened in the web view. */
        List<String> getUrls();
    }

    interface Urls {
        /**
         * The page of the sign-in by a one-time code.
         */
        String getExtraUrl();
    }

    interface SocialLoginConfig {
        /**
         * The second step of the sign-in skips the simple login form.
         */
        boolean getSecondStepOptions();
    }

    /** One entry of "account_manager_analytics": an account's name and type, lowercased. */
    class AccountManagerAnalytics {
        private final String name;
        private final String type;

        public AccountManagerAnalytics(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    /** "accounts_popup": whether the accounts popup shows, and for how many accounts. */
    class AccountPopupConfig {
        private final boolean enabled;
        private final int accountsCount;

        public AccountPopupConfig(boolean enabled, int accountsCount) {
            this.enabled = enabled;
            this.accountsCount = accountsCount;
        }
    }

    /** "app_sync": how often each kind of the account's settings is synced. */
    interface AppSettingsSyncIntervals {
    }

    /** "metathreads_promo" of the metathreads section. */
    class MetaThreadsPromoConfig {
        private final Boolean enabled;
        private final Integer promoValue;
        private final Integer version;

        public MetaThreadsPromoConfig(Boolean enabled, Integer promoValue, Integer version) {
            this.enabled = enabled;
            this.promoValue = promoValue;
            this.version = version;
        }
    }

    class ContactsExportConfigImpl implements ContactsExportConfig {
        private final boolean enabled;
        private final int uploadPeriodInHours;
        private final boolean forceExport;
        private final boolean hasMenuItem;

        public ContactsExportConfigImpl(boolean enabled, int uploadPeriodInHours, boolean forceExport,
                                        boolean hasMenuItem) {
            this.enabled = enabled;
            this.uploadPeriodInHours = uploadPeriodInHours;
            this.forceExport = forceExport;
            this.hasMenuItem = hasMenuItem;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }
    }

    /** "notification_smart_replies": the replies offered in a new mail's notification. */
    class NotificationSmartReplies {
        /** What picking a reply does ("action_on_select"). */
        public enum ActionType {
            EDIT("edit"),
            SEND("send");

            public static final Companion Companion = new Companion();

            private final String value;

            ActionType(String value) {
                this.value = value;
            }

            public static final class Companion {
                /** The type of that value, in any case; none: null. */
                public ActionType fromValue(String value) {
                    for (ActionType type : values()) {
                        if (type.value.equalsIgnoreCase(value)) {
                            return type;
                        }
                    }
                    return null;
                }
            }
        }

        private final ActionType actionType;
        private final Boolean enabled;
        private final int repliesCount;
        private final int maxLength;
        private final int minLength;
        private final long timeout;

        public NotificationSmartReplies(ActionType actionType, Boolean enabled, int repliesCount,
                                        int maxLength, int minLength, long timeout) {
            this.actionType = actionType;
            this.enabled = enabled;
            this.repliesCount = repliesCount;
            this.maxLength = maxLength;
            this.minLength = minLength;
            this.timeout = timeout;
        }
    }

    /** "prebid": the header bidding of the ads. */
    class PrebidConfig {
        private final Boolean enabled;
        private final String accountId;
        private final String host;
        private final int timeout;

        public PrebidConfig(Boolean enabled, String accountId, String host, int timeout) {
            this.enabled = enabled;
            this.accountId = accountId;
            this.host = host;
            this.timeout = timeout;
        }
    }

    /** "sender_karma_settings". */
    class SenderKarmaSettings {
        private final boolean enabled;
        private final int karmaThreshold;

        public SenderKarmaSettings(boolean enabled, int karmaThreshold) {
            this.enabled = enabled;
            this.karmaThreshold = karmaThreshold;
        }
    }
}
