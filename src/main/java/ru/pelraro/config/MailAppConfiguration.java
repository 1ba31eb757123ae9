package ru.pelraro.config;

import android.util.Pair;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTOAppUpdateMapper;
import ru.pelraro.config.dto.DTOBandwidthMapper;
import ru.pelraro.config.dto.DTODistributorMapper;
import ru.pelraro.config.dto.DTOMassOperationsAnyFolderWithUnread;
import ru.pelraro.config.dto.DTOMassOperationsAnyFolderWithoutUnread;
import ru.pelraro.config.dto.DTOMassOperationsMapper;
import ru.pelraro.config.dto.DTOMassOperationsSearchWithUnread;
import ru.pelraro.config.dto.DTOMassOperationsSearchWithoutUnread;
import ru.pelraro.config.dto.DTOMassOperationsWithUnreadMapper;
import ru.pelraro.config.dto.DTOMassOperationsWithoutUnreadMapper;
import ru.pelraro.config.dto.DTOPackageCheckerItemMapper;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTOTrustedUrlsMapper;
import ru.pelraro.logic.appupdates.AppUpdateFlowType;
import ru.pelraro.logic.appupdates.AppUpdateRuleType;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.mailapp.AnalyticsSender;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.ui.auth.welcome.IconType;
import ru.pelraro.util.connection_class.BandwidthConstants;
import ru.pelraro.utils.TimeProvider;

/**
 * The readable configuration the app runs on, made (by MailAppConfigurationFactory) from the merged
 * DTOConfiguration and the raw configurations it came from.
 *
 * A getter answers the value the merged configuration holds under the parser's key for it, read
 * through the readable getters of the DTO interfaces, and through the mappers of config/dto where
 * one maps that section. A readable DTO getter that no parser setter feeds answers the default of
 * its type. A getter that no key of the parser feeds answers the default of its type: false, 0, an
 * empty collection, null for strings (the behavior name excepted: "default"), enums and outside
 * types, and for a configuration object one whose values are the defaults of their own types (the
 * Default* classes below). The time of the last check with the server is kept here.
 */
public class MailAppConfiguration implements Configuration {
    private final List<Pair<ConfigurationType, DTORawConfiguration>> rawConfigurations;
    private final DTOConfiguration.Config config;
    private final List<PackageCheckerItem> packageCheckerItems;
    private final Map<String, Pattern> trustedUrls;
    private volatile long lastCheckTime;

