/*
 * Turns the merged DTOConfiguration into the Configuration interface the rest of the app reads.
 * The constructor keeps the DTO and the raw configurations, takes the DTO's Config section once,
 * and maps two sections at that point: the installed-package checks and the trusted URL patterns.
 * Most other getters build a new view on each call, either through a mapper of config/dto or as an
 * anonymous class or lambda over one Config section. Some views copy their values when they are
 * built and others read the section again on each call. The last check time is the only field that
 * changes after construction: setLastCheckTime writes it and getLastCheckTime reads it.
 */
package ru.pelraro.config;

import android.util.Pair;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTOLocalPushPeriodMapper;
import ru.pelraro.config.dto.DTOAdConfigMapper;
import ru.pelraro.config.dto.DTOContactsExportConfigMapper;
import ru.pelraro.config.dto.DTOStickersMapper;
import ru.pelraro.config.dto.DTOWelcomeLoginMapper;
import ru.pelraro.config.dto.DTOBonusOfflineMapper;
import ru.pelraro.config.dto.DTOCloudMapper;
import ru.pelraro.config.dto.DTOAdsTrackingConfigMapper;
import ru.pelraro.config.dto.DTOAmpConfigMapper;
import ru.pelraro.config.dto.DTOAppUpdateMapper;
import ru.pelraro.config.dto.DTOAuthButtonMapper;
import ru.pelraro.config.dto.DTOCategoryChangeMapper;
import ru.pelraro.config.dto.DTOClickerMapper;
import ru.pelraro.config.dto.DTOPromoHighlightMapper;
import ru.pelraro.config.dto.DTOQuickActionsTutorialMapper;
import ru.pelraro.config.dto.DTOBandwidthMapper;
import ru.pelraro.config.dto.DTODistributorMapper;
import ru.pelraro.config.dto.DTOMassOperationsAnyFolderWithUnread;
import ru.pelraro.config.dto.DTOMassOperationsAnyFolderWithoutUnread;
import ru.pelraro.config.dto.DTOMassOperationsMapper;
import ru.pelraro.config.dto.DTOMassOperationsSearchWithUnread;
import ru.pelraro.config.dto.DTOMassOperationsSearchWithoutUnread;
import ru.pelraro.config.dto.DTOMassOperationsWithUnreadMapper;
import ru.pelraro.config.dto.DTOMassOperationsWithoutUnreadMapper;
import ru.pelraro.config.dto.DTOMetaThreadsStatusMapper;
import ru.pelraro.config.dto.DTOPatternMapper;
import ru.pelraro.config.dto.DTOPackageCheckerItemMapper;
import ru.pelraro.config.dto.DTOScheduledSendMapper;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTOSoundsMapper;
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
 * DTOConfiguration (the server's configuration over the etalon bundled in the assets) and the raw
 * configurations it came from.
 *
 * Each getter answers the value the merged configuration holds for it, read through the readable
 * getters of DTOConfiguration, whose names are those of the parser's setters (and so of its JSON
 * keys), and through the mappers of config/dto where one maps that section; a value is converted to
 * what the getter's callers count (units included). A readable DTO getter that no parser setter feeds answers
 * its type's default, and a getter that no key of the parser feeds keeps
 * its default: false, 0, an empty collection, null for strings, enums and outside types (the
 * behavior name excepted: "default"), and for a configuration object one whose values are the
 * defaults of their own types (the Default* classes below). The time of the last check with the
 * server is kept here.
 */
public class MailAppConfiguration implements Configuration {
    /**
     * The (type, raw configuration) pairs the merged DTO was built from. The same list object is
     * kept and handed out by getRawConfigurations, so any change a caller makes to it is seen by
     * every other holder of this configuration.
     */
    private final List<Pair<ConfigurationType, DTORawConfiguration>> rawConfigurations;
    /**
     * The whole merged DTO, not just its Config section. getCurrentSettings hands it out, and
     * getSegments reads the segments from it because they sit beside the Config rather than inside
     * it.
     */
    private final DTOConfiguration currentSettings;
    /**
     * The Config section of the DTO, read once in the constructor. Almost every getter starts from
     * it instead of calling dtoConfig.getConfig() again.
     */
    private final DTOConfiguration.Config config;
    /**
     * Mapped once at construction, so every call to getPackageCheckerItems returns the same list
     * instead of mapping again.
     */
    private final List<PackageCheckerItem> packageCheckerItems;
    /**
     * Trusted URL patterns keyed by string. They are compiled once at construction, so the regex
     * work is not repeated on each getTrustedUrls call.
     */
    private final Map<String, Pattern> trustedUrls;
    /**
     * Written by setLastCheckTime and possibly read from another thread. volatile makes a reader
     * see the latest write, and it also makes the 64-bit write atomic, which Java does not promise
     * for a plain long field.
     */
    private volatile long lastCheckTime;