    public MailAppConfiguration(DTOConfiguration dtoConfig, List<Pair<ConfigurationType, DTORawConfiguration>> rawConfigurations,
                                StorageProvider storageProvider, TimeProvider timeProvider, AnalyticsSender analyticsSender) {
        this.rawConfigurations = rawConfigurations;
        this.config = dtoConfig.getConfig();
        this.packageCheckerItems = new DTOPackageCheckerItemMapper().map(config.getInstalledPackages());
        this.trustedUrls = new DTOTrustedUrlsMapper().map(config.getTrustedUrls());
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    @Override
    public List<Pair<ConfigurationType, DTORawConfiguration>> getRawConfigurations() {
        return rawConfigurations;
    }

    @Override
    public List<AccountSettingsItem> getAccountSettingsItems() {
        return Collections.emptyList();
    }

    @Override
    public AdConfig getAdConfig() {
        return new DefaultAdConfig();
    }

    @Override
    public AdsManagement getAdsManagement() {
        return "can_disable".equalsIgnoreCase(config.getAllowedAdsManagement()) ? AdsManagement.CAN_DISABLE : null;
    }

    @Override
    public String getAddPhoneUrl() {
        return null;
    }

    @Override
    public AnalyticsConfig getAnalyticsConfig() {
        return new DefaultAnalyticsConfig();
    }

    @Override
    public java.util.regex.Pattern getAddPhoneDomainPattern() {
        return null;
    }

    @Override
    public AdditionalAppSizeTrackingConfig getAdditionalAppSizeTrackingConfig() {
        final DTOConfiguration.Config.AdditionalAppSizeTracking tracking = config.getAdditionalAppSizeTracking();
        return new AdditionalAppSizeTrackingConfig() {
            @Override
            public List<String> getTrackedCaches() {
                return tracking.getCaches();
            }

            @Override
            public List<String> getTrackedData() {
                return tracking.getData();
            }
        };
    }

    @Override
    public String getAgreementUrl() {
        return null;
    }

    @Override
    public AmpConfig getAmpConfig() {
        return new DefaultAmpConfig();
    }

    @Override
    public AppUpdateInfo getAppUpdateConfig() {
        return new DTOAppUpdateMapper().map(config.getAppUpdate());
    }

    @Override
    public Set<String> getAssertionRegions() {
        return Collections.emptySet();
    }

    @Override
    public String getAuthConfigString() {
        return null;
    }

    @Override
    public String getBehaviorName() {
        return "default";
    }

    @Override
    public BandwidthConstants getBandwidthConstants() {
        return new DTOBandwidthMapper().map(config);
    }

    @Override
    public CategoryChangeBehavior getCategoryChangeBehavior() {
        return new DefaultCategoryChangeBehavior();
    }

    @Override
    public ClickerSettings getClickerSettings() {
        return new DefaultClickerSettings();
    }

    @Override
    public String getConfigHost() {
        return null;
    }

    @Override
    public int getCopyrightYear() {
        return config.getCopyrightYear();
    }

    @Override
    public String getCovidUrl() {
        return config.getCovidUrl();
    }

    @Override
    public Collection<SoundKey> getEnabledSounds() {
        return Collections.emptyList();
    }

    @Override
    public DarkThemeConfig getDarkThemeConfig() {
        return new DefaultDarkThemeConfig();
    }

    @Override
    public List<ru.pelraro.logic.content.Distributor> getDistributors() {
        return new DTODistributorMapper().map(config.getDistributorAnchores());
    }

    @Override
    public List<DeeplinkSmartReply> getDeeplinkSmartReplies() {
        return Collections.emptyList();
    }

    @Override
    public EditModeTutorial getEditModeTutorial() {
        return new DefaultEditModeTutorial();
    }

    @Override
    public EmailToMyselfSuggestionsConfig getEmailToMyselfSuggestionsConfig() {
        return new DefaultEmailToMyselfSuggestionsConfig();
    }

    @Override
    public List<ManufacturerItem> getExcludedManufacturers() {
        return Collections.emptyList();
    }

    @Override
    public Pattern getExistingAccountPattern() {
        return null;
    }

    @Override
    public Pattern getNewAccountPattern() {
        return null;
    }

    @Override
    public Pattern getLoginPattern() {
        return null;
    }

    @Override
    public Pattern getOAuthSuppressPattern() {
        return null;
    }

    @Override
    public MassOperationToolBarConfiguration getFolderUnreadMassOperations() {
        return new DTOMassOperationsMapper().map(new DTOMassOperationsAnyFolderWithUnread(config.getMassOperationsAnyFolder()));
    }

    @Override
    public MassOperationToolBarConfiguration getFolderReadMassOperations() {
        return new DTOMassOperationsMapper().map(new DTOMassOperationsAnyFolderWithoutUnread(config.getMassOperationsAnyFolder()));
    }

    @Override
    public MassOperationToolBarConfiguration getSearchUnreadMassOperations() {
        return new DTOMassOperationsMapper().map(new DTOMassOperationsSearchWithUnread(config.getMassOperationsSearch()));
    }

    @Override
    public MassOperationToolBarConfiguration getSearchReadMassOperations() {
        return new DTOMassOperationsMapper().map(new DTOMassOperationsSearchWithoutUnread(config.getMassOperationsSearch()));
    }

    @Override
    public MetaThreadMassOperationsConfig getMetaThreadMassOperations() {
        return new MetaThreadMassOperations(config.getMassOperationsMetaThreads());
    }

    @Override
    public LicenseAgreementConfig getLicenseAgreementConfig() {
        return new DefaultLicenseAgreementConfig();
    }

    @Override
    public List<LinksReplacementRule> getLinksReplacementRules() {
        return Collections.emptyList();
    }

    @Override
    public Map<String, InternalApiHandler> getInternalApiHandlers() {
        return Collections.emptyMap();
    }

    @Override
    public List<MailAppDeepLink> getMailAppDeepLinks() {
        List<MailAppDeepLink> deepLinks = new ArrayList<>();
        for (final DTOConfiguration.Config.MailAppDeepLink deepLink : config.getMailAppDeepLinks()) {
            deepLinks.add(new MailAppDeepLink() {
                @Override
                public String getPattern() {
                    return deepLink.getPattern();
                }

                @Override
                public String getIntentAction() {
                    return deepLink.getIntentAction();
                }

                @Override
                public String getComponent() {
                    return deepLink.getComponent();
                }

                @Override
                public Map<String, String> getParamsMapping() {
                    return Collections.emptyMap();
                }

                @Override
                public String getRulesName() {
                    return deepLink.getRulesName();
                }
            });
        }
        return deepLinks;
    }

    @Override
    public OpenInWebViewConfig getOpenInWebViewConfig() {
        return new DefaultOpenInWebViewConfig();
    }

    @Override
    public int getLocalPushesFetchPeriod() {
        return 0;
    }

    @Override
    public String getManageSubscriptionUrl() {
        return null;
    }

    @Override
    public int getMaxFolderNestingLevel() {
        return config.getMaxNestingFoldersLevel();
    }

    @Override
    public List<Long> getMetaThreadFolderIds() {
        return Collections.emptyList();
    }

    @Override
    public MyTrackerConfig getMyTrackerConfig() {
        return new DefaultMyTrackerConfig();
    }

    @Override
    public List<Pattern> getNetworkLogPatterns() {
        return Collections.emptyList();
    }

    @Override
    public OAuthButtonAppearance getOAuthButtonAppearance() {
        return new DefaultOAuthButtonAppearance();
    }

    @Override
    public String getOnlineBonusUrl() {
        return config.getOnlineBonusUrl();
    }

    @Override
    public long getOutdatedSendingMailTimeout() {
        return 0;
    }

    @Override
    public long getOutdatedSendingThreshold() {
        return 0;
    }

    @Override
    public List<PackageCheckerItem> getPackageCheckerItems() {
        return packageCheckerItems;
    }

    @Override
    public PaymentCenterConfig getPaymentCenterConfig() {
        final DTOConfiguration.Config.PaymentCenterSettings paymentCenter = config.getPaymentCenter();
        return new PaymentCenterConfig() {
            @Override
            public boolean isEnabledInAccountMenu() {
                return paymentCenter.isEnabledInAccountMenu();
            }

            @Override
            public boolean isUnpaidBillsCounterEnabled() {
                return paymentCenter.isUnpaidBillsCounterEnabled();
            }
        };
    }

    @Override
    public PrefetcherDelayConfig getPrefetcherDelayConfig() {
        final long delay = config.getMailsListPrefetcherDelay().getDefaultDelay();
        return new PrefetcherDelayConfig() {
            @Override
            public long getDelay(long folderId) {
                return delay;
            }
        };
    }

    @Override
    public PromoHighlightInfo getPromoHighlightInfo() {
        return new DefaultPromoHighlightInfo();
    }

    @Override
    public QuickActionsTutorial getQuickActionsTutorial() {
        return new DefaultQuickActionsTutorial();
    }

    @Override
    public String getRestoreAccessUrl() {
        return config.getRestoreAccessUrl();
    }

    @Override
    public String getSecurityPhoneSettingsUrl() {
        return config.getSecuritySettingsUrl();
    }

    @Override
    public String getSecurityPhoneSettingsRegexp() {
        return config.getSecuritySettingsDomains();
    }

    @Override
    public Map<String, String> getSegments() {
        return Collections.emptyMap();
    }

    @Override
    public SessionTypeConfig getSessionTypeConfig() {
        return new DefaultSessionTypeConfig();
    }

    @Override
    public SnippetsPrefetchConfig getSnippetsPrefetchConfig() {
        return new DefaultSnippetsPrefetchConfig();
    }

    @Override
    public List<github.ankushsachdeva.emojicon.StickersGroup> getStickersGroups() {
        return Collections.emptyList();
    }

    @Override
    public BigBundleSaveConfig getBigBundleSaveConfig() {
        return new DefaultBigBundleSaveConfig();
    }

    @Override
    public String getSubscriptionsUrl() {
        return null;
    }

    @Override
    public String getThemePickerUrl() {
        return config.getThemePickerUrl();
    }

    @Override
    public TimeSpentTrackerConfig getTimeSpentTrackerConfig() {
        return new DefaultTimeSpentTrackerConfig();
    }

    @Override
    public TrustedMailConfig getTrustedMailConfig() {
        return new DefaultTrustedMailConfig();
    }

    @Override
    public Map<String, Pattern> getTrustedUrls() {
        return trustedUrls;
    }

    @Override
    public TwoStepAuth getTwoStepAuth() {
        return new DefaultTwoStepAuth();
    }

    @Override
    public Pattern getUrlPattern() {
        return null;
    }

    @Override
    public Map<String, String> getValuesMap() {
        return Collections.emptyMap();
    }

    @Override
    public WelcomeLoginScreen getWelcomeLoginConfig() {
        return new Configuration.WelcomeLoginScreen(false, (java.lang.String) null, (ru.pelraro.ui.auth.welcome.IconType) null);
    }

    @Override
    public boolean isAddAccountAllowed() {
        return false;
    }

    @Override
    public boolean isAdsAllowed() {
        return false;
    }

    @Override
    public boolean isAdsEnabled() {
        return config.isAdsEnabled();
    }

    @Override
    public boolean isAppCenterAssertsEnabled() {
        return false;
    }

    @Override
    public boolean isAppCenterEnabled() {
        return config.isAppCenterEnabled();
    }

    @Override
    public boolean isAttachFromOtherAppsEnabled() {
        return config.isSelectFromOtherAppButtonInFilePickerEnabled();
    }

    @Override
    public boolean isAuthFlagEnabled() {
        return false;
    }

    @Override
    public boolean isAuthTypeChangeEnabled() {
        return config.isAuthTypePreferenceEnabled();
    }

    @Override
    public boolean isAutoBlockQuoteEnabled() {
        return false;
    }

    @Override
    public boolean isBannersEnabled() {
        return false;
    }

    @Override
    public boolean isCodeAuthEnabled() {
        return false;
    }

    @Override
    public boolean isCommonMailListEnabled() {
        return config.isUseCommonMailList();
    }

    @Override
    public boolean isConnectionClassEnabled() {
        return false;
    }

    @Override
    public boolean isCrashlyticsAssertsEnabled() {
        return false;
    }

    @Override
    public boolean isDeeplinkSmartRepliesEnabled() {
        return config.isDeeplinkSmartReplyEnabled();
    }

    @Override
    public boolean isDividerEnabled() {
        return config.isEnableMailListDividers();
    }

    @Override
    public boolean isFacebookAppCheckEnabled() {
        return config.isCheckFacebookInstalled();
    }

    @Override
    public boolean isGolangGetUserDataEnabled() {
        return false;
    }

    @Override
    public boolean isGolangUserDataEnabled() {
        return false;
    }

    @Override
    public boolean isInternetRuRegistrationEnabled() {
        return config.isInternetruRegistrationEnabled();
    }

    @Override
    public boolean isInternetRuSecurityEnabled() {
        return config.isInternetruSecurityEnabled();
    }

    @Override
    public boolean isLabelsSearchEnabled() {
        return false;
    }

    @Override
    public boolean isLastExitReasonReportEnabled() {
        return false;
    }

    @Override
    public boolean isLocalNotificationFilterEnabled() {
        return false;
    }

    @Override
    public boolean isLocationIndependentServices() {
        return false;
    }

    @Override
    public boolean isMailViewFlagEnabled() {
        return false;
    }

    @Override
    public boolean isMetaThreadNewMailsBadgeEnabled() {
        return false;
    }

    @Override
    public boolean isMetaThreadUnreadSenderBold() {
        return false;
    }

    @Override
    public boolean isMixedContentAllowed() {
        return false;
    }

    @Override
    public boolean isMoneyTransferEnabled() {
        return false;
    }

    @Override
    public boolean isMultiAccountEnabled() {
        return false;
    }

    @Override
    public boolean isMyTargetRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isNewAdsTrackingEnabled() {
        return false;
    }

    @Override
    public boolean isNewOpenAdsLinkCmdEnabled() {
        return false;
    }

    @Override
    public boolean isNewTransactionCategoriesEnabled() {
        return false;
    }

    @Override
    public boolean isOAuthEnabled() {
        return false;
    }

    @Override
    public boolean isPersonalDataProcessingEnabled() {
        return false;
    }

    @Override
    public boolean isPortalModeEnabled() {
        return false;
    }

    @Override
    public boolean isRadarEnabled() {
        return false;
    }

    @Override
    public boolean isRefreshUserDataRequired() {
        return false;
    }

    @Override
    public boolean isRegistrationAllowed() {
        return false;
    }

    @Override
    public boolean isRegistrationSkippable() {
        return false;
    }

    @Override
    public boolean isRemoveAfterSpamEnabled() {
        return false;
    }

    @Override
    public boolean isSafetyVerificationEnabled() {
        return false;
    }

    @Override
    public boolean isSafetyVerifyEnabled() {
        return false;
    }

    @Override
    public boolean isSanitizeCookiesEnabled() {
        return false;
    }

    @Override
    public boolean isSelectAllEnabled() {
        return false;
    }

    @Override
    public boolean isSelectAllInTrashEnabled() {
        return false;
    }

    @Override
    public boolean isSendNativeCrashEnabled() {
        return false;
    }

    @Override
    public boolean isSenderFiltersEnabled() {
        return false;
    }

    @Override
    public boolean isSettingsEnabled() {
        return false;
    }

    @Override
    public boolean isSmartReplyEnabled() {
        return false;
    }

    @Override
    public boolean isSnippetEnabled() {
        return false;
    }

    @Override
    public boolean isSubmitFormEnabled() {
        return false;
    }

    @Override
    public boolean isTranslateLetterEnabled() {
        return false;
    }

    @Override
    public boolean isUnsubscribeEnabled() {
        return false;
    }

    @Override
    public AddAccountButtonConfig getAddAccountButtonConfig() {
        return new DefaultAddAccountButtonConfig();
    }

    @Override
    public BonusOfflineSettings getBonusOfflineConfig() {
        return new DefaultBonusOfflineSettings();
    }

    @Override
    public CalendarTodoConfig getCalendarTodoConfig() {
        return new DefaultCalendarTodoConfig();
    }

    @Override
    public CallerIdentificationConfig getCallerIdentificationConfig() {
        return new DefaultCallerIdentificationConfig();
    }

    @Override
    public CallsConfig getCallsConfig() {
        return new DefaultCallsConfig();
    }

    @Override
    public CloudConfig getCloudConfig() {
        return new ru.pelraro.config.CloudConfig(false, false, false, 0, false, Collections.<java.lang.String>emptyList(), false, false);
    }

    @Override
    public List<Long> getConfiguredFolderIds() {
        return Collections.emptyList();
    }

    @Override
    public DarkoshaSettings getDarkoshaSettings() {
        return new DefaultDarkoshaSettings();
    }

    @Override
    public FastReplyConfig getFastReplyConfig() {
        return new DefaultFastReplyConfig();
    }

    @Override
    public MarusiaConfig getMarusiaConfig() {
        return new DefaultMarusiaConfig();
    }

    @Override
    public ParentalControlConfig getParentalControlConfig() {
        return new DefaultParentalControlConfig();
    }

    @Override
    public PulseOnEmptyStateConfig getPulseOnEmptyStateConfig() {
        return new DefaultPulseOnEmptyStateConfig();
    }

    @Override
    public ReminderConfiguration getReminderConfig() {
        return new DefaultReminderConfiguration();
    }

    @Override
    public Schedule getScheduleSendConfig() {
        return new DefaultSchedule();
    }

    @Override
    public ShrinkConfig getShrinkConfig() {
        return new DefaultShrinkConfig();
    }

    @Override
    public SuperappKitConfig getSuperappKitConfig() {
        return new DefaultSuperappKitConfig();
    }

    @Override
    public ThemeConfig getThemeConfig() {
        return new DefaultThemeConfig();
    }

    @Override
    public VkBindInSettingsConfig getVkIdBindEmailInSettingsConfig() {
        return new DefaultVkBindInSettingsConfig();
    }

    @Override
    public VKIDBindEmailPromoConfig getVkIdBindEmailPromoConfig() {
        return new DefaultVKIDBindEmailPromoConfig();
    }

    @Override
    public VkWidgetConfig getVkWidgetConfig() {
        return new DefaultVkWidgetConfig();
    }

    @Override
    public WebViewConfig getWebViewConfig() {
        return new DefaultWebViewConfig();
    }

    @Override
    public boolean isColoredTagsOn() {
        return false;
    }

    @Override
    public boolean isTaxiMetaEnabled() {
        return false;
    }

    @Override
    public boolean getMailManager() {
        return false;
    }

    @Override
    public String getProvidersInfo() {
        return null;
    }

    @Override
    public Map<String, String> getUrlParams() {
        return Collections.emptyMap();
    }

    @Override
    public String getAdvertisingId() {
        return null;
    }

    @Override
    public String getCopyrightUrl() {
        return null;
    }

    @Override
    public String getPushToken() {
        return null;
    }

    @Override
    public long getLastCheckTime() {
        return lastCheckTime;
    }

    @Override
    public int getSnippetLimit() {
        return 0;
    }

    @Override
    public int getMailContentsCacheLimit() {
        return 0;
    }

    @Override
    public String getAvatarHost() {
        return null;
    }

    @Override
    public PhishingConfig getPhishingConfig() {
        return new DefaultPhishingConfig();
    }

    @Override
    public MetaThreadConfig getMetaThreadConfig() {
        return new DefaultMetaThreadConfig();
    }

    @Override
    public FoldersConfig getFoldersConfig() {
        return new DefaultFoldersConfig();
    }

    @Override
    public boolean getPendingSync() {
        return false;
    }

    @Override
    public int getMaxLocalPushes() {
        return 0;
    }

    @Override
    public SpaceSyncConfig getSpaceSyncConfig() {
        return new DefaultSpaceSyncConfig();
    }

    @Override
    public ServiceWorkerConfig getServiceWorkerConfig() {
        return new DefaultServiceWorkerConfig();
    }

    @Override
    public TutorialConfig getTutorialConfig() {
        return new DefaultTutorialConfig();
    }

    @Override
    public ToMyselfSettings getToMyselfSettings() {
        return new DefaultToMyselfSettings();
    }

    @Override
    public ClearAttachFileConfig getClearAttachFileConfig() {
        return new DefaultClearAttachFileConfig();
    }

    @Override
    public int getPrefetchAttachmentsMaxSizeMb() {
        return 0;
    }

    @Override
    public List<AppendingQueryParamsRule> getAppendingQueryParamsRules() {
        return Collections.emptyList();
    }

    @Override
    public EmptyStateConfig getEmptyStateConfig() {
        return new DefaultEmptyStateConfig();
    }

    @Override
    public List<ru.pelraro.logic.content.MailItemTransactionCategory> getNewTransactionCategories() {
        return Collections.emptyList();
    }

    @Override
    public BannerOnScreenConfig getBannerOnScreenConfig() {
        return new DefaultBannerOnScreenConfig();
    }

    @Override
    public int getDrawerPullAngle() {
        return 0;
    }

    @Override
    public boolean isOrderStatusEnabled() {
        return false;
    }

    @Override
    public ContactsExportConfig getContactsExportConfig() {
        return new DefaultContactsExportConfig();
    }

    @Override
    public AdsTrackingConfig getAdsTrackingConfig() {
        return new Configuration.AdsTrackingConfig(0, 0);
    }

    @Override
    public Urls getUrls() {
        return new DefaultUrls();
    }

    @Override
    public SocialLoginConfig getSocialLoginConfig() {
        return new DefaultSocialLoginConfig();
    }

    /** Configuration.AdConfig answering the default of each value's type. */
    static class DefaultAdConfig implements Configuration.AdConfig {
        @Override
        public Configuration.AdConfig.ConsentManager getConsentManager() {
            return new Configuration.AdConfig.ConsentManager(0, (java.lang.String) null, Collections.<java.lang.String>emptyList(), (Configuration.AdConfig.ConsentManagerShowStrategy) null, false, false);
        }

        @Override
        public Configuration.AdConfig.DesignConfig getDesignConfig() {
            return new Configuration.AdConfig.DesignConfig(false, false, false, false, false, 0);
        }

        @Override
        public int getMaxFailedCount() {
            return 0;
        }

        @Override
        public long getMaxFailedTime() {
            return 0;
        }

        @Override
        public boolean isBannerCacheEnabled() {
            return false;
        }

        @Override
        public boolean isCacheClearEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isHandleDataEnabled() {
            return false;
        }

        @Override
        public boolean isInitOnStartEnabled() {
            return false;
        }

        @Override
        public boolean isNewStyleEnabled() {
            return false;
        }

        @Override
        public boolean isPreloadEnabled() {
            return false;
        }
    }

    /** Configuration.AnalyticsConfig answering the default of each value's type. */
    static class DefaultAnalyticsConfig implements Configuration.AnalyticsConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.AmpConfig answering the default of each value's type. */
    static class DefaultAmpConfig implements Configuration.AmpConfig {
        @Override
        public java.lang.String getCdnHost() {
            return null;
        }

        @Override
        public ru.pelraro.config.MailWebViewEventsConfig getEventsSettings() {
            return new ru.pelraro.config.MailWebViewEventsConfig(false, (java.util.regex.Pattern) null, Collections.<java.lang.String>emptyList());
        }

        @Override
        public java.lang.String getIFrameSrc() {
            return null;
        }

        @Override
        public java.lang.String getLogTag() {
            return null;
        }

        @Override
        public java.lang.String getProxyHost() {
            return null;
        }

        @Override
        public int getTimeout() {
            return 0;
        }

        @Override
        public boolean isAmpEnabled() {
            return false;
        }

        @Override
        public boolean isDebug() {
            return false;
        }
    }

    /** Configuration.CategoryChangeBehavior answering the default of each value's type. */
    static class DefaultCategoryChangeBehavior implements Configuration.CategoryChangeBehavior {
        @Override
        public java.util.List<Configuration.CategoryChangeBehavior.ViewType> getAddCategoryViewTypes() {
            return Collections.emptyList();
        }

        @Override
        public java.util.List<Configuration.CategoryChangeBehavior.ViewType> getChangeCategoryViewTypes() {
            return Collections.emptyList();
        }

        @Override
        public java.util.List<Configuration.CategoryChangeBehavior.ViewType> getExtendedViewTypes() {
            return Collections.emptyList();
        }

        @Override
        public java.util.List<Configuration.CategoryChangeBehavior.ViewType> getRegularViewTypes() {
            return Collections.emptyList();
        }

        @Override
        public java.util.List<ru.pelraro.logic.content.MailItemTransactionCategory> getTransactionCategories() {
            return Collections.emptyList();
        }

        @Override
        public boolean isConfirmationRequired() {
            return false;
        }
    }

    /** Configuration.ClickerSettings answering the default of each value's type. */
    static class DefaultClickerSettings implements Configuration.ClickerSettings {
        @Override
        public java.lang.String getUrl() {
            return null;
        }

        @Override
        public java.lang.String getUrlRegex() {
            return null;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.DarkThemeConfig answering the default of each value's type. */
    static class DefaultDarkThemeConfig implements Configuration.DarkThemeConfig {
        @Override
        public boolean hasExtendedOptions() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.EditModeTutorial answering the default of each value's type. */
    static class DefaultEditModeTutorial implements Configuration.EditModeTutorial {
        @Override
        public Configuration.EditModeTutorialList getTutorialList() {
            return new DefaultEditModeTutorialList();
        }

        @Override
        public Configuration.EditModeTutorial.TutorialType getTutorialType() {
            return null;
        }
    }

    /** Configuration.EmailToMyselfSuggestionsConfig answering the default of each value's type. */
    static class DefaultEmailToMyselfSuggestionsConfig implements Configuration.EmailToMyselfSuggestionsConfig {
        @Override
        public boolean isEmailAlwaysVisible() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** The mass operations of the meta-thread folders: each section of the list names its folders. */
    static class MetaThreadMassOperations implements Configuration.MetaThreadMassOperationsConfig {
        private final List<DTOConfiguration.Config.MassOperationsMetaThread> sections;

        MetaThreadMassOperations(List<DTOConfiguration.Config.MassOperationsMetaThread> sections) {
            this.sections = sections;
        }

        @Override
        public Configuration.MetaThreadMassOperation getMassOperation(long folderId) {
            for (final DTOConfiguration.Config.MassOperationsMetaThread section : sections) {
                if (section.getFolders().contains(folderId)) {
                    return new Configuration.MetaThreadMassOperation() {
                        @Override
                        public Configuration.MassOperationToolBarConfiguration getUnreadConfiguration() {
                            return new DTOMassOperationsMapper().map(new DTOMassOperationsWithUnreadMapper(section));
                        }

                        @Override
                        public Configuration.MassOperationToolBarConfiguration getReadConfiguration() {
                            return new DTOMassOperationsMapper().map(new DTOMassOperationsWithoutUnreadMapper(section));
                        }
                    };
                }
            }
            return null;
        }

        @Override
        public boolean hasMassOperation(long folderId) {
            return getMassOperation(folderId) != null;
        }
    }

    /** Configuration.LicenseAgreementConfig answering the default of each value's type. */
    static class DefaultLicenseAgreementConfig implements Configuration.LicenseAgreementConfig {
        @Override
        public java.util.Date getDate() {
            return null;
        }

        @Override
        public Configuration.LicenseAgreementConfig.NewslettersCheckbox getNewslettersCheckbox() {
            return null;
        }

        @Override
        public Configuration.LicenseAgreementConfig.NewslettersCheckbox getPartnerNewslettersCheckbox() {
            return null;
        }

        @Override
        public java.lang.String getPrivacyPolicyUrl() {
            return null;
        }

        @Override
        public java.lang.String getSummaryUrl() {
            return null;
        }

        @Override
        public java.lang.String getUserAgreementUrl() {
            return null;
        }

        @Override
        public boolean isPersonalDataAgreementEnabled() {
            return false;
        }

        @Override
        public boolean isRequired() {
            return false;
        }

        @Override
        public boolean isShown() {
            return false;
        }
    }

    /** Configuration.OpenInWebViewConfig answering the default of each value's type. */
    static class DefaultOpenInWebViewConfig implements Configuration.OpenInWebViewConfig {
        @Override
        public java.util.List<java.lang.String> getUrls() {
            return Collections.emptyList();
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.MyTrackerConfig answering the default of each value's type. */
    static class DefaultMyTrackerConfig implements Configuration.MyTrackerConfig {
        @Override
        public boolean isCustomUserIdsEnabled() {
            return false;
        }

        @Override
        public boolean isFlushEnabled() {
            return false;
        }
    }

    /** Configuration.OAuthButtonAppearance answering the default of each value's type. */
    static class DefaultOAuthButtonAppearance implements Configuration.OAuthButtonAppearance {
        @Override
        public boolean isLoginShown() {
            return false;
        }

        @Override
        public boolean isMultiAccountAllowed() {
            return false;
        }
    }

    /** Configuration.PromoHighlightInfo answering the default of each value's type. */
    static class DefaultPromoHighlightInfo implements Configuration.PromoHighlightInfo {
        @Override
        public java.lang.String getFeatureName() {
            return null;
        }

        @Override
        public Configuration.SettingsItem getPromoItem() {
            return new Configuration.SettingsItem((java.lang.String) null, (java.lang.String) null);
        }

        @Override
        public boolean isAutoMarkEnabled() {
            return false;
        }

        @Override
        public boolean isHighlightEnabled() {
            return false;
        }

        @Override
        public boolean isPromoEnabled() {
            return false;
        }
    }

    /** Configuration.QuickActionsTutorial answering the default of each value's type. */
    static class DefaultQuickActionsTutorial implements Configuration.QuickActionsTutorial {
        @Override
        public Configuration.QuickActionsTutorial.DesignName getDesignName() {
            return null;
        }

        @Override
        public int getMinDaysOfUsage() {
            return 0;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.SessionTypeConfig answering the default of each value's type. */
    static class DefaultSessionTypeConfig implements Configuration.SessionTypeConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.SnippetsPrefetchConfig answering the default of each value's type. */
    static class DefaultSnippetsPrefetchConfig implements Configuration.SnippetsPrefetchConfig {
        @Override
        public boolean isFolderExcluded(long arg0) {
            return false;
        }
    }

    /** Configuration.BigBundleSaveConfig answering the default of each value's type. */
    static class DefaultBigBundleSaveConfig implements Configuration.BigBundleSaveConfig {
        @Override
        public int getMaxSize() {
            return 0;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.TimeSpentTrackerConfig answering the default of each value's type. */
    static class DefaultTimeSpentTrackerConfig implements Configuration.TimeSpentTrackerConfig {
        @Override
        public long getMaxSessionDuration() {
            return 0;
        }

        @Override
        public long getSaveInterval() {
            return 0;
        }

        @Override
        public long getSessionTimeout() {
            return 0;
        }
    }

    /** Configuration.TrustedMailConfig answering the default of each value's type. */
    static class DefaultTrustedMailConfig implements Configuration.TrustedMailConfig {
        @Override
        public Configuration.TrustedMailConfig.BimiFlagsConfig getBimiFlagsConfig() {
            return new DefaultTrustedMailConfig_BimiFlagsConfig();
        }

        @Override
        public Configuration.TrustedMailConfig.OfficialFlagsConfig getOfficialFlagsConfig() {
            return new DefaultTrustedMailConfig_OfficialFlagsConfig();
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isHighlightEnabled() {
            return false;
        }
    }

    /** Configuration.TwoStepAuth answering the default of each value's type. */
    static class DefaultTwoStepAuth implements Configuration.TwoStepAuth {
        @Override
        public Configuration.TwoStepAuth.LoginButtonPosition getLoginButtonPosition() {
            return null;
        }

        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isImmediateCodeAuthEnabled() {
            return false;
        }

        @Override
        public boolean isOAuthLoginFlowEnabled() {
            return false;
        }

        @Override
        public boolean isPasswordWithSmsEnabled() {
            return false;
        }
    }

    /** Configuration.AddAccountButtonConfig answering the default of each value's type. */
    static class DefaultAddAccountButtonConfig implements Configuration.AddAccountButtonConfig {
        @Override
        public boolean isEnabledInSignOutSection() {
            return false;
        }
    }

    /** Configuration.BonusOfflineSettings answering the default of each value's type. */
    static class DefaultBonusOfflineSettings implements Configuration.BonusOfflineSettings {
        @Override
        public java.lang.String getFeedbackUrl() {
            return null;
        }

        @Override
        public java.lang.String getTermsOfAgreementUrl() {
            return null;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isPromoButtonNewEnabled() {
            return false;
        }

        @Override
        public boolean isPromoInToolbarEnabled() {
            return false;
        }

        @Override
        public boolean isPromoStarInSidebarEnabled() {
            return false;
        }
    }

    /** Configuration.CalendarTodoConfig answering the default of each value's type. */
    static class DefaultCalendarTodoConfig implements Configuration.CalendarTodoConfig {
        @Override
        public boolean isCalendarEnabled() {
            return false;
        }

        @Override
        public boolean isTodoEnabled() {
            return false;
        }
    }

    /** ru.pelraro.calleridentification.CallerIdentificationConfig answering the default of each value's type. */
    static class DefaultCallerIdentificationConfig implements ru.pelraro.calleridentification.CallerIdentificationConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** ru.pelraro.calls.model.CallsConfig answering the default of each value's type. */
    static class DefaultCallsConfig implements ru.pelraro.calls.model.CallsConfig {
        @Override
        public boolean isAccountMenuEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isP2pIncomingEnabled() {
            return false;
        }

        @Override
        public boolean isP2pOutgoingEnabled() {
            return false;
        }

        @Override
        public boolean isPopupEnabled() {
            return false;
        }
    }

    /** Configuration.DarkoshaSettings answering the default of each value's type. */
    static class DefaultDarkoshaSettings implements Configuration.DarkoshaSettings {
        @Override
        public ru.pelraro.config.DarkoshaConfig getConfig() {
            return new ru.pelraro.config.DarkoshaConfig(ru.pelraro.config.DarkoshaConfig.AsyncMode.AUTO, false);
        }
    }

    /** ru.pelraro.config.FastReplyConfig answering the default of each value's type. */
    static class DefaultFastReplyConfig implements ru.pelraro.config.FastReplyConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isInThreadEnabled() {
            return false;
        }
    }

    /** Configuration.MarusiaConfig answering the default of each value's type. */
    static class DefaultMarusiaConfig implements Configuration.MarusiaConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.ParentalControlConfig answering the default of each value's type. */
    static class DefaultParentalControlConfig implements Configuration.ParentalControlConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.PulseOnEmptyStateConfig answering the default of each value's type. */
    static class DefaultPulseOnEmptyStateConfig implements Configuration.PulseOnEmptyStateConfig {
        @Override
        public boolean isCheckboxInSettingsEnabled() {
            return false;
        }

        @Override
        public boolean isSupported() {
            return false;
        }
    }

    /** Configuration.ReminderConfiguration answering the default of each value's type. */
    static class DefaultReminderConfiguration implements Configuration.ReminderConfiguration {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.Schedule answering the default of each value's type. */
    static class DefaultSchedule implements Configuration.Schedule {
        @Override
        public java.lang.String getDefaultTab() {
            return null;
        }

        @Override
        public long getDelay() {
            return 0;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.ShrinkConfig answering the default of each value's type. */
    static class DefaultShrinkConfig implements Configuration.ShrinkConfig {
        @Override
        public int getDaysToKeep() {
            return 0;
        }

        @Override
        public int getEndHour() {
            return 0;
        }

        @Override
        public int getMaxMissedStarts() {
            return 0;
        }

        @Override
        public int getStartHour() {
            return 0;
        }

        @Override
        public int getTimePeriod() {
            return 0;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.SuperappKitConfig answering the default of each value's type. */
    static class DefaultSuperappKitConfig implements Configuration.SuperappKitConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.ThemeConfig answering the default of each value's type. */
    static class DefaultThemeConfig implements Configuration.ThemeConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.VkBindInSettingsConfig answering the default of each value's type. */
    static class DefaultVkBindInSettingsConfig implements Configuration.VkBindInSettingsConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.VKIDBindEmailPromoConfig answering the default of each value's type. */
    static class DefaultVKIDBindEmailPromoConfig implements Configuration.VKIDBindEmailPromoConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.VkWidgetConfig answering the default of each value's type. */
    static class DefaultVkWidgetConfig implements Configuration.VkWidgetConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.WebViewConfig answering the default of each value's type. */
    static class DefaultWebViewConfig implements Configuration.WebViewConfig {
        @Override
        public Configuration.WebViewConfig.MediaQueries getMediaQueries() {
            return new DefaultWebViewConfig_MediaQueries();
        }

        @Override
        public boolean isProgressEnabled() {
            return false;
        }
    }

    /** Configuration.PhishingConfig answering the default of each value's type. */
    static class DefaultPhishingConfig implements Configuration.PhishingConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isPopupEnabled() {
            return false;
        }

        @Override
        public boolean isWarningEnabled() {
            return false;
        }
    }

    /** Configuration.MetaThreadConfig answering the default of each value's type. */
    static class DefaultMetaThreadConfig implements Configuration.MetaThreadConfig {
        @Override
        public Configuration.MetaThreadStatus getStatus(java.lang.String arg0) {
            return null;
        }
    }

    /** Configuration.FoldersConfig answering the default of each value's type. */
    static class DefaultFoldersConfig implements Configuration.FoldersConfig {
    }

    /** Configuration.SpaceSyncConfig answering the default of each value's type. */
    static class DefaultSpaceSyncConfig implements Configuration.SpaceSyncConfig {
        @Override
        public int getSpaceSyncPeriodInSeconds() {
            return 0;
        }
    }

    /** Configuration.ServiceWorkerConfig answering the default of each value's type. */
    static class DefaultServiceWorkerConfig implements Configuration.ServiceWorkerConfig {
        @Override
        public boolean needDisableServiceWorker() {
            return false;
        }
    }

    /** Configuration.TutorialConfig answering the default of each value's type. */
    static class DefaultTutorialConfig implements Configuration.TutorialConfig {
        @Override
        public Configuration.TutorialConfig.EditModeConfig getEditModeConfig() {
            return new DefaultTutorialConfig_EditModeConfig();
        }
    }

    /** Configuration.ToMyselfSettings answering the default of each value's type. */
    static class DefaultToMyselfSettings implements Configuration.ToMyselfSettings {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.ClearAttachFileConfig answering the default of each value's type. */
    static class DefaultClearAttachFileConfig implements Configuration.ClearAttachFileConfig {
        @Override
        public int getCountLimit() {
            return 0;
        }

        @Override
        public int getSizeLimitMb() {
            return 0;
        }
    }

    /** Configuration.EmptyStateConfig answering the default of each value's type. */
    static class DefaultEmptyStateConfig implements Configuration.EmptyStateConfig {
        @Override
        public boolean isUseAnimatedEmptyStates() {
            return false;
        }
    }

    /** Configuration.BannerOnScreenConfig answering the default of each value's type. */
    static class DefaultBannerOnScreenConfig implements Configuration.BannerOnScreenConfig {
        @Override
        public int getRequiredViewShownInMilliseconds() {
            return 0;
        }

        @Override
        public int getRequiredViewShownInPercents() {
            return 0;
        }
    }

    /** Configuration.ContactsExportConfig answering the default of each value's type. */
    static class DefaultContactsExportConfig implements Configuration.ContactsExportConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** Configuration.Urls answering the default of each value's type. */
    static class DefaultUrls implements Configuration.Urls {
        @Override
        public java.lang.String getExtraUrl() {
            return null;
        }
    }

    /** Configuration.SocialLoginConfig answering the default of each value's type. */
    static class DefaultSocialLoginConfig implements Configuration.SocialLoginConfig {
        @Override
        public boolean getSecondStepOptions() {
            return false;
        }
    }

    /** Configuration.EditModeTutorialList answering the default of each value's type. */
    static class DefaultEditModeTutorialList implements Configuration.EditModeTutorialList {
        @Override
        public Configuration.EditModeTutorialList.PulsarType getPulsarType() {
            return null;
        }
    }

    /** Configuration.TrustedMailConfig.BimiFlagsConfig answering the default of each value's type. */
    static class DefaultTrustedMailConfig_BimiFlagsConfig implements Configuration.TrustedMailConfig.BimiFlagsConfig {
        @Override
        public boolean isHighlightEnabled() {
            return false;
        }

        @Override
        public boolean isIconEnabled() {
            return false;
        }
    }

    /** Configuration.TrustedMailConfig.OfficialFlagsConfig answering the default of each value's type. */
    static class DefaultTrustedMailConfig_OfficialFlagsConfig implements Configuration.TrustedMailConfig.OfficialFlagsConfig {
        @Override
        public boolean isEnabledInSpam() {
            return false;
        }

        @Override
        public boolean isHighlightEnabled() {
            return false;
        }

        @Override
        public boolean isIconEnabled() {
            return false;
        }
    }

    /** Configuration.WebViewConfig.MediaQueries answering the default of each value's type. */
    static class DefaultWebViewConfig_MediaQueries implements Configuration.WebViewConfig.MediaQueries {
        @Override
        public boolean isAllowed() {
            return false;
        }
    }

    /** Configuration.TutorialConfig.EditModeConfig answering the default of each value's type. */
    static class DefaultTutorialConfig_EditModeConfig implements Configuration.TutorialConfig.EditModeConfig {
        @Override
        public boolean isDisabled() {
            return false;
        }
    }
}