    /**
     * Builds the view in a fixed order: store the raw list and the DTO, take the Config section,
     * then run the two eager mappers. Any exception those mappers throw therefore surfaces here,
     * when the configuration is created, rather than later in a getter.
     */
    public MailAppConfiguration(DTOConfiguration dtoConfig, List<Pair<ConfigurationType, DTORawConfiguration>> rawConfigurations,
                                StorageProvider storageProvider, TimeProvider timeProvider, AnalyticsSender analyticsSender) {
        this.rawConfigurations = rawConfigurations;
        this.currentSettings = dtoConfig;
        // This assignment must come before the next two lines, because both mappers read from the
        // config field.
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
    public DTOConfiguration getCurrentSettings() {
        return currentSettings;
    }

    /**
     * Builds a new list on each call, with one item per account-settings entry, in the order the
     * entries are stored.
     */
    @Override
    public List<AccountSettingsItem> getAccountSettingsItems() {
        List<AccountSettingsItem> items = new java.util.ArrayList<>();
        for (DTOConfiguration.Config.AccountSettings settings : config.getAccountSettings()) {
            // The id is upper-cased with Locale.ENGLISH so that the result does not depend on the
            // device locale; under a Turkish locale, for instance, "i" would become a dotted
            // capital I. Enum.valueOf then throws IllegalArgumentException for an id with no
            // matching constant, so an entry such as "abc" fails the whole call unless the type
            // has an ABC constant.
            AccountSettingsItem.Type type = AccountSettingsItem.Type.valueOf(settings.getId().toUpperCase(java.util.Locale.ENGLISH));
            String domains = settings.getDomains();
            // A null or empty domains string gives a null pattern instead of a compiled empty
            // pattern, which would match an empty string. Any other string is compiled once per
            // item, and an invalid regex throws PatternSyntaxException for the whole list.
            Pattern domainPattern = domains == null || domains.isEmpty() ? null : Pattern.compile(domains);
            // The anonymous item holds on to the DTO entry, so getUrl reads the entry's URL on
            // each call, while the type and the pattern were fixed when the item was built.
            items.add(new AccountSettingsItem() {
                @Override
                public Type getType() {
                    return type;
                }

                @Override
                public String getUrl() {
                    return settings.getUrl();
                }

                @Override
                public Pattern getDomainPattern() {
                    return domainPattern;
                }
            });
        }
        return items;
    }

    @Override
    public AdConfig getAdConfig() {
        // A new mapper and a new AdConfig are made on every call; nothing is cached between calls.
        return new DTOAdConfigMapper().map(config.getAdConfig());
    }

    @Override
    public AdsManagement getAdsManagement() {
        // Only the string "can_disable", in any letter case, gives CAN_DISABLE. Any other value,
        // including null, gives null, since equalsIgnoreCase returns false for a null argument.
        // For example, "CAN_DISABLE" gives CAN_DISABLE and "forbidden" gives null.
        return "can_disable".equalsIgnoreCase(config.getAllowedAdsManagement()) ? AdsManagement.CAN_DISABLE : null;
    }

    @Override
    public String getAddPhoneUrl() {
        return null;
    }

    @Override
    public AnalyticsConfig getAnalyticsConfig() {
        // A new default object on every call, whose isEnabled answers false.
        return new DefaultAnalyticsConfig();
    }

    @Override
    public java.util.regex.Pattern getAddPhoneDomainPattern() {
        return null;
    }

    @Override
    public AdditionalAppSizeTrackingConfig getAdditionalAppSizeTrackingConfig() {
        // The returned view holds on to the tracking section, so both lists are read from the DTO
        // on each call rather than copied here.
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
        return config.getEulaUrl();
    }

    @Override
    public AmpConfig getAmpConfig() {
        return new DTOAmpConfigMapper().map(config.getAmpSettings());
    }

    @Override
    public AppUpdateInfo getAppUpdateConfig() {
        return new DTOAppUpdateMapper().map(config.getAppUpdate());
    }

    @Override
    public Set<String> getAssertionRegions() {
        // Copies the enabled assertions into a new HashSet on each call. Duplicates therefore
        // collapse, so ["a", "b", "a"] gives {"a", "b"}, and a caller that changes the set does
        // not touch the DTO's list.
        return new HashSet<>(config.getEnabledAssertions());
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
        // This mapper is given the whole Config rather than one section of it.
        return new DTOBandwidthMapper().map(config);
    }

    @Override
    public CategoryChangeBehavior getCategoryChangeBehavior() {
        return new DTOCategoryChangeMapper().map(config.getChangeCategory());
    }

    @Override
    public ClickerSettings getClickerSettings() {
        return new DTOClickerMapper().map(config.getClicker());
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
        return new DTOSoundsMapper().map(config.getEnabledSounds());
    }

    @Override
    public DarkThemeConfig getDarkThemeConfig() {
        // The view holds on to the dark-theme section. isEnabled reads the dark-theme switch on
        // each call, and hasExtendedOptions reads the automatic-mode switch.
        final DTOConfiguration.Config.DarkTheme darkTheme = config.getDarkTheme();
        return new DarkThemeConfig() {
            @Override
            public boolean isEnabled() {
                return darkTheme.isDarkThemeEnabled();
            }

            @Override
            public boolean hasExtendedOptions() {
                return darkTheme.isAutoEnabled();
            }
        };
    }

    @Override
    public List<ru.pelraro.logic.content.Distributor> getDistributors() {
        return new DTODistributorMapper().map(config.getDistributorAnchores());
    }

    @Override
    public List<DeeplinkSmartReply> getDeeplinkSmartReplies() {
        // Builds a new list with one reply per configured entry. The only thing carried over from
        // each entry is its sender regexp, kept as a string and not compiled here.
        List<DeeplinkSmartReply> replies = new ArrayList<>();
        for (DTOConfiguration.Config.DeeplinkSmartReply reply : config.getDeeplinkSmartReplies()) {
            final String senderPattern = reply.getConditions().getFromRegexp();
            // Each entry gets its own pair of lambdas: the reply returns its filter, and the
            // filter returns the regexp string captured from that entry.
            final DeeplinkSmartReply.SenderFilter senderFilter = () -> senderPattern;
            replies.add(() -> senderFilter);
        }
        return replies;
    }

    @Override
    public EditModeTutorial getEditModeTutorial() {
        DTOConfiguration.Config.EditModeTutorial tutorial = config.getEditModeTutorial();
        // Both strings are read when the tutorial view is built, and both are converted to enums
        // only when they are asked for.
        final String type = tutorial.getEditModeTutorialType();
        final String animationType = tutorial.getEditModeTutorialList().getAnimationType();
        // A null animation type stays null. Any other value is upper-cased with Locale.ENGLISH and
        // looked up in PulsarType, and an unknown value throws IllegalArgumentException at the
        // point the list is asked for its type.
        final EditModeTutorialList tutorialList = () -> animationType == null ? null
                : EditModeTutorialList.PulsarType.valueOf(animationType.toUpperCase(java.util.Locale.ENGLISH));
        return new EditModeTutorial() {
            @Override
            public TutorialType getTutorialType() {
                // The conversion runs on each call, so a type with no matching TutorialType
                // constant throws only when this method is called, not when the tutorial view is
                // built.
                return type == null ? null : TutorialType.valueOf(type.toUpperCase(java.util.Locale.ENGLISH));
            }

            @Override
            public EditModeTutorialList getTutorialList() {
                return tutorialList;
            }
        };
    }

    @Override
    public EmailToMyselfSuggestionsConfig getEmailToMyselfSuggestionsConfig() {
        DTOConfiguration.Config.EmailToMyselfSuggestions suggestions = config.getEmailToMyselfSuggestions();
        // Both switches are copied into locals when the view is built, so the returned object
        // keeps those values.
        final boolean enabled = suggestions.isDropDownListEnabled();
        final boolean emailAlwaysVisible = suggestions.isForceShowingEmailInDropDown();
        return new EmailToMyselfSuggestionsConfig() {
            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public boolean isEmailAlwaysVisible() {
                return emailAlwaysVisible;
            }
        };
    }

    @Override
    public List<ManufacturerItem> getExcludedManufacturers() {
        // Wraps each configured manufacturer name in a ManufacturerItem, keeping the configured
        // order and any duplicates.
        List<ManufacturerItem> manufacturers = new ArrayList<>();
        for (String name : config.getNotificationSettingManufacturer()) {
            manufacturers.add(new ManufacturerItem(name));
        }
        return manufacturers;
    }

    @Override
    public Pattern getExistingAccountPattern() {
        // Reads the auth-flow key that lists existing logins for which OAuth is suppressed, and
        // turns it into a pattern through toPattern.
        return toPattern(config.getAuthFlow().getExistingLoginsSuppressOauth());
    }

    @Override
    public Pattern getNewAccountPattern() {
        return toPattern(config.getAuthFlow().getNewLoginsSuppressOauth());
    }

    /**
     * Turns a null string into a null pattern without calling the mapper. Any other string is
     * handed to DTOPatternMapper, so an empty string also goes through the mapper.
     */
    private static Pattern toPattern(String pattern) {
        return pattern == null ? null : new DTOPatternMapper().map(pattern);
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
        // The four toolbar getters share one mapper. Each first wraps one section, either the
        // any-folder section or the search section, in an adapter that selects its unread or its
        // read variant; this one uses the any-folder section's unread variant.
        return new DTOMassOperationsMapper().map(new DTOMassOperationsAnyFolderWithUnread(config.getMassOperationsAnyFolder()));
    }

    @Override
    public MassOperationToolBarConfiguration getFolderReadMassOperations() {
        return new DTOMassOperationsMapper().map(new DTOMassOperationsAnyFolderWithoutUnread(config.getMassOperationsAnyFolder()));
    }

    @Override
    public MassOperationToolBarConfiguration getSearchUnreadMassOperations() {
        // Same scheme as the folder getters, but built from the search section's unread variant.
        return new DTOMassOperationsMapper().map(new DTOMassOperationsSearchWithUnread(config.getMassOperationsSearch()));
    }

    @Override
    public MassOperationToolBarConfiguration getSearchReadMassOperations() {
        return new DTOMassOperationsMapper().map(new DTOMassOperationsSearchWithoutUnread(config.getMassOperationsSearch()));
    }

    @Override
    public MetaThreadMassOperationsConfig getMetaThreadMassOperations() {
        // Wraps the meta-thread sections without looking anything up. Matching a folder to a
        // section happens only when getMassOperation is called.
        return new MetaThreadMassOperations(config.getMassOperationsMetaThreads());
    }

    @Override
    public LicenseAgreementConfig getLicenseAgreementConfig() {
        return new LicenseAgreement(config.getLicenseAgreement());
    }

    @Override
    public List<LinksReplacementRule> getLinksReplacementRules() {
        // Builds a new list on each call. Each rule's conditions are copied into new Condition
        // objects, built from the condition's variable, clause and value in that order.
        List<LinksReplacementRule> rules = new ArrayList<>();
        for (DTOConfiguration.Config.LinksReplacementRule rule : config.getLinksReplacementRules()) {
            final String url = rule.getUrl();
            final List<Condition> conditions = new ArrayList<>();
            for (DTOConfiguration.Config.LinksReplacementRule.LinksReplacementRuleConditions condition : rule.getConditions()) {
                conditions.add(new Condition(condition.getVariable(), condition.getClause(), condition.getValue()));
            }
            rules.add(new LinksReplacementRule() {
                @Override
                public String getUrl() {
                    return url;
                }

                @Override
                public List<Condition> getConditions() {
                    return conditions;
                }
            });
        }
        return rules;
    }

    @Override
    public Map<String, InternalApiHandler> getInternalApiHandlers() {
        // Collections.emptyMap() is immutable, so callers must not try to add handlers to the map
        // returned here.
        return Collections.emptyMap();
    }

    @Override
    public List<MailAppDeepLink> getMailAppDeepLinks() {
        // Each deep link holds on to its DTO entry and reads the pattern, action, component and
        // rules name on each call. Its params mapping is always an empty, immutable map.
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
        DTOConfiguration.Config.OpenInWebview openInWebview = config.getOpenInWebview();
        // isEnabled() of this section returns a Boolean that may be null. Boolean.TRUE.equals
        // treats null as false: null gives false, TRUE gives true and FALSE gives false.
        final boolean enabled = Boolean.TRUE.equals(openInWebview.isEnabled());
        final List<String> urls = openInWebview.getUrls();
        return new OpenInWebViewConfig() {
            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public List<String> getUrls() {
                return urls;
            }
        };
    }

    @Override
    public int getLocalPushesFetchPeriod() {
        // The stored polling period is converted by the mapper into a number of seconds.
        return new DTOLocalPushPeriodMapper().toPollingPeriodSeconds(config.getLocalPushPollingPeriod());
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
        // Returns the meta-thread section's folder id list as it is, not a copy.
        return config.getMetaThreadConfig().getFolders();
    }

    @Override
    public MyTrackerConfig getMyTrackerConfig() {
        final DTOConfiguration.Config.MyTracker myTracker = config.getMyTracker();
        return new MyTrackerConfig() {
            // The tracker's logger leaves out the custom user ids while this is on.
            @Override
            public boolean isCustomUserIdsEnabled() {
                return myTracker.isSetCustomUserIdsCallRemoved();
            }

            // The tracker's logger flushes when an account is switched off.
            @Override
            public boolean isFlushEnabled() {
                return myTracker.isFlushOnAccountSwitchEnabled();
            }
        };
    }

    @Override
    public List<Pattern> getNetworkLogPatterns() {
        return Collections.emptyList();
    }

    @Override
    public OAuthButtonAppearance getOAuthButtonAppearance() {
        return new DTOAuthButtonMapper().map(config.getOAuthButtonConfig());
    }

    @Override
    public String getOnlineBonusUrl() {
        return config.getOnlineBonusUrl();
    }

    /**
     * getOutdatedSendingMailTimeout and getOutdatedSendingThreshold both read the sending-outdate
     * period key, and neither converts the value.
     */
    @Override
    public long getOutdatedSendingMailTimeout() {
        return config.getSendingOutdatePeriodS();
    }

    @Override
    public long getOutdatedSendingThreshold() {
        return config.getSendingOutdatePeriodS();
    }

    @Override
    public List<PackageCheckerItem> getPackageCheckerItems() {
        // Returns the list mapped once in the constructor.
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
        // A single default delay is read from the prefetcher section when the view is built.
        final long delay = config.getMailsListPrefetcherDelay().getDefaultDelay();
        return new PrefetcherDelayConfig() {
            @Override
            public long getDelay(long folderId) {
                // The folder id is not used: every folder gets the same delay. Folder 5 and folder
                // 10, for example, both receive the value read from the section's default delay.
                return delay;
            }
        };
    }

    @Override
    public PromoHighlightInfo getPromoHighlightInfo() {
        return new DTOPromoHighlightMapper().map(config.getHighlights());
    }

    @Override
    public QuickActionsTutorial getQuickActionsTutorial() {
        return new DTOQuickActionsTutorialMapper().map(config.getQuickActionsTutorial());
    }

    @Override
    public String getRestoreAccessUrl() {
        return config.getRestoreAccessUrl();
    }

    @Override
    public String getSecurityPhoneSettingsUrl() {
        return config.getSecuritySettingsUrl();
    }

    /**
     * Returns the domains as a raw regexp string; nothing is compiled here.
     */
    @Override
    public String getSecurityPhoneSettingsRegexp() {
        return config.getSecuritySettingsDomains();
    }

    @Override
    public Map<String, String> getSegments() {
        // Segments are read from the top-level DTO, next to the Config section rather than inside
        // it.
        return currentSettings.getSegments();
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
        // Maps the configured sticker packs into sticker groups.
        return new DTOStickersMapper().map(config.getStickerPacks());
    }

    @Override
    public BigBundleSaveConfig getBigBundleSaveConfig() {
        // The view holds on to the section. isEnabled reads the Boolean switch, with null counted
        // as false, and getMaxSize reads the bundle size threshold; both are read on each call.
        final DTOConfiguration.Config.BigBundleSaveConfig bigBundle = config.getBigBundleSaveConfig();
        return new BigBundleSaveConfig() {
            @Override
            public boolean isEnabled() {
                return Boolean.TRUE.equals(bigBundle.isEnabled());
            }

            @Override
            public int getMaxSize() {
                return bigBundle.getBundleSizeThreshold();
            }
        };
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
        // The BIMI and official subsections are fetched once, when this getter runs. The flag
        // views built from them then read their booleans on each call.
        final DTOConfiguration.Config.TrustedMailConfig trustedMail = config.getTrustedMailConfig();
        final DTOConfiguration.Config.TrustedMailConfig.BimiConfig bimi = trustedMail.getBimi();
        final DTOConfiguration.Config.TrustedMailConfig.OfficialConfig official = trustedMail.getOfficial();
        final TrustedMailConfig.BimiFlagsConfig bimiFlags = new TrustedMailConfig.BimiFlagsConfig() {
            @Override
            public boolean isIconEnabled() {
                return bimi.isEnabledOnList();
            }

            @Override
            public boolean isHighlightEnabled() {
                return bimi.isHighlightBimiImportantMsg();
            }
        };
        // No key says whether official badges stay in the spam folder: they don't.
        final TrustedMailConfig.OfficialFlagsConfig officialFlags = new TrustedMailConfig.OfficialFlagsConfig() {
            @Override
            public boolean isIconEnabled() {
                return official.isEnabledOnList();
            }

            @Override
            public boolean isHighlightEnabled() {
                return official.isHighlightOfficial();
            }

            @Override
            public boolean isEnabledInSpam() {
                return false;
            }
        };
        return new TrustedMailConfig() {
            @Override
            public boolean isEnabled() {
                // The section's switch is a Boolean, so a missing value (null) counts as disabled.
                return Boolean.TRUE.equals(trustedMail.isEnabled());
            }

            // No key of the section's own says whether highlighting is on.
            @Override
            public boolean isHighlightEnabled() {
                return false;
            }

            @Override
            public BimiFlagsConfig getBimiFlagsConfig() {
                return bimiFlags;
            }

            @Override
            public OfficialFlagsConfig getOfficialFlagsConfig() {
                return officialFlags;
            }
        };
    }

    @Override
    public Map<String, Pattern> getTrustedUrls() {
        // Returns the map compiled once in the constructor.
        return trustedUrls;
    }

    @Override
    public TwoStepAuth getTwoStepAuth() {
        // The two-step section is taken from the auth flow when the view is built, and each of its
        // flags is read on each call.
        final DTOConfiguration.Config.AuthFlow.TwoStepAuth twoStepAuth = config.getAuthFlow().getTwoStepAuth();
        return new TwoStepAuth() {
            @Override
            public boolean isEnabled() {
                // The switch is a Boolean, so a missing value counts as disabled.
                return Boolean.TRUE.equals(twoStepAuth.isEnabled());
            }

            // No key tells it: two-step sign-in stays unavailable.
            @Override
            public boolean isAvailable() {
                return false;
            }

            // The password step offers sign-in by a code ("code_auth_enabled" of "two_step_auth").
            @Override
            public boolean isPasswordWithSmsEnabled() {
                return twoStepAuth.isCodeAuthEnabled();
            }

            @Override
            public boolean isOAuthLoginFlowEnabled() {
                return false;
            }

            @Override
            public boolean isImmediateCodeAuthEnabled() {
                return twoStepAuth.isImmediateCodeAuthEnabled();
            }

            // The parser keeps "top" or "bottom" in any letter case.
            @Override
            public LoginButtonPosition getLoginButtonPosition() {
                String position = twoStepAuth.getEnterBtnPosition();
                // The position string is upper-cased with Locale.ENGLISH and looked up in
                // LoginButtonPosition, so "top" gives TOP. A null position gives null, and a value
                // with no matching constant throws IllegalArgumentException.
                return position == null ? null : LoginButtonPosition.valueOf(position.toUpperCase(Locale.ENGLISH));
            }
        };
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
        // Maps the welcome login screen section through its mapper.
        return new DTOWelcomeLoginMapper().map(config.getWelcomeLoginScreen());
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
        // Answers the configured switch for the file picker's button that lets the user select a
        // file from other apps.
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
        // Reads the auth-flow section's own code-auth switch, which is a separate key from the
        // two-step section's code_auth_enabled.
        return config.getAuthFlow().isCodeAuthEnabled();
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
        return config.isSearchByLabelsEnabled();
    }

    @Override
    public boolean isLastExitReasonReportEnabled() {
        return config.isEnableReportLastExitReasonId();
    }

    @Override
    public boolean isLocalNotificationFilterEnabled() {
        return config.isNotificationFilterEnabled();
    }

    @Override
    public boolean isLocationIndependentServices() {
        // Answers the auth flow's switch that makes the email services independent of the locale.
        return config.getAuthFlow().isEmailServicesLocaleIndependentEnabled();
    }

    @Override
    public boolean isMailViewFlagEnabled() {
        return false;
    }

    @Override
    public boolean isMetaThreadNewMailsBadgeEnabled() {
        // The meta-thread section's show-new-counter key controls the badge for new mails.
        return config.getMetaThreadConfig().isShowNewCounter();
    }

    @Override
    public boolean isMetaThreadUnreadSenderBold() {
        // The meta-thread section's bold-domains key controls bold unread senders.
        return config.getMetaThreadConfig().isBoldDomainsEnabled();
    }

    @Override
    public boolean isMixedContentAllowed() {
        // Mixed content is allowed when the configuration enables mixed sources in the web view.
        return config.isWebviewMixedSourcesEnabled();
    }

    @Override
    public boolean isMoneyTransferEnabled() {
        return config.isMoneyTransferEnabled();
    }

    @Override
    public boolean isMultiAccountEnabled() {
        return config.getAuthFlow().isMultiAccountEnabled();
    }

    @Override
    public boolean isMyTargetRefreshEnabled() {
        return config.isAdBannerReloadEnabled();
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
        return config.getAuthFlow().isOauthEnabled();
    }

    @Override
    public boolean isPersonalDataProcessingEnabled() {
        // Reads the key that says whether the personal-data-processing denial is visible.
        return config.isPersonalDataProcessingDenialVisible();
    }

    @Override
    public boolean isPortalModeEnabled() {
        return config.getPortal().isPortalModeEnabled();
    }

    @Override
    public boolean isRadarEnabled() {
        return config.isRadarsEnabled();
    }

    @Override
    public boolean isRefreshUserDataRequired() {
        return config.isUserDataRefreshEnabled();
    }

    @Override
    public boolean isRegistrationAllowed() {
        // Whether registration is allowed comes from the key for social registration by default;
        // the next getter reads whether that registration can be skipped.
        return config.isAuthenticationSocialVkRegistrationByDefault();
    }

    @Override
    public boolean isRegistrationSkippable() {
        return config.isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped();
    }

    @Override
    public boolean isRemoveAfterSpamEnabled() {
        return config.isRemoveAfterSpamEnabled();
    }

    @Override
    public boolean isSafetyVerificationEnabled() {
        // isSafetyVerificationEnabled and isSafetyVerifyEnabled both read the same
        // safety-verification key.
        return config.isSafetyVerificationEnabled();
    }

    @Override
    public boolean isSafetyVerifyEnabled() {
        return config.isSafetyVerificationEnabled();
    }

    @Override
    public boolean isSanitizeCookiesEnabled() {
        return config.isSanitizeCookieRedirectEnabled();
    }

    @Override
    public boolean isSelectAllEnabled() {
        // This getter and the next read separate "real select all" keys: one for folders in
        // general and one for the trash folder.
        return config.isRealSelectAllEnabled();
    }

    @Override
    public boolean isSelectAllInTrashEnabled() {
        return config.isRealSelectAllEnabledInTrash();
    }

    @Override
    public boolean isSendNativeCrashEnabled() {
        return config.isAppCenterSendNativeCrash();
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
        return config.isSmartReplyEnabled();
    }

    @Override
    public boolean isSnippetEnabled() {
        return false;
    }

    @Override
    public boolean isSubmitFormEnabled() {
        return config.isSubmitFormEnabled();
    }

    @Override
    public boolean isTranslateLetterEnabled() {
        return config.isTranslateLetterEnabled();
    }

    @Override
    public boolean isUnsubscribeEnabled() {
        return config.isUnsubscribeEnabled();
    }

    @Override
    public AddAccountButtonConfig getAddAccountButtonConfig() {
        // The switch is copied when this getter runs, and the lambda returns that copy on every
        // call.
        final boolean inSignOutSection = config.getSignOutSection().isAddAccountButtonEnabled();
        return () -> inSignOutSection;
    }

    @Override
    public BonusOfflineSettings getBonusOfflineConfig() {
        return new DTOBonusOfflineMapper().map(config.getBonusOffline());
    }

    @Override
    public CalendarTodoConfig getCalendarTodoConfig() {
        return new DefaultCalendarTodoConfig();
    }

    @Override
    public CallerIdentificationConfig getCallerIdentificationConfig() {
        // The caller-identification notification switch is copied once and returned by the lambda.
        final boolean enabled = config.getCallerIdentification().isNotificationEnabled();
        return () -> enabled;
    }

    @Override
    public CallsConfig getCallsConfig() {
        final DTOConfiguration.Config.Calls calls = config.getCalls();
        // The calls view holds on to the section and reads its popup, account-menu and
        // peer-to-peer switches on each call, while isEnabled is fixed to false.
        return new CallsConfig() {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public boolean isPopupEnabled() {
                return calls.isPopupEnabled();
            }

            @Override
            public boolean isAccountMenuEnabled() {
                return calls.isAccountMenuEnabled();
            }

            @Override
            public boolean isP2pIncomingEnabled() {
                // Incoming peer-to-peer calls follow the section's plain p2p key, and outgoing
                // calls follow their own key.
                return calls.isP2pEnabled();
            }

            @Override
            public boolean isP2pOutgoingEnabled() {
                return calls.isP2pOutgoingEnabled();
            }
        };
    }

    @Override
    public CloudConfig getCloudConfig() {
        // This mapper is given the whole Config rather than one section of it.
        return new DTOCloudMapper().map(config);
    }

    @Override
    public List<Long> getConfiguredFolderIds() {
        return Collections.emptyList();
    }

    @Override
    public DarkoshaSettings getDarkoshaSettings() {
        DTOConfiguration.Config.WebviewConfig.Darkosha darkosha = config.getWebviewConfig().getDarkModeSettings();
        String async = darkosha.getDarkModeAsync();
        // Only "true" or "false", in any letter case, give ENABLED or DISABLED. Any other value,
        // including null, gives AUTO. For example, "TRUE" gives ENABLED, which is written into the
        // script as true, while a missing value gives AUTO, written as 'auto'.
        DarkoshaConfig.AsyncMode mode = "true".equalsIgnoreCase(async) ? DarkoshaConfig.AsyncMode.ENABLED
                : "false".equalsIgnoreCase(async) ? DarkoshaConfig.AsyncMode.DISABLED : DarkoshaConfig.AsyncMode.AUTO;
        // The config is built once per call of this getter, and the lambda returns that same
        // instance every time it is asked.
        final DarkoshaConfig darkoshaConfig = new DarkoshaConfig(mode, darkosha.isDarkModeSneaky());
        return () -> darkoshaConfig;
    }

    @Override
    public FastReplyConfig getFastReplyConfig() {
        final DTOConfiguration.Config.FastReply fastReply = config.getFastReply();
        return new FastReplyConfig() {
            @Override
            public boolean isEnabled() {
                // The view holds on to the section and reads the in-mail and in-thread switches on
                // each call.
                return fastReply.isEnabledInMail();
            }

            @Override
            public boolean isInThreadEnabled() {
                return fastReply.isEnabledInThread();
            }
        };
    }

    @Override
    public MarusiaConfig getMarusiaConfig() {
        final boolean enabled = config.getMarusia().isMarusiaEnabled();
        return () -> enabled;
    }

    @Override
    public ParentalControlConfig getParentalControlConfig() {
        // A null Boolean counts as disabled, and the resulting value is captured for the lambda.
        final boolean enabled = Boolean.TRUE.equals(config.getParentalControl().isEnabled());
        return () -> enabled;
    }

    @Override
    public PulseOnEmptyStateConfig getPulseOnEmptyStateConfig() {
        final DTOConfiguration.Config.EmptyState emptyState = config.getEmptyState();
        return new PulseOnEmptyStateConfig() {
            @Override
            public boolean isSupported() {
                // Pulse support and its settings checkbox are read from the empty-state section on
                // each call.
                return emptyState.isPulseFeedEnabled();
            }

            @Override
            public boolean isCheckboxInSettingsEnabled() {
                return emptyState.isPulseFeedCheckboxInSettingsVisible();
            }
        };
    }

    @Override
    public ReminderConfiguration getReminderConfig() {
        // A null Boolean counts as disabled, and the resulting value is captured for the lambda.
        final boolean enabled = Boolean.TRUE.equals(config.getImportantLetterReminder().isEnabled());
        return () -> enabled;
    }

    @Override
    public Schedule getScheduleSendConfig() {
        DTOConfiguration.Config.ScheduleSendConfig schedule = config.getScheduleSendConfig();
        // The mapper is used only when the section holds a delay. Otherwise a ScheduledSendConfig
        // is built directly from the enabled switch and the default tab, with 0 as its last value.
        return schedule.getDelay() != null ? new DTOScheduledSendMapper().map(schedule)
                : new DTOScheduledSendMapper.ScheduledSendConfig(schedule.isEnabled(), schedule.getDefaultTab(), 0);
    }

    @Override
    public ShrinkConfig getShrinkConfig() {
        final DTOConfiguration.Config.ShrinkConfig shrink = config.getShrinkConfig();
        return new ShrinkConfig() {
            @Override
            public int getDaysToKeep() {
                // Always 0: the number of days to keep is not read from the section.
                return 0;
            }

            @Override
            public boolean isEnabled() {
                // The section's switch is a Boolean, so null counts as disabled. The period, the
                // hours and the missed-start limit below are read from the section on each call.
                return Boolean.TRUE.equals(shrink.isEnabled());
            }

            @Override
            public int getTimePeriod() {
                return shrink.getTimePeriod();
            }

            @Override
            public int getStartHour() {
                return shrink.getStartHour();
            }

            @Override
            public int getEndHour() {
                return shrink.getEndHour();
            }

            @Override
            public int getMaxMissedStarts() {
                return shrink.getMaxMissedStarts();
            }
        };
    }

    @Override
    public SuperappKitConfig getSuperappKitConfig() {
        // The switch is read from the social-login section and captured for the lambda.
        final boolean enabled = config.getSocialLogin().isSuperAppKitEnabled();
        return () -> enabled;
    }

    @Override
    public ThemeConfig getThemeConfig() {
        // A null Boolean counts as disabled; this getter and the two after it follow the same
        // pattern for their own sections.
        final boolean enabled = Boolean.TRUE.equals(config.getUserThemes().isEnabled());
        return () -> enabled;
    }

    @Override
    public VkBindInSettingsConfig getVkIdBindEmailInSettingsConfig() {
        final boolean enabled = Boolean.TRUE.equals(config.getVkBindInSettings().isEnabled());
        return () -> enabled;
    }

    @Override
    public VKIDBindEmailPromoConfig getVkIdBindEmailPromoConfig() {
        final boolean enabled = Boolean.TRUE.equals(config.getVkidBindEmailPromo().isEnabled());
        return () -> enabled;
    }

    @Override
    public VkWidgetConfig getVkWidgetConfig() {
        // The show-widget switch is copied once and returned by the lambda.
        final boolean enabled = config.getVk().isShowWidget();
        return () -> enabled;
    }

    @Override
    public WebViewConfig getWebViewConfig() {
        final DTOConfiguration.Config.WebviewConfig webview = config.getWebviewConfig();
        // The media-query switch comes from the dark-mode settings and is copied when the view is
        // built, while the progress switch below is read from the web view section on each call.
        final boolean mediaQuery = webview.getDarkModeSettings().isDarkModeMediaQuery();
        return new WebViewConfig() {
            @Override
            public MediaQueries getMediaQueries() {
                // A new lambda is made on each call, and each one returns the media-query value
                // copied when the view was built.
                return () -> mediaQuery;
            }

            // The authorized web views show their loading progress.
            @Override
            public boolean isProgressEnabled() {
                return webview.isTrustedUrlsLoadingViewEnabled();
            }
        };
    }

    @Override
    public boolean isColoredTagsOn() {
        return config.isColoredTagsOn();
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
        // Returns the providers information as the raw string stored in the configuration.
        return config.getProviders();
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
        // Stays 0, the default of a long field, until setLastCheckTime is called.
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
        final DTOConfiguration.Config.PhishingConfig phishing = config.getPhishingConfig();
        return new PhishingConfig() {
            @Override
            public boolean isEnabled() {
                // isEnabled follows the plate switch and isWarningEnabled follows the
                // email-highlight switch, both read on each call.
                return phishing.isPlateEnabled();
            }

            @Override
            public boolean isWarningEnabled() {
                return phishing.isHighlightEmailEnabled();
            }

            @Override
            public boolean isPopupEnabled() {
                return false;
            }
        };
    }

    @Override
    public MetaThreadConfig getMetaThreadConfig() {
        // The meta-thread status is mapped once when this getter runs. The method reference is
        // bound to that object, so every call on the returned config asks the same status.
        final MetaThreadsStatus status = new DTOMetaThreadsStatusMapper().map(config.getMetaThreadConfig());
        return status::getMetaThreadStatus;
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
        // The cloud space sync period in seconds, copied once and returned by the lambda.
        final int periodSeconds = config.getCloudSpaceSyncPeriodInSeconds();
        return () -> periodSeconds;
    }

    @Override
    public ServiceWorkerConfig getServiceWorkerConfig() {
        // A true value means the web view's service worker is disabled.
        final boolean disable = config.getWebviewConfig().isDisableServiceWorker();
        return () -> disable;
    }

    @Override
    public TutorialConfig getTutorialConfig() {
        // The flag is true only when the tutorial's switch is explicitly FALSE. A missing value
        // (null) gives false, so the edit-mode tutorial counts as not disabled. The outer lambda
        // returns an inner config, and the inner lambda returns the flag.
        final boolean editModeDisabled = Boolean.FALSE.equals(config.getEditModeTutorial().isEnabled());
        return () -> () -> editModeDisabled;
    }

    @Override
    public ToMyselfSettings getToMyselfSettings() {
        // Whether the to-myself meta-thread is enabled in settings, copied once and returned by
        // the lambda.
        final boolean enabled = config.getToMyselfMetaThreadConfig().isEnabledInSettings();
        return () -> enabled;
    }

    @Override
    public ClearAttachFileConfig getClearAttachFileConfig() {
        // The shrink section also feeds the attachment clean-up limits. Both values are read from
        // it on each call.
        final DTOConfiguration.Config.ShrinkConfig shrink = config.getShrinkConfig();
        return new ClearAttachFileConfig() {
            @Override
            public int getSizeLimitMb() {
                return shrink.getShrinkAttachmentsLimitSizeMb();
            }

            /** ShrinkFilesCmd hands it on as the soft mode's period in days. */
            @Override
            public int getCountLimit() {
                return shrink.getShrinkSoftModePeriodInDays();
            }
        };
    }

    @Override
    public int getPrefetchAttachmentsMaxSizeMb() {
        return config.getPrefetchAttachmentsLimitSizeMb();
    }

    @Override
    public List<AppendingQueryParamsRule> getAppendingQueryParamsRules() {
        List<AppendingQueryParamsRule> rules = new ArrayList<>();
        for (final DTOConfiguration.Config.AppendingQueryParamsRule rule : config.getAppendingQueryParamsRules()) {
            // Each rule's URL pattern is compiled once, while the list is being built. A null
            // pattern throws NullPointerException and an invalid one throws
            // PatternSyntaxException, so one bad rule makes the whole call fail.
            final Pattern urlValidationPattern = Pattern.compile(rule.getUrlValidationPattern());
            rules.add(new AppendingQueryParamsRule() {
                @Override
                public String getName() {
                    return rule.getName();
                }

                @Override
                public Pattern getUrlValidationPattern() {
                    return urlValidationPattern;
                }

                @Override
                public String getTargetUrlLocation() {
                    return rule.getTargetUrlLocation();
                }

                @Override
                public List<String> getRequiredAttributes() {
                    return rule.getRequiredAttributes();
                }

                @Override
                public Map<String, String> getQueryParams() {
                    return rule.getQueryParams();
                }
            });
        }
        return rules;
    }

    @Override
    public EmptyStateConfig getEmptyStateConfig() {
        // The animated-empty-states switch is copied once and returned by the lambda.
        final boolean animated = config.getEmptyState().isUseAnimatedEmptyStates();
        return () -> animated;
    }

    @Override
    public List<ru.pelraro.logic.content.MailItemTransactionCategory> getNewTransactionCategories() {
        return Collections.emptyList();
    }

    @Override
    public BannerOnScreenConfig getBannerOnScreenConfig() {
        // The ads tracking section goes through the same mapper as getAdsTrackingConfig. Its
        // minimum height percent and minimum shown milliseconds become the thresholds for a banner
        // to count as on screen.
        final AdsTrackingConfig tracking = new DTOAdsTrackingConfigMapper().map(config.getAdsTrackingConfig());
        return new BannerOnScreenConfig() {
            @Override
            public int getRequiredViewShownInPercents() {
                return tracking.getMinHeightPercent();
            }

            @Override
            public int getRequiredViewShownInMilliseconds() {
                return tracking.getMinShownMillis();
            }
        };
    }

    @Override
    public int getDrawerPullAngle() {
        // The drawer pull angle is read from the drawer scroll angle key.
        return config.getDrawerScrollAngle();
    }

    @Override
    public boolean isOrderStatusEnabled() {
        // A null Boolean counts as disabled.
        return Boolean.TRUE.equals(config.getOrderStatus().isEnabled());
    }

    @Override
    public ContactsExportConfig getContactsExportConfig() {
        // This mapper is given the whole Config rather than one section of it.
        return new DTOContactsExportConfigMapper().map(config);
    }

    @Override
    public AdsTrackingConfig getAdsTrackingConfig() {
        return new DTOAdsTrackingConfigMapper().map(config.getAdsTrackingConfig());
    }

    @Override
    public Urls getUrls() {
        return new DefaultUrls();
    }

    @Override
    public SocialLoginConfig getSocialLoginConfig() {
        return new DefaultSocialLoginConfig();
    }

    /** Configuration.AnalyticsConfig answering the default of each value's type. */
    static class DefaultAnalyticsConfig implements Configuration.AnalyticsConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /** The mass operations of the meta-thread folders: each section of the list names its folders. */
    static class MetaThreadMassOperations implements Configuration.MetaThreadMassOperationsConfig {
        /**
         * The sections in configured order. When a folder is listed in more than one section, the
         * first of them wins.
         */
        private final List<DTOConfiguration.Config.MassOperationsMetaThread> sections;

        MetaThreadMassOperations(List<DTOConfiguration.Config.MassOperationsMetaThread> sections) {
            this.sections = sections;
        }

        /**
         * Scans the sections in order and returns a view of the first one whose folders contain
         * the id; the long id is autoboxed and compared by value. For example, with sections A
         * listing folders [1, 2] and B listing [2, 3], folder 2 gives A, folder 3 gives B, and
         * folder 4 gives null.
         */
        @Override
        public Configuration.MetaThreadMassOperation getMassOperation(long folderId) {
            for (final DTOConfiguration.Config.MassOperationsMetaThread section : sections) {
                if (section.getFolders().contains(folderId)) {
                    return new Configuration.MetaThreadMassOperation() {
                        @Override
                        public Configuration.MassOperationToolBarConfiguration getUnreadConfiguration() {
                            // The toolbar is mapped again on every call; nothing is cached on the
                            // returned operation.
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
            // Runs the same scan as getMassOperation, then discards the object it built and
            // answers only whether a section matched.
            return getMassOperation(folderId) != null;
        }
    }

    /**
     * The license agreement section: the accept checkbox and the newsletters checkbox of the initial
     * dialog and of the dialog on an updated agreement, whose states the parser takes as "disabled",
     * "only_first_time" or "always". The agreement date is written dd.MM.yyyy, as the configuration's
     * other dates; none that parses: no agreement.
     */
    static class LicenseAgreement implements Configuration.LicenseAgreementConfig {
        /**
         * The position of each state in this list must match the declaration order of
         * NewslettersCheckbox, because a state's index is used directly as the enum's index.
         */
        private static final List<String> NEWSLETTERS_CHECKBOX_STATES = java.util.Arrays.asList("disabled", "only_first_time", "always");
        private final DTOConfiguration.Config.LicenseAgreement agreement;

        LicenseAgreement(DTOConfiguration.Config.LicenseAgreement agreement) {
            this.agreement = agreement;
        }

        private static NewslettersCheckbox toNewslettersCheckbox(String state) {
            // The state is lower-cased with Locale.ENGLISH before the lookup, so "ONLY_FIRST_TIME"
            // gives index 1 and therefore values()[1]. A null state or one not in the list gives
            // index -1, and so null.
            int index = state == null ? -1 : NEWSLETTERS_CHECKBOX_STATES.indexOf(state.toLowerCase(java.util.Locale.ENGLISH));
            return index < 0 ? null : NewslettersCheckbox.values()[index];
        }

        @Override
        public java.util.Date getDate() {
            String date = agreement.getAgreementDate();
            try {
                // A new SimpleDateFormat is made on each call, since that class is not safe to
                // share between threads. It is lenient by default, so an out-of-range day such as
                // 32 rolls over into the next month instead of failing, and any text after the
                // year is ignored.
                return date == null ? null : new java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.US).parse(date);
            } catch (java.text.ParseException e) {
                // Text that does not match the dd.MM.yyyy form gives null instead of an exception.
                return null;
            }
        }

        @Override
        public NewslettersCheckbox getNewslettersCheckbox() {
            return toNewslettersCheckbox(agreement.getNewslettersCheckboxInitialDialog());
        }

        @Override
        public NewslettersCheckbox getPartnerNewslettersCheckbox() {
            return toNewslettersCheckbox(agreement.getNewslettersCheckboxAgreementUpdatedDialog());
        }

        @Override
        public String getPrivacyPolicyUrl() {
            return agreement.getPrivacyPolicyUrl();
        }

        @Override
        public String getSummaryUrl() {
            return agreement.getChangesHighLevelSummaryUrl();
        }

        @Override
        public String getUserAgreementUrl() {
            return agreement.getTermsOfUseUrl();
        }

        @Override
        public boolean isPersonalDataAgreementEnabled() {
            return false;
        }

        @Override
        public boolean isRequired() {
            // isRequired follows the accept checkbox of the initial dialog, and isShown follows
            // the accept checkbox of the dialog shown when the agreement is updated.
            return agreement.isAcceptCheckboxInitialDialog();
        }

        @Override
        public boolean isShown() {
            return agreement.isAcceptCheckboxAgreementUpdatedDialog();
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
        public boolean isFolderExcluded(long folderId) {
            return false;
        }
    }

    /** Configuration.TimeSpentTrackerConfig answering the default of each value's type. */
    static class DefaultTimeSpentTrackerConfig implements Configuration.TimeSpentTrackerConfig {
        @Override
        public long getMaxSessionDuration() {
            // The maximum session duration, the save interval and the session timeout are all 0.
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

    /** Configuration.FoldersConfig answering the default of each value's type. */
    static class DefaultFoldersConfig implements Configuration.FoldersConfig {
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
}
