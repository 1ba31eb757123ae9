/*
 * Copies one DTOConfiguration into a tree of settings fields, and marks each field frozen or not
 * from a second DTOConfiguration that acts as a state record. The single static method walks the
 * tree from the top down. For each leaf it first writes a value read from configuration, then sets
 * that leaf's frozen flag from the matching is...Set() query on stateDTOConfiguration or one of
 * its nested objects; each nested object gets its own flag from its parent state's query. Strict
 * objects are reached by fixed key, free objects gain one string field per map entry at run time,
 * and leaves are reached through asString, asBoolean, asInteger or asLong. Every nested object the
 * walk touches must be non-null in both DTOs, or the first call made on a missing one throws
 * NullPointerException.
 */
package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

import ru.pelraro.flexsettings.field.FreeObjectField;
import ru.pelraro.flexsettings.field.StrictObjectField;

/**
 * Has no fields and a single static method, so it keeps no state between calls and needs no
 * instance; two calls given different roots share nothing through this class.
 */
public class ConfigSettingsMapper {

    /**
     * The three parameters have separate jobs. fConfSettings is the destination root, and its
     * sub-objects are reached by getField plus asStrictObject or asFreeObject. configuration
     * supplies every value written. stateDTOConfiguration supplies only booleans that decide
     * frozen flags and never a value. The two DTOs are walked in step, so at each level a value
     * object and a state object of the same nested type are fetched side by side. A
     * NullPointerException stops the walk partway, leaving earlier fields written and later ones
     * untouched.
     */
    public static void fillConfigSettings(StrictObjectField fConfSettings, DTOConfiguration configuration, DTOConfiguration stateDTOConfiguration) {
        // The root-level segment string takes the device id from configuration. Its frozen flag,
        // set on the next line, comes from stateDTOConfiguration.isTablet(). Value and flag
        // therefore come from two different objects and are decided independently: a device id can
        // be written while the field is left unfrozen, or the reverse.
        fConfSettings.getField("segment").asString().setValue(configuration.getDeviceId());
        fConfSettings.getField("segment").setFrozen(stateDTOConfiguration.isTablet());

        // segments is a free object: its keys are not fixed by a schema here but come from
        // configuration.getHeaders(), with one string field added per map entry. If the map is
        // empty, the loop adds nothing and only the container's frozen flag is touched by this
        // code.
        FreeObjectField fConfSegments = fConfSettings.getField("segments").asFreeObject();
        // This must run before the loop, because each added header field copies the container's
        // flag back through fConfSegments.getFrozen(). Placed after the loop, the entries would
        // pick up whatever flag the container held beforehand. Example: isFirstLaunch() true and a
        // map with two headers gives two added string fields, both frozen true.
        fConfSegments.setFrozen(stateDTOConfiguration.isFirstLaunch());
        // Iteration order follows whatever Map implementation getHeaders() returns. Keys within
        // one Map are distinct, so no key is added twice by this loop. A null map throws
        // NullPointerException at entrySet() before config_v is written.
        for (Map.Entry<String, String> e : configuration.getHeaders().entrySet()) {
            fConfSegments.addField(e.getKey()).asString().setValue(e.getValue());
            // Looks the just-added field up again by its key instead of keeping the result of
            // addField, so both calls must receive the same key. The flag copied is the
            // container's, not a per-entry state, so all entries of one call share a single frozen
            // value.
            fConfSegments.getField(e.getKey()).setFrozen(fConfSegments.getFrozen());
        }

        // config_v and cond_s follow the same two-step rule as segment. Their values come from
        // getVersion2() and getToken() on configuration, and their frozen flags from
        // isProduction() and isAuthorized() on the state DTO, which are not tied to these keys by
        // name.
        fConfSettings.getField("config_v").asString().setValue(configuration.getVersion2());
        fConfSettings.getField("config_v").setFrozen(stateDTOConfiguration.isProduction());
        fConfSettings.getField("cond_s").asString().setValue(configuration.getToken());
        fConfSettings.getField("cond_s").setFrozen(stateDTOConfiguration.isAuthorized());

        // The config strict object is the parent of almost every remaining field. config and
        // stateConfig are its value half and state half, and every later nested object is fetched
        // from them. If either getConfig() call returns null, the first method call on it, the
        // getPrebid() just below, throws NullPointerException and nothing under config gets
        // written.
        StrictObjectField fConfConfig = fConfSettings.getField("config").asStrictObject();
        DTOConfiguration.Config config = configuration.getConfig();
        DTOConfiguration.Config stateConfig = stateDTOConfiguration.getConfig();
        // The config object's own flag comes from stateDTOConfiguration.isDebug(), not from
        // stateConfig. This method never copies an object's flag down to the object's strict
        // children or leaves: each of them gets its own explicit setFrozen call below. Freezing
        // config here therefore does not by itself change any flag further down as far as this
        // code goes.
        fConfConfig.setFrozen(stateDTOConfiguration.isDebug());

        // First use of the nested-object pattern that repeats to the end of the method. Fetch the
        // destination object by key, then fetch the matching value object from config and state
        // object from stateConfig, then set the object's flag from the parent state's is...Set()
        // query, then write each leaf as a value-then-flag pair.
        StrictObjectField fPrebid = fConfConfig.getField("prebid").asStrictObject();
        DTOConfiguration.Config.Prebid prebidConfig = config.getPrebid();
        DTOConfiguration.Config.Prebid prebidStateConfig = stateConfig.getPrebid();
        // The object's flag reads the parent state (stateConfig), while its leaves read the child
        // state object fetched just above. Example: the parent query false and the child's
        // isEnabledSet() true leave the object unfrozen but its enabled leaf frozen. Nothing here
        // forces the two levels to agree.
        fPrebid.setFrozen(stateConfig.isPrebidSet());

        // Each leaf takes two calls that both spell out the key. If one string were edited and the
        // other not, the value and the frozen flag would go to different fields, or getField would
        // be asked for a key the object may not have.
        fPrebid.getField("enabled").asBoolean().setValue(prebidConfig.isEnabled());
        fPrebid.getField("enabled").setFrozen(prebidStateConfig.isEnabledSet());

        // String leaves go through asString(), and the getter's result is passed straight to
        // setValue. This method does no trimming, defaulting or null check first, so what the DTO
        // returns is what setValue receives.
        fPrebid.getField("banner_config_id").asString().setValue(prebidConfig.getBannerConfigId());
        fPrebid.getField("banner_config_id").setFrozen(prebidStateConfig.isBannerConfigIdSet());

        fPrebid.getField("interstitial_config_id").asString().setValue(prebidConfig.getInterstitialConfigId());
        fPrebid.getField("interstitial_config_id").setFrozen(prebidStateConfig.isInterstitialConfigIdSet());

        // host_url is copied as a plain string. No URL parsing or scheme check happens at this
        // point, so a malformed value reaches the field unchanged.
        fPrebid.getField("host_url").asString().setValue(prebidConfig.getHostUrl());
        fPrebid.getField("host_url").setFrozen(prebidStateConfig.isHostUrlSet());

        // One of the few leaves in this method read through asLong() rather than asInteger(). The
        // view chosen for each key decides which typed view setValue is called on, so when a
        // getter's type changes the view here has to be reviewed with it.
        fConfConfig.getField("ok_http_ping_interval").asLong().setValue(config.getOkHttpPingInterval());
        fConfConfig.getField("ok_http_ping_interval").setFrozen(stateConfig.isOkHttpPingIntervalSet());

        // A run of top-level boolean leaves begins. Each has the same shape: the value from
        // config.isX() and the flag from stateConfig.isXSet(). No pair reads anything an earlier
        // pair wrote, so pairs can be reordered, added or removed one at a time without affecting
        // their neighbours.
        fConfConfig.getField("request_duration_analytics_enabled").asBoolean().setValue(config.isRequestDurationAnalyticsEnabled());
        fConfConfig.getField("request_duration_analytics_enabled").setFrozen(stateConfig.isRequestDurationAnalyticsEnabledSet());

        fConfConfig.getField("crashlytics_enabled").asBoolean().setValue(config.isCrashlyticsEnabled());
        fConfConfig.getField("crashlytics_enabled").setFrozen(stateConfig.isCrashlyticsEnabledSet());

        fConfConfig.getField("batch_prefetch_enabled").asBoolean().setValue(config.isBatchPrefetchEnabled());
        fConfConfig.getField("batch_prefetch_enabled").setFrozen(stateConfig.isBatchPrefetchEnabledSet());

        // Same two-call shape as its neighbours. Example: config.isEnableSystemUseragentUpdate()
        // false and stateConfig.isEnableSystemUseragentUpdateSet() true give a leaf holding false
        // that is nonetheless frozen, since the value and the flag never consult each other.
        fConfConfig.getField("enable_system_useragent_update").asBoolean().setValue(config.isEnableSystemUseragentUpdate());
        fConfConfig.getField("enable_system_useragent_update").setFrozen(stateConfig.isEnableSystemUseragentUpdateSet());

        fConfConfig.getField("move_push_processing_enabled").asBoolean().setValue(config.isMovePushProcessingEnabled());
        fConfConfig.getField("move_push_processing_enabled").setFrozen(stateConfig.isMovePushProcessingEnabledSet());

        // A nested object with three leaves, one boolean and two strings. Each leaf reads its flag
        // from stateClickerConfig; only the object's own flag reads stateConfig.isClickerSet(). A
        // null getClicker() on either DTO fails at the first leaf, after the object's flag has
        // already been set.
        StrictObjectField fClicker = fConfConfig.getField("clicker").asStrictObject();
        DTOConfiguration.Config.ClickerConfig clickerConfig = config.getClicker();
        DTOConfiguration.Config.ClickerConfig stateClickerConfig = stateConfig.getClicker();
        fClicker.setFrozen(stateConfig.isClickerSet());

        fClicker.getField("enabled").asBoolean().setValue(clickerConfig.isEnabled());
        fClicker.getField("enabled").setFrozen(stateClickerConfig.isEnabledSet());

        // link_url and api_url are both copied verbatim as strings. This method does not compare
        // them or require them to share a host.
        fClicker.getField("link_url").asString().setValue(clickerConfig.getLinkUrl());
        fClicker.getField("link_url").setFrozen(stateClickerConfig.isLinkUrlSet());

        fClicker.getField("api_url").asString().setValue(clickerConfig.getApiUrl());
        fClicker.getField("api_url").setFrozen(stateClickerConfig.isApiUrlSet());

        // The dark_theme object's leaves are written without blank lines between pairs, but they
        // keep the same value-then-flag order and the same rule that flags come from
        // darkThemeStateConfig, not stateConfig.
        StrictObjectField fDarkTheme = fConfConfig.getField("dark_theme").asStrictObject();
        DTOConfiguration.Config.DarkTheme darkThemeConfig = config.getDarkTheme();
        DTOConfiguration.Config.DarkTheme darkThemeStateConfig = stateConfig.getDarkTheme();
        fDarkTheme.setFrozen(stateConfig.isDarkThemeSet());
        fDarkTheme.getField("dark_theme_enabled").asBoolean().setValue(darkThemeConfig.isDarkThemeEnabled());
        fDarkTheme.getField("dark_theme_enabled").setFrozen(darkThemeStateConfig.isDarkThemeEnabledSet());
        fDarkTheme.getField("auto_enabled").asBoolean().setValue(darkThemeConfig.isAutoEnabled());
        fDarkTheme.getField("auto_enabled").setFrozen(darkThemeStateConfig.isAutoEnabledSet());
        // default_state is a string leaf next to two boolean leaves. getDefaultState() is passed
        // through unparsed, so no set of allowed values is enforced here.
        fDarkTheme.getField("default_state").asString().setValue(darkThemeConfig.getDefaultState());
        fDarkTheme.getField("default_state").setFrozen(darkThemeStateConfig.isDefaultStateSet());

        // An object with a single leaf still sets two independent flags: one on order_status from
        // stateConfig.isOrderStatusSet(), and one on its enabled leaf from
        // stateOrderStatusConfig.isEnabledSet().
        StrictObjectField fOrderStatus = fConfConfig.getField("order_status").asStrictObject();
        DTOConfiguration.Config.OrderStatus orderStatusConfig = config.getOrderStatus();
        DTOConfiguration.Config.OrderStatus stateOrderStatusConfig = stateConfig.getOrderStatus();
        fOrderStatus.setFrozen(stateConfig.isOrderStatusSet());

        fOrderStatus.getField("enabled").asBoolean().setValue(orderStatusConfig.isEnabled());
        fOrderStatus.getField("enabled").setFrozen(stateOrderStatusConfig.isEnabledSet());

        // Back to a direct leaf of config, so its flag reads stateConfig rather than the state
        // object of the nested block just written.
        fConfConfig.getField("message_style_notification").asBoolean().setValue(config.isMessageStyleNotification());
        fConfConfig.getField("message_style_notification").setFrozen(stateConfig.isMessageStyleNotificationSet());

        // Mixes boolean leaves with asInteger leaves. Its flags come from
        // stateRestoreAuthFlowConfig; only restore_auth_flow's own flag reads
        // stateConfig.isRestoreAuthFlowSet().
        StrictObjectField fRestoreAuthFlow = fConfConfig.getField("restore_auth_flow").asStrictObject();
        DTOConfiguration.Config.RestoreAuthFlowConfig restoreAuthFlowConfig = config.getRestoreAuthFlow();
        DTOConfiguration.Config.RestoreAuthFlowConfig stateRestoreAuthFlowConfig = stateConfig.getRestoreAuthFlow();
        fRestoreAuthFlow.setFrozen(stateConfig.isRestoreAuthFlowSet());

        fRestoreAuthFlow.getField("enabled").asBoolean().setValue(restoreAuthFlowConfig.isEnabled());
        fRestoreAuthFlow.getField("enabled").setFrozen(stateRestoreAuthFlowConfig.isEnabledSet());

        // minimum_delay and max_show_limit take whatever integers the getters return. No range
        // check happens here, so zero or a negative number is stored exactly as given; for example
        // -1 stays -1.
        fRestoreAuthFlow.getField("minimum_delay").asInteger().setValue(restoreAuthFlowConfig.getMinimumDelay());
        fRestoreAuthFlow.getField("minimum_delay").setFrozen(stateRestoreAuthFlowConfig.isMinimumDelaySet());

        fRestoreAuthFlow.getField("force_service_chooser").asBoolean().setValue(restoreAuthFlowConfig.isForceServiceChooser());
        fRestoreAuthFlow.getField("force_service_chooser").setFrozen(stateRestoreAuthFlowConfig.isForceServiceChooserSet());

        fRestoreAuthFlow.getField("max_show_limit").asInteger().setValue(restoreAuthFlowConfig.getMaxShowLimit());
        fRestoreAuthFlow.getField("max_show_limit").setFrozen(stateRestoreAuthFlowConfig.isMaxShowLimitSet());

        // Two more direct boolean leaves of config. Their flags read stateConfig, because they sit
        // on config itself and not inside a nested object.
        fConfConfig.getField("router_notification_enabled").asBoolean().setValue(config.isRouterNotificationEnabled());
        fConfConfig.getField("router_notification_enabled").setFrozen(stateConfig.isRouterNotificationEnabledSet());

        fConfConfig.getField("beta_channel_enabled").asBoolean().setValue(config.isBetaChannelEnabled());
        fConfConfig.getField("beta_channel_enabled").setFrozen(stateConfig.isBetaChannelEnabledSet());

        // Two string leaves and an integer leaf written straight onto config rather than into a
        // nested object, so all three flags read stateConfig directly.
        fConfConfig.getField("gibdd_plate_skin").asString().setValue(config.getGibddPlateSkin());
        fConfConfig.getField("gibdd_plate_skin").setFrozen(stateConfig.isGibddPlateSkinSet());

        fConfConfig.getField("gibdd_plate_check_fines_url").asString().setValue(config.getGibddPlateCheckFinesUrl());
        fConfConfig.getField("gibdd_plate_check_fines_url").setFrozen(stateConfig.isGibddPlateCheckFinesUrlSet());

        // moneta_plate_max_lines goes through asInteger(). Zero or negative counts are not
        // filtered here.
        fConfConfig.getField("moneta_plate_max_lines").asInteger().setValue(config.getMonetaPlateMaxLines());
        fConfConfig.getField("moneta_plate_max_lines").setFrozen(stateConfig.isMonetaPlateMaxLinesSet());

        // A nested object with four leaves. map_zoom is the only integer leaf.
        // mails_list_payment_plates below repeats the keys map_enabled, map_zoom and map_url, but
        // under a different parent object, so the same key names address different fields.
        StrictObjectField fRedesignPaymentPlates = fConfConfig.getField("redesign_payment_plates").asStrictObject();
        DTOConfiguration.Config.RedesignPaymentPlates redesignPaymentPlates = config.getRedesignPaymentPlates();
        DTOConfiguration.Config.RedesignPaymentPlates stateRedesignPaymentPlates = stateConfig.getRedesignPaymentPlates();
        fRedesignPaymentPlates.setFrozen(stateConfig.isRedesignPaymentPlatesSet());

        fRedesignPaymentPlates.getField("map_enabled").asBoolean().setValue(redesignPaymentPlates.isMapEnabled());
        fRedesignPaymentPlates.getField("map_enabled").setFrozen(stateRedesignPaymentPlates.isMapEnabledSet());

        fRedesignPaymentPlates.getField("map_zoom").asInteger().setValue(redesignPaymentPlates.getMapZoom());
        fRedesignPaymentPlates.getField("map_zoom").setFrozen(stateRedesignPaymentPlates.isMapZoomSet());

        fRedesignPaymentPlates.getField("map_url").asString().setValue(redesignPaymentPlates.getMapUrl());
        fRedesignPaymentPlates.getField("map_url").setFrozen(stateRedesignPaymentPlates.isMapUrlSet());

        // photos is written as a single string leaf even though its name is plural. Any list it
        // carries stays inside that one string, because this code never splits it.
        fRedesignPaymentPlates.getField("photos").asString().setValue(redesignPaymentPlates.getPhotos());
        fRedesignPaymentPlates.getField("photos").setFrozen(stateRedesignPaymentPlates.isPhotosSet());

        // Same map keys as redesign_payment_plates, plus preview_image_enabled and
        // close_button_enabled. Values come only from mailsListPaymentPlates and flags only from
        // stateMailsListPaymentPlates, never from the other plate object, so the two objects can
        // disagree, for example on map_zoom.
        StrictObjectField fMailsListPaymentPlates = fConfConfig.getField("mails_list_payment_plates").asStrictObject();
        DTOConfiguration.Config.MailsListPaymentPlates mailsListPaymentPlates = config.getMailsListPaymentPlates();
        DTOConfiguration.Config.MailsListPaymentPlates stateMailsListPaymentPlates = stateConfig.getMailsListPaymentPlates();
        fMailsListPaymentPlates.setFrozen(stateConfig.isMailsListPaymentPlatesSet());

        fMailsListPaymentPlates.getField("preview_image_enabled").asBoolean().setValue(mailsListPaymentPlates.isPreviewImageEnabled());
        fMailsListPaymentPlates.getField("preview_image_enabled").setFrozen(stateMailsListPaymentPlates.isPreviewImageEnabledSet());

        fMailsListPaymentPlates.getField("map_enabled").asBoolean().setValue(mailsListPaymentPlates.isMapEnabled());
        fMailsListPaymentPlates.getField("map_enabled").setFrozen(stateMailsListPaymentPlates.isMapEnabledSet());

        // Like redesign_payment_plates, map_zoom here is copied without bounds. Example: a getter
        // returning 25 writes 25, with no clamp to any zoom range.
        fMailsListPaymentPlates.getField("map_zoom").asInteger().setValue(mailsListPaymentPlates.getMapZoom());
        fMailsListPaymentPlates.getField("map_zoom").setFrozen(stateMailsListPaymentPlates.isMapZoomSet());

        fMailsListPaymentPlates.getField("map_url").asString().setValue(mailsListPaymentPlates.getMapUrl());
        fMailsListPaymentPlates.getField("map_url").setFrozen(stateMailsListPaymentPlates.isMapUrlSet());

        fMailsListPaymentPlates.getField("close_button_enabled").asBoolean().setValue(mailsListPaymentPlates.isCloseButtonEnabled());
        fMailsListPaymentPlates.getField("close_button_enabled").setFrozen(stateMailsListPaymentPlates.isCloseButtonEnabledSet());

        // The key is spelled jsonname while the getter is getJsonName. Keys in this method are
        // matched exactly as written, so the key string, not the getter's name, decides which
        // field receives the value.
        fConfConfig.getField("jsonname").asString().setValue(config.getJsonName());
        fConfConfig.getField("jsonname").setFrozen(stateConfig.isJsonNameSet());

        // Second map-driven free object, nested under config rather than the root. The order rule
        // from segments applies: its flag is set from stateConfig.isTrustedUrlsSet() first and
        // then copied to each entry the loop adds. Example: a false flag and three map entries
        // give three string fields, all frozen false.
        FreeObjectField trustedUrlsFO = fConfConfig.getField("trusted_urls").asFreeObject();
        trustedUrlsFO.setFrozen(stateConfig.isTrustedUrlsSet());
        // A null from getTrustedUrls() throws NullPointerException at entrySet(), so the internal
        // API handlers and every later field stay unwritten. An empty map adds no fields and
        // leaves only the container flag set.
        for (Map.Entry<String, String> e : config.getTrustedUrls().entrySet()) {
            trustedUrlsFO.
                    addField(e.getKey()).
                    asString().
                    setValue(e.getValue());

            // Reads the container's flag back through getFrozen() rather than calling
            // stateConfig.isTrustedUrlsSet() again. Either way the result matches the flag set
            // just before the loop, as long as nothing between them changes it.
            trustedUrlsFO.getField(e.getKey()).setFrozen(trustedUrlsFO.getFrozen());
        }

        // Same shape as trusted_urls, with its own map and its own container flag. The two loops
        // share no state, so a key present in both maps becomes a field in each object with that
        // object's flag.
        FreeObjectField internalApiFO = fConfConfig.getField("internal_api_urls_handlers").asFreeObject();
        internalApiFO.setFrozen(stateConfig.isInternalApiUrlsHandlersSet());
        for (Map.Entry<String, String> e : config.getInternalApiUrlsHandlers().entrySet()) {
            internalApiFO.
                    addField(e.getKey()).
                    asString().
                    setValue(e.getValue());

            internalApiFO.getField(e.getKey()).setFrozen(internalApiFO.getFrozen());
        }

        // Although the variable name ends in FO, it holds a strict object fetched with
        // asStrictObject(). The object's leaves mix two booleans, a string, two integers and one
        // long, and each leaf's flag comes from notificationSmartRepliesState.
        StrictObjectField notificationsSmartRepliesFO = fConfConfig.getField("notification_smart_replies").asStrictObject();
        DTOConfiguration.Config.NotificationSmartReplies notificationSmartReplies = config.getNotificationSmartReplies();
        DTOConfiguration.Config.NotificationSmartReplies notificationSmartRepliesState = stateConfig.getNotificationSmartReplies();
        notificationsSmartRepliesFO.setFrozen(stateConfig.isNotificationSmartRepliesSet());
        notificationsSmartRepliesFO.getField("enabled").asBoolean().setValue(notificationSmartReplies.isEnabled());
        notificationsSmartRepliesFO.getField("enabled").setFrozen(notificationSmartRepliesState.isEnabledSet());

        notificationsSmartRepliesFO.getField("mark_read_enabled").asBoolean().setValue(notificationSmartReplies.isMarkReadEnabled());
        notificationsSmartRepliesFO.getField("mark_read_enabled").setFrozen(notificationSmartRepliesState.isMarkReadEnabledSet());

        // action_on_select is copied as a raw string. Nothing here checks it against a fixed set
        // of actions.
        notificationsSmartRepliesFO.getField("action_on_select").asString().setValue(notificationSmartReplies.getActionOnSelect());
        notificationsSmartRepliesFO.getField("action_on_select").setFrozen(notificationSmartRepliesState.isActionOnSelectSet());

        // retries_amount_limit and retry_delay use asInteger while send_delay below uses asLong.
        // The view is paired with the key each time, so editing one of these three lines has no
        // effect on the others.
        notificationsSmartRepliesFO.getField("retries_amount_limit").asInteger().setValue(notificationSmartReplies.getRetriesAmountLimit());
        notificationsSmartRepliesFO.getField("retries_amount_limit").setFrozen(notificationSmartRepliesState.isRetriesAmountLimitSet());

        notificationsSmartRepliesFO.getField("retry_delay").asInteger().setValue(notificationSmartReplies.getRetryDelay());
        notificationsSmartRepliesFO.getField("retry_delay").setFrozen(notificationSmartRepliesState.isRetryDelaySet());

        notificationsSmartRepliesFO.getField("send_delay").asLong().setValue(notificationSmartReplies.getSendDelay());
        notificationsSmartRepliesFO.getField("send_delay").setFrozen(notificationSmartRepliesState.isSendDelaySet());

        // Two integer size thresholds. They are copied as given, with no unit conversion or
        // minimum applied by this method.
        StrictObjectField techStatsFO = fConfConfig.getField("tech_stats").asStrictObject();
        DTOConfiguration.Config.TechStats techStats = config.getTechStats();
        DTOConfiguration.Config.TechStats stateTechStats = stateConfig.getTechStats();
        techStatsFO.setFrozen(stateConfig.isTechStatsSet());

        techStatsFO.getField("activity_bundle_considerable_size").asInteger().setValue(techStats.getActivityBundleConsiderableSize());
        techStatsFO.getField("activity_bundle_considerable_size").setFrozen(stateTechStats.isActivityBundleConsiderableSizeSet());

        techStatsFO.getField("fragment_bundle_considerable_size").asInteger().setValue(techStats.getFragmentBundleConsiderableSize());
        techStatsFO.getField("fragment_bundle_considerable_size").setFrozen(stateTechStats.isFragmentBundleConsiderableSizeSet());

        // Three booleans and one string. The leaves read stateQrAuth; only the object's own flag
        // reads stateConfig.isQrAuthSet().
        StrictObjectField qrAuthSettings = fConfConfig.getField("qr_auth").asStrictObject();
        DTOConfiguration.Config.QrAuth qrAuth = config.getQrAuth();
        DTOConfiguration.Config.QrAuth stateQrAuth = stateConfig.getQrAuth();
        qrAuthSettings.setFrozen(stateConfig.isQrAuthSet());

        qrAuthSettings.getField("web_auth_enabled").asBoolean().setValue(qrAuth.isWebAuthEnabled());
        qrAuthSettings.getField("web_auth_enabled").setFrozen(stateQrAuth.isWebAuthEnabledSet());

        qrAuthSettings.getField("show_confirm_warning").asBoolean().setValue(qrAuth.isShowConfirmWarning());
        qrAuthSettings.getField("show_confirm_warning").setFrozen(stateQrAuth.isShowConfirmWarningSet());

        qrAuthSettings.getField("show_domain_warning").asBoolean().setValue(qrAuth.isShowDomainWarning());
        qrAuthSettings.getField("show_domain_warning").setFrozen(stateQrAuth.isShowDomainWarningSet());

        // help_no_account is stored as text, so any link or message it holds is passed through
        // unchanged.
        qrAuthSettings.getField("help_no_account").asString().setValue(qrAuth.getHelpNoAccount());
        qrAuthSettings.getField("help_no_account").setFrozen(stateQrAuth.isHelpNoAccountSet());

        // The largest flat group so far: ten leaves, two strings and eight booleans. All values
        // are read from socialLogin and all leaf flags from stateSocialLogin, so each of the ten
        // can be frozen or not independently.
        StrictObjectField socialLoginSettings = fConfConfig.getField("social_login").asStrictObject();
        DTOConfiguration.Config.SocialLogin socialLogin = config.getSocialLogin();
        DTOConfiguration.Config.SocialLogin stateSocialLogin = stateConfig.getSocialLogin();
        socialLoginSettings.setFrozen(stateConfig.isSocialLoginSet());

        socialLoginSettings.getField("vkconnect_host").asString().setValue(socialLogin.getVkconnectHost());
        socialLoginSettings.getField("vkconnect_host").setFrozen(stateSocialLogin.isVkconnectHostSet());

        socialLoginSettings.getField("vkconnect_signup_enabled").asBoolean().setValue(socialLogin.isVkconnectSignupEnabled());
        socialLoginSettings.getField("vkconnect_signup_enabled").setFrozen(stateSocialLogin.isVkconnectSignupEnabledSet());

        socialLoginSettings.getField("vkconnect_login_enabled").asBoolean().setValue(socialLogin.isVkconnectLoginEnabled());
        socialLoginSettings.getField("vkconnect_login_enabled").setFrozen(stateSocialLogin.isVkconnectLoginEnabledSet());

        socialLoginSettings.getField("two_fa_bind_enabled").asBoolean().setValue(socialLogin.isTwoFaBindEnabled());
        socialLoginSettings.getField("two_fa_bind_enabled").setFrozen(stateSocialLogin.isTwoFaBindEnabledSet());

        socialLoginSettings.getField("super_app_kit_enabled").asBoolean().setValue(socialLogin.isSuperAppKitEnabled());
        socialLoginSettings.getField("super_app_kit_enabled").setFrozen(stateSocialLogin.isSuperAppKitEnabledSet());

        // A string leaf among booleans. Whatever list it may encode stays a single string here,
        // because this method never splits it.
        socialLoginSettings.getField("vkconnect_scopes").asString().setValue(socialLogin.getVkconnectScopes());
        socialLoginSettings.getField("vkconnect_scopes").setFrozen(stateSocialLogin.isVkconnectScopesSet());

        socialLoginSettings.getField("onetap_enabled").asBoolean().setValue(socialLogin.isOnetapEnabled());
        socialLoginSettings.getField("onetap_enabled").setFrozen(stateSocialLogin.isOnetapEnabledSet());

        socialLoginSettings.getField("force_vk_reg_enabled").asBoolean().setValue(socialLogin.isForceVkRegEnabled());
        socialLoginSettings.getField("force_vk_reg_enabled").setFrozen(stateSocialLogin.isForceVkRegEnabledSet());

        socialLoginSettings.getField("vk_reg_with_only_email").asBoolean().setValue(socialLogin.isVkRegWithOnlyEmail());
        socialLoginSettings.getField("vk_reg_with_only_email").setFrozen(stateSocialLogin.isVkRegWithOnlyEmailSet());

        socialLoginSettings.getField("vk_reg_with_full_data").asBoolean().setValue(socialLogin.isVkRegWithFullData());
        socialLoginSettings.getField("vk_reg_with_full_data").setFrozen(stateSocialLogin.isVkRegWithFullDataSet());

        // Two boolean leaves, enabled_login and enabled_registration, written independently.
        // Example: login true with registration false is stored as given, since this method does
        // not cross-check them.
        StrictObjectField esiaConfigSettings = fConfConfig.getField("esia_config").asStrictObject();
        DTOConfiguration.Config.EsiaConfig esiaConfig = config.getEsiaConfig();
        DTOConfiguration.Config.EsiaConfig stateEsiaConfig = stateConfig.getEsiaConfig();
        esiaConfigSettings.setFrozen(stateConfig.isEsiaConfigSet());

        esiaConfigSettings.getField("enabled_login").asBoolean().setValue(esiaConfig.isEnabledLogin());
        esiaConfigSettings.getField("enabled_login").setFrozen(stateEsiaConfig.isEnabledLoginSet());

        esiaConfigSettings.getField("enabled_registration").asBoolean().setValue(esiaConfig.isEnabledRegistration());
        esiaConfigSettings.getField("enabled_registration").setFrozen(stateEsiaConfig.isEnabledRegistrationSet());

        // plate_text_variant is a string leaf between two booleans, and the variant name is not
        // checked against any list here.
        StrictObjectField phishingSettings = fConfConfig.getField("phishing_config").asStrictObject();
        DTOConfiguration.Config.PhishingConfig phishing = config.getPhishingConfig();
        DTOConfiguration.Config.PhishingConfig statePhishing = stateConfig.getPhishingConfig();
        phishingSettings.setFrozen(stateConfig.isPhishingConfigSet());

        phishingSettings.getField("plate_enabled").asBoolean().setValue(phishing.isPlateEnabled());
        phishingSettings.getField("plate_enabled").setFrozen(statePhishing.isPlateEnabledSet());

        phishingSettings.getField("plate_text_variant").asString().setValue(phishing.getPlateTextVariant());
        phishingSettings.getField("plate_text_variant").setFrozen(statePhishing.isPlateTextVariantSet());

        phishingSettings.getField("highlight_email_enabled").asBoolean().setValue(phishing.isHighlightEmailEnabled());
        phishingSettings.getField("highlight_email_enabled").setFrozen(statePhishing.isHighlightEmailEnabledSet());

        // Three levels deep. The trusted_mail_config object holds its own enabled leaf and two
        // child objects, bimi and official. Each child's flag is read from stateTrustedMailConfig
        // (isBimiSet, isOfficialSet), one level down from stateConfig.
        StrictObjectField trustedMailSettings = fConfConfig.getField("trusted_mail_config").asStrictObject();
        DTOConfiguration.Config.TrustedMailConfig trustedMailConfig = config.getTrustedMailConfig();
        DTOConfiguration.Config.TrustedMailConfig stateTrustedMailConfig = stateConfig.getTrustedMailConfig();
        trustedMailSettings.setFrozen(stateConfig.isTrustedMailConfigSet());

        trustedMailSettings.getField("enabled").asBoolean().setValue(trustedMailConfig.isEnabled());
        trustedMailSettings.getField("enabled").setFrozen(stateTrustedMailConfig.isEnabledSet());

        // bimi sits one level below config, so its flag comes from the trusted-mail state object,
        // and its three leaves then read stateBimiConfig. A null getBimi() on either side fails at
        // the first leaf call.
        StrictObjectField bimi = trustedMailSettings.getField("bimi").asStrictObject();
        DTOConfiguration.Config.TrustedMailConfig.BimiConfig bimiConfig = trustedMailConfig.getBimi();
        DTOConfiguration.Config.TrustedMailConfig.BimiConfig stateBimiConfig = stateTrustedMailConfig.getBimi();
        bimi.setFrozen(stateTrustedMailConfig.isBimiSet());

        bimi.getField("enabled_on_list").asBoolean().setValue(bimiConfig.isEnabledOnList());
        bimi.getField("enabled_on_list").setFrozen(stateBimiConfig.isEnabledOnListSet());

        bimi.getField("enabled_on_read_mail").asBoolean().setValue(bimiConfig.isEnabledOnReadMail());
        bimi.getField("enabled_on_read_mail").setFrozen(stateBimiConfig.isEnabledOnReadMailSet());

        bimi.getField("highlight_bimi_important_msg").asBoolean().setValue(bimiConfig.isHighlightBimiImportantMsg());
        bimi.getField("highlight_bimi_important_msg").setFrozen(stateBimiConfig.isHighlightBimiImportantMsgSet());

        // Six boolean leaves. enabled_on_list and enabled_on_read_mail reuse key names from bimi
        // but live in a sibling object, so they are distinct fields with separate flags from
        // stateOfficialConfig.
        StrictObjectField official = trustedMailSettings.getField("official").asStrictObject();
        DTOConfiguration.Config.TrustedMailConfig.OfficialConfig officialConfig = trustedMailConfig.getOfficial();
        DTOConfiguration.Config.TrustedMailConfig.OfficialConfig stateOfficialConfig = stateTrustedMailConfig.getOfficial();
        official.setFrozen(stateTrustedMailConfig.isOfficialSet());

        official.getField("enabled_on_list").asBoolean().setValue(officialConfig.isEnabledOnList());
        official.getField("enabled_on_list").setFrozen(stateOfficialConfig.isEnabledOnListSet());

        official.getField("enabled_on_read_mail").asBoolean().setValue(officialConfig.isEnabledOnReadMail());
        official.getField("enabled_on_read_mail").setFrozen(stateOfficialConfig.isEnabledOnReadMailSet());

        official.getField("highlight_official").asBoolean().setValue(officialConfig.isHighlightOfficial());
        official.getField("highlight_official").setFrozen(stateOfficialConfig.isHighlightOfficialSet());

        official.getField("highlight_official_newsletter").asBoolean().setValue(officialConfig.isHighlightOfficialNewsletter());
        official.getField("highlight_official_newsletter").setFrozen(stateOfficialConfig.isHighlightOfficialNewsletterSet());

        // The two metathread leaves here are separate from the metathreads object written later
        // under config. They read officialConfig and stateOfficialConfig, so the two places can
        // hold different values.
        official.getField("enabled_official_metathread").asBoolean().setValue(officialConfig.isEnabledOfficialMetathread());
        official.getField("enabled_official_metathread").setFrozen(stateOfficialConfig.isEnabledOfficialMetathreadSet());

        official.getField("show_sign_in_metathread").asBoolean().setValue(officialConfig.isShowSignInMetathread());
        official.getField("show_sign_in_metathread").setFrozen(stateOfficialConfig.isShowSignInMetathreadSet());

        // Two boolean leaves. The key is_show_one_per_day maps to isShowOnePerDay() and
        // isShowOnePerDaySet(): the is_ prefix belongs to the key only, so renaming the getter
        // does not rename the field.
        StrictObjectField categoryFeedbackSettings = fConfConfig.getField("category_feedback_config").asStrictObject();
        DTOConfiguration.Config.CategoryFeedbackConfig categoryFeedbackConfig = config.getCategoryFeedbackConfig();
        DTOConfiguration.Config.CategoryFeedbackConfig stateCategoryFeedbackConfig = stateConfig.getCategoryFeedbackConfig();
        categoryFeedbackSettings.setFrozen(stateConfig.isCategoryFeedbackConfigSet());

        categoryFeedbackSettings.getField("plate_enabled").asBoolean().setValue(categoryFeedbackConfig.isPlateEnabled());
        categoryFeedbackSettings.getField("plate_enabled").setFrozen(stateCategoryFeedbackConfig.isPlateEnabledSet());

        categoryFeedbackSettings.getField("is_show_one_per_day").asBoolean().setValue(categoryFeedbackConfig.isShowOnePerDay());
        categoryFeedbackSettings.getField("is_show_one_per_day").setFrozen(stateCategoryFeedbackConfig.isShowOnePerDaySet());

        // days_delay_if_not_enabled_push is an integer day count, copied without check. Example: 0
        // is written as 0, and this method does not treat it as disabled.
        StrictObjectField pushPromo = fConfConfig.getField("push_promo_config").asStrictObject();
        DTOConfiguration.Config.PushPromoConfig pushPromoConfig = config.getPushPromoConfig();
        DTOConfiguration.Config.PushPromoConfig pushPromoStateConfig = stateConfig.getPushPromoConfig();
        pushPromo.setFrozen(stateConfig.isPushPromoConfigSet());

        pushPromo.getField("plate_enabled").asBoolean().setValue(pushPromoConfig.isPlateEnabled());
        pushPromo.getField("plate_enabled").setFrozen(pushPromoStateConfig.isPlateEnabledSet());

        pushPromo.getField("days_delay_if_not_enabled_push").asInteger().setValue(pushPromoConfig.getDaysDelayIfNotEnabledPush());
        pushPromo.getField("days_delay_if_not_enabled_push").setFrozen(pushPromoStateConfig.isDaysDelayIfNotEnabledPushSet());

        // auth_flow holds three child objects (two_step_auth, smartlock and account_manager) plus
        // several direct leaves. The two_step_auth child is written first, then the direct leaves,
        // then the other two children. Each write touches its own key, so this interleaving does
        // not change the result.
        StrictObjectField authFlowSettings = fConfConfig.getField("auth_flow").asStrictObject();
        DTOConfiguration.Config.AuthFlow authFlow = config.getAuthFlow();
        DTOConfiguration.Config.AuthFlow stateAuthFlow = stateConfig.getAuthFlow();
        authFlowSettings.setFrozen(stateConfig.isAuthFlowSet());

        // The flag comes from stateAuthFlow.isTwoStepAuthSet(). Its seven leaves (five booleans
        // and two strings) then read stateTwoStepAuth.
        StrictObjectField twoStepAuthFlowSettings = authFlowSettings.getField("two_step_auth").asStrictObject();
        DTOConfiguration.Config.AuthFlow.TwoStepAuth twoStepAuth = authFlow.getTwoStepAuth();
        DTOConfiguration.Config.AuthFlow.TwoStepAuth stateTwoStepAuth = stateAuthFlow.getTwoStepAuth();
        twoStepAuthFlowSettings.setFrozen(stateAuthFlow.isTwoStepAuthSet());

        twoStepAuthFlowSettings.getField("skip_domain_chooser").asBoolean().setValue(twoStepAuth.isSkipDomainChooser());
        twoStepAuthFlowSettings.getField("skip_domain_chooser").setFrozen(stateTwoStepAuth.isSkipDomainChooserSet());

        twoStepAuthFlowSettings.getField("enabled").asBoolean().setValue(twoStepAuth.isEnabled());
        twoStepAuthFlowSettings.getField("enabled").setFrozen(stateTwoStepAuth.isEnabledSet());

        // enter_btn_position is a string, so any position name passes through unvalidated.
        twoStepAuthFlowSettings.getField("enter_btn_position").asString().setValue(twoStepAuth.getEnterBtnPosition());
        twoStepAuthFlowSettings.getField("enter_btn_position").setFrozen(stateTwoStepAuth.isEnterBtnPositionSet());

        twoStepAuthFlowSettings.getField("immediate_code_auth_enabled").asBoolean().setValue(twoStepAuth.isImmediateCodeAuthEnabled());
        twoStepAuthFlowSettings.getField("immediate_code_auth_enabled").setFrozen(stateTwoStepAuth.isImmediateCodeAuthEnabledSet());

        // code_auth_enabled appears twice in this tree: here inside two_step_auth, read from
        // twoStepAuth, and below as a direct auth_flow leaf, read from authFlow. The two can hold
        // different values and different flags.
        twoStepAuthFlowSettings.getField("code_auth_enabled").asBoolean().setValue(twoStepAuth.isCodeAuthEnabled());
        twoStepAuthFlowSettings.getField("code_auth_enabled").setFrozen(stateTwoStepAuth.isCodeAuthEnabledSet());

        // A URL string copied verbatim. It is independent of code_auth_url further down, which
        // reads authFlow.
        twoStepAuthFlowSettings.getField("immediate_code_auth_url").asString().setValue(twoStepAuth.getImmediateCodeAuthUrl());
        twoStepAuthFlowSettings.getField("immediate_code_auth_url").setFrozen(stateTwoStepAuth.isImmediateCodeAuthUrlSet());

        twoStepAuthFlowSettings.getField("use_provider_info").asBoolean().setValue(twoStepAuth.isUseProviderInfo());
        twoStepAuthFlowSettings.getField("use_provider_info").setFrozen(stateTwoStepAuth.isUseProviderInfoSet());

        // The direct auth_flow leaves resume here after the two_step_auth child. From now on they
        // read authFlow and stateAuthFlow, not the two-step objects.
        authFlowSettings.getField("email_services_locale_independent_enabled").asBoolean().setValue(authFlow.isEmailServicesLocaleIndependentEnabled());
        authFlowSettings.getField("email_services_locale_independent_enabled").setFrozen(stateAuthFlow.isEmailServicesLocaleIndependentEnabledSet());

        authFlowSettings.getField("code_auth_enabled").asBoolean().setValue(authFlow.isCodeAuthEnabled());
        authFlowSettings.getField("code_auth_enabled").setFrozen(stateAuthFlow.isCodeAuthEnabledSet());

        authFlowSettings.getField("code_auth_url").asString().setValue(authFlow.getCodeAuthUrl());
        authFlowSettings.getField("code_auth_url").setFrozen(stateAuthFlow.isCodeAuthUrlSet());

        authFlowSettings.getField("oauth_enabled").asBoolean().setValue(authFlow.isOauthEnabled());
        authFlowSettings.getField("oauth_enabled").setFrozen(stateAuthFlow.isOauthEnabledSet());

        authFlowSettings.getField("refresh_token_update_allowed").asBoolean().setValue(authFlow.isRefreshTokenUpdateAllowed());
        authFlowSettings.getField("refresh_token_update_allowed").setFrozen(stateAuthFlow.isRefreshTokenUpdateAllowedSet());

        // new_logins_suppress_oauth and existing_logins_suppress_oauth are strings, not booleans,
        // even though they sit among boolean leaves. Their getters' results pass through
        // untouched.
        authFlowSettings.getField("new_logins_suppress_oauth").asString().setValue(authFlow.getNewLoginsSuppressOauth());
        authFlowSettings.getField("new_logins_suppress_oauth").setFrozen(stateAuthFlow.isNewLoginsSuppressOauthSet());

        authFlowSettings.getField("existing_logins_suppress_oauth").asString().setValue(authFlow.getExistingLoginsSuppressOauth());
        authFlowSettings.getField("existing_logins_suppress_oauth").setFrozen(stateAuthFlow.isExistingLoginsSuppressOauthSet());

        authFlowSettings.getField("multi_account_enabled").asBoolean().setValue(authFlow.isMultiAccountEnabled());
        authFlowSettings.getField("multi_account_enabled").setFrozen(stateAuthFlow.isMultiAccountEnabledSet());

        // The next two children each have a single leaf keyed enable (not enabled), read through
        // isEnable() and isEnableSet(). Their object flags come from stateAuthFlow.
        StrictObjectField smartlockFlowSettings = authFlowSettings.getField("smartlock").asStrictObject();
        DTOConfiguration.Config.AuthFlow.Smartlock smartlock = authFlow.getSmartlock();
        DTOConfiguration.Config.AuthFlow.Smartlock stateSmartlock = stateAuthFlow.getSmartlock();
        smartlockFlowSettings.setFrozen(stateAuthFlow.isSmartlockSet());

        smartlockFlowSettings.getField("enable").asBoolean().setValue(smartlock.isEnable());
        smartlockFlowSettings.getField("enable").setFrozen(stateSmartlock.isEnableSet());

        // Same single-leaf shape as the child above. The object's flag comes from
        // stateAuthFlow.isAccountManagerSet() and the leaf's from stateAccountManager.
        StrictObjectField accountManagerSettings = authFlowSettings.getField("account_manager").asStrictObject();
        DTOConfiguration.Config.AuthFlow.AccountManager accountManager = authFlow.getAccountManager();
        DTOConfiguration.Config.AuthFlow.AccountManager stateAccountManager = stateAuthFlow.getAccountManager();
        accountManagerSettings.setFrozen(stateAuthFlow.isAccountManagerSet());

        accountManagerSettings.getField("enable").asBoolean().setValue(accountManager.isEnable());
        accountManagerSettings.getField("enable").setFrozen(stateAccountManager.isEnableSet());

        StrictObjectField fPromo = fConfConfig.getField("promo").asStrictObject();
        config.getPromo();
        stateConfig.getPromo();
        fPromo.setFrozen(stateConfig.isPromoSet());

        // A single boolean leaf, overridden. Its flag reads stateResources, while the resources
        // object's flag reads stateConfig.
        StrictObjectField fResources = fConfConfig.getField("resources").asStrictObject();
        DTOConfiguration.Config.Resources resources = config.getResources();
        DTOConfiguration.Config.Resources stateResources = stateConfig.getResources();
        fResources.setFrozen(stateConfig.isResourcesSet());

        fResources.getField("overridden").asBoolean().setValue(resources.isOverridden());
        fResources.getField("overridden").setFrozen(stateResources.isOverriddenSet());

        // Back to direct config leaves. is_using_js_calculated_height below pairs with
        // isUsingJsCalculatedHeight(), whose is prefix doubles as part of the key; the key text is
        // what selects the field.
        fConfConfig.getField("use_common_mail_list").asBoolean().setValue(config.isUseCommonMailList());
        fConfConfig.getField("use_common_mail_list").setFrozen(stateConfig.isUseCommonMailListSet());

        fConfConfig.getField("use_reference_table").asBoolean().setValue(config.isUseReferenceTable());
        fConfConfig.getField("use_reference_table").setFrozen(stateConfig.isUseReferenceTableSet());

        fConfConfig.getField("is_using_js_calculated_height").asBoolean().setValue(config.isUsingJsCalculatedHeight());
        fConfConfig.getField("is_using_js_calculated_height").setFrozen(stateConfig.isUsingJsCalculatedHeightSet());

        // A run of top-level string leaves holding URLs. They are copied as given, and nothing in
        // this method parses or validates them.
        fConfConfig.getField("restore_access_url").asString().setValue(config.getRestoreAccessUrl());
        fConfConfig.getField("restore_access_url").setFrozen(stateConfig.isRestoreAccessUrlSet());

        fConfConfig.getField("cleanmaster_url").asString().setValue(config.getCleanmasterUrl());
        fConfConfig.getField("cleanmaster_url").setFrozen(stateConfig.isCleanmasterUrlSet());

        fConfConfig.getField("covid_url").asString().setValue(config.getCovidUrl());
        fConfConfig.getField("covid_url").setFrozen(stateConfig.isCovidUrlSet());

        fConfConfig.getField("theme_picker_url").asString().setValue(config.getThemePickerUrl());
        fConfConfig.getField("theme_picker_url").setFrozen(stateConfig.isThemePickerUrlSet());

        fConfConfig.getField("online_bonus_url").asString().setValue(config.getOnlineBonusUrl());
        fConfConfig.getField("online_bonus_url").setFrozen(stateConfig.isOnlineBonusUrlSet());

        // Seven leaves mixing the string, boolean and integer views. The state variable is named
        // stateCenter but holds stateConfig.getPaymentCenter(), and every leaf flag here reads
        // from it.
        StrictObjectField fPaymentCenter = fConfConfig.getField("payment_center").asStrictObject();
        DTOConfiguration.Config.PaymentCenterSettings paymentCenter = config.getPaymentCenter();
        DTOConfiguration.Config.PaymentCenterSettings stateCenter = stateConfig.getPaymentCenter();
        fPaymentCenter.setFrozen(stateConfig.isPaymentCenterSet());

        fPaymentCenter.getField("url").asString().setValue(paymentCenter.getUrl());
        fPaymentCenter.getField("url").setFrozen(stateCenter.isUrlSet());

        fPaymentCenter.getField("enabled_in_account_menu").asBoolean().setValue(paymentCenter.isEnabledInAccountMenu());
        fPaymentCenter.getField("enabled_in_account_menu").setFrozen(stateCenter.isEnabledInAccountMenuSet());

        fPaymentCenter.getField("unpaid_bills_counter_enabled").asBoolean().setValue(paymentCenter.isUnpaidBillsCounterEnabled());
        fPaymentCenter.getField("unpaid_bills_counter_enabled").setFrozen(stateCenter.isUnpaidBillsCounterEnabledSet());

        // fines_limit and bills_limit are integers taken as is. Example: a getter returning 0
        // stores 0, and no minimum is enforced here.
        fPaymentCenter.getField("fines_limit").asInteger().setValue(paymentCenter.getFinesLimit());
        fPaymentCenter.getField("fines_limit").setFrozen(stateCenter.isFinesLimitSet());

        fPaymentCenter.getField("bills_limit").asInteger().setValue(paymentCenter.getBillsLimit());
        fPaymentCenter.getField("bills_limit").setFrozen(stateCenter.isBillsLimitSet());

        fPaymentCenter.getField("qr_scanner_enabled").asBoolean().setValue(paymentCenter.isQrScannerEnabled());
        fPaymentCenter.getField("qr_scanner_enabled").setFrozen(stateCenter.isQrScannerEnabledSet());

        // Written as a string even though its neighbours are booleans. A value meaning true or
        // false still reaches the field as text.
        fPaymentCenter.getField("refresh_webview_after_scanner").asString().setValue(paymentCenter.getRefreshWebviewAfterScanner());
        fPaymentCenter.getField("refresh_webview_after_scanner").setFrozen(stateCenter.isRefreshWebviewAfterScannerSet());


        // The end of payment_center: the leaves from here on attach to config again and read
        // stateConfig for their flags.
        fConfConfig.getField("eula_url").asString().setValue(config.getEulaUrl());
        fConfConfig.getField("eula_url").setFrozen(stateConfig.isEulaUrlSet());

        fConfConfig.getField("use_new_eula_strings").asBoolean().setValue(config.isUseNewEulaStrings());
        fConfConfig.getField("use_new_eula_strings").setFrozen(stateConfig.isUseNewEulaStringsSet());

        fConfConfig.getField("allow_registrations_without_phone").asBoolean().setValue(config.isAllowRegistrationsWithoutPhone());
        fConfConfig.getField("allow_registrations_without_phone").setFrozen(stateConfig.isAllowRegistrationsWithoutPhoneSet());

        // This key and the can_be_skipped key below are written independently. This method does
        // not require the second to be false when the first is false.
        fConfConfig.getField("authentication_social_vk_registration_by_default").asBoolean().setValue(config.isAuthenticationSocialVkRegistrationByDefault());
        fConfConfig.getField("authentication_social_vk_registration_by_default").setFrozen(stateConfig.isAuthenticationSocialVkRegistrationByDefaultSet());

        fConfConfig.getField("authentication_social_vk_registration_by_default_can_be_skipped").asBoolean().setValue(config.isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped());
        fConfConfig.getField("authentication_social_vk_registration_by_default_can_be_skipped").setFrozen(stateConfig.isAuthenticationSocialVkRegistrationByDefaultCanBeSkippedSet());

        fConfConfig.getField("internetru_registration_enabled").asBoolean().setValue(config.isInternetruRegistrationEnabled());
        fConfConfig.getField("internetru_registration_enabled").setFrozen(stateConfig.isInternetruRegistrationEnabledSet());

        fConfConfig.getField("internetru_security_enabled").asBoolean().setValue(config.isInternetruSecurityEnabled());
        fConfConfig.getField("internetru_security_enabled").setFrozen(stateConfig.isInternetruSecurityEnabledSet());

        fConfConfig.getField("light_mode").asBoolean().setValue(config.isLightMode());
        fConfConfig.getField("light_mode").setFrozen(stateConfig.isLightModeSet());

        fConfConfig.getField("unsubscribe_enabled").asBoolean().setValue(config.isUnsubscribeEnabled());
        fConfConfig.getField("unsubscribe_enabled").setFrozen(stateConfig.isUnsubscribeEnabledSet());

        // security_settings_domains below is one string leaf, unlike the map-backed free objects
        // elsewhere, so its content is not split into separate fields.
        fConfConfig.getField("security_settings_url").asString().setValue(config.getSecuritySettingsUrl());
        fConfConfig.getField("security_settings_url").setFrozen(stateConfig.isSecuritySettingsUrlSet());

        fConfConfig.getField("security_settings_domains").asString().setValue(config.getSecuritySettingsDomains());
        fConfConfig.getField("security_settings_domains").setFrozen(stateConfig.isSecuritySettingsDomainsSet());

        fConfConfig.getField("show_remove_dialog_in_mail_view").asBoolean().setValue(config.isShowRemoveDialogInMailView());
        fConfConfig.getField("show_remove_dialog_in_mail_view").setFrozen(stateConfig.isShowRemoveDialogInMailViewSet());

        fConfConfig.getField("sanitize_html_enabled").asBoolean().setValue(config.isSanitizeHtmlEnabled());
        fConfConfig.getField("sanitize_html_enabled").setFrozen(stateConfig.isSanitizeHtmlEnabledSet());

        // A single direct boolean leaf of config with its flag from stateConfig. Like every leaf
        // in this method, its value and its flag are read from different DTOs.
        fConfConfig.getField("check_facebook_installed").asBoolean().setValue(config.isCheckFacebookInstalled());
        fConfConfig.getField("check_facebook_installed").setFrozen(stateConfig.isCheckFacebookInstalledSet());

        fConfConfig.getField("enable_report_last_exit_reason_id").asBoolean().setValue(config.isEnableReportLastExitReasonId());
        fConfConfig.getField("enable_report_last_exit_reason_id").setFrozen(stateConfig.isEnableReportLastExitReasonIdSet());

        fConfConfig.getField("enable_force_auth_by_vkid").asBoolean().setValue(config.isEnableForceAuthByVkid());
        fConfConfig.getField("enable_force_auth_by_vkid").setFrozen(stateConfig.isEnableForceAuthByVkidSet());

        // Two long leaves and one boolean. The key get_social_accounts_request_timeout pairs with
        // getSocialAccountsRequestTimeout() and isSocialAccountsRequestTimeoutSet(): the get_
        // prefix is part of the key only.
        StrictObjectField vkidBindEmailPromo = fConfConfig.getField("vkid_bind_email_promo").asStrictObject();
        DTOConfiguration.Config.VkidBindEmailPromo vkidBindEmailPromoConfig = config.getVkidBindEmailPromo();
        DTOConfiguration.Config.VkidBindEmailPromo statevkidBindEmailPromoConfig = stateConfig.getVkidBindEmailPromo();
        vkidBindEmailPromo.setFrozen(stateConfig.isVkidBindEmailPromoSet());

        vkidBindEmailPromo.getField("enabled").asBoolean().setValue(vkidBindEmailPromoConfig.isEnabled());
        vkidBindEmailPromo.getField("enabled").setFrozen(statevkidBindEmailPromoConfig.isEnabledSet());

        vkidBindEmailPromo.getField("get_social_accounts_request_timeout").asLong().setValue(vkidBindEmailPromoConfig.getSocialAccountsRequestTimeout());
        vkidBindEmailPromo.getField("get_social_accounts_request_timeout").setFrozen(statevkidBindEmailPromoConfig.isSocialAccountsRequestTimeoutSet());

        vkidBindEmailPromo.getField("bind_email_request_timeout").asLong().setValue(vkidBindEmailPromoConfig.getBindEmailRequestTimeout());
        vkidBindEmailPromo.getField("bind_email_request_timeout").setFrozen(statevkidBindEmailPromoConfig.isBindEmailRequestTimeoutSet());

        // Reuses the key bind_email_request_timeout in a different parent object, again through
        // asLong, with its value from vkBindInSettingsConfig. The two timeouts are never compared.
        StrictObjectField vkBindInSettings = fConfConfig.getField("vk_bind_in_settings").asStrictObject();
        DTOConfiguration.Config.VkBindInSettings vkBindInSettingsConfig = config.getVkBindInSettings();
        DTOConfiguration.Config.VkBindInSettings statevkBindInSettingsConfig = stateConfig.getVkBindInSettings();
        vkBindInSettings.setFrozen(stateConfig.isVkBindInSettingsSet());

        vkBindInSettings.getField("enabled").asBoolean().setValue(vkBindInSettingsConfig.isEnabled());
        vkBindInSettings.getField("enabled").setFrozen(statevkBindInSettingsConfig.isEnabledSet());

        vkBindInSettings.getField("bind_email_request_timeout").asLong().setValue(vkBindInSettingsConfig.getBindEmailRequestTimeout());
        vkBindInSettings.getField("bind_email_request_timeout").setFrozen(statevkBindInSettingsConfig.isBindEmailRequestTimeoutSet());

        // Two leaves: enabled and an integer period. The value object is named npcV and the state
        // object npcState.
        StrictObjectField npcPromo = fConfConfig.getField("npc_promo").asStrictObject();
        DTOConfiguration.Config.NpcPromo npcV = config.getNpcPromo();
        DTOConfiguration.Config.NpcPromo npcState = stateConfig.getNpcPromo();
        npcPromo.setFrozen(stateConfig.isNpcPromoSet());

        npcPromo.getField("enabled").asBoolean().setValue(npcV.isEnabled());
        npcPromo.getField("enabled").setFrozen(npcState.isEnabledSet());

        npcPromo.getField("period").asInteger().setValue(npcV.getPeriod());
        npcPromo.getField("period").setFrozen(npcState.isPeriodSet());

        // Five leaves: period and app_runs_before_start are integers and the other three are
        // booleans. The key multiacc_promo pairs with the variable multiaccountPromo.
        StrictObjectField multiaccountPromo = fConfConfig.getField("multiacc_promo").asStrictObject();
        DTOConfiguration.Config.MultiaccPromo multiaccV = config.getMultiaccPromo();
        DTOConfiguration.Config.MultiaccPromo multiaccState = stateConfig.getMultiaccPromo();
        multiaccountPromo.setFrozen(stateConfig.isMultiaccPromoSet());

        multiaccountPromo.getField("enabled").asBoolean().setValue(multiaccV.isEnabled());
        multiaccountPromo.getField("enabled").setFrozen(multiaccState.isEnabledSet());

        multiaccountPromo.getField("email_promo_enabled").asBoolean().setValue(multiaccV.isEmailPromoEnabled());
        multiaccountPromo.getField("email_promo_enabled").setFrozen(multiaccState.isEmailPromoEnabledSet());

        multiaccountPromo.getField("period").asInteger().setValue(multiaccV.getPeriod());
        multiaccountPromo.getField("period").setFrozen(multiaccState.isPeriodSet());

        // app_runs_before_start is a raw integer count. Example: 3 is stored as 3, and no launch
        // counting happens in this method.
        multiaccountPromo.getField("app_runs_before_start").asInteger().setValue(multiaccV.getAppRunsBeforeStart());
        multiaccountPromo.getField("app_runs_before_start").setFrozen(multiaccState.isAppRunsBeforeStartSet());

        multiaccountPromo.getField("force_show").asBoolean().setValue(multiaccV.isForceShow());
        multiaccountPromo.getField("force_show").setFrozen(multiaccState.isForceShowSet());

        // A long run of direct boolean leaves of config, each independent of the others and each
        // flagged from stateConfig.
        fConfConfig.getField("data_attributes_extraction_enabled").asBoolean().setValue(config.isDataAttributesExtractionEnabled());
        fConfConfig.getField("data_attributes_extraction_enabled").setFrozen(stateConfig.isDataAttributesExtractionEnabledSet());

        fConfConfig.getField("add_contact_footer_enabled").asBoolean().setValue(config.isAddContactFooterEnabled());
        fConfConfig.getField("add_contact_footer_enabled").setFrozen(stateConfig.isAddContactFooterEnabledSet());

        fConfConfig.getField("read_push_button_show").asBoolean().setValue(config.isReadPushButtonShow());
        fConfConfig.getField("read_push_button_show").setFrozen(stateConfig.isReadPushButtonShowSet());

        fConfConfig.getField("push_action_icon_allowed").asBoolean().setValue(config.isPushActionIconAllowed());
        fConfConfig.getField("push_action_icon_allowed").setFrozen(stateConfig.isPushActionIconAllowedSet());

        fConfConfig.getField("libverify_enabled").asBoolean().setValue(config.isLibverifyEnabled());
        fConfConfig.getField("libverify_enabled").setFrozen(stateConfig.isLibverifyEnabledSet());

        fConfConfig.getField("account_manager_fallback_enabled").asBoolean().setValue(config.isAccountManagerFallbackEnabled());
        fConfConfig.getField("account_manager_fallback_enabled").setFrozen(stateConfig.isAccountManagerFallbackEnabledSet());

        fConfConfig.getField("recaptcha_enabled").asBoolean().setValue(config.isRecaptchaEnabled());
        fConfConfig.getField("recaptcha_enabled").setFrozen(stateConfig.isRecaptchaEnabledSet());

        fConfConfig.getField("msg_body_ad_block_enabled").asBoolean().setValue(config.isMsgBodyAdBlockEnabled());
        fConfConfig.getField("msg_body_ad_block_enabled").setFrozen(stateConfig.isMsgBodyAdBlockEnabledSet());

        // connection_sampling_period_seconds goes through asInteger() and is written in whatever
        // unit the getter returns, with no conversion here.
        fConfConfig.getField("connection_sampling_period_seconds").asInteger().setValue(config.getConnectionSamplingPeriodSeconds());
        fConfConfig.getField("connection_sampling_period_seconds").setFrozen(stateConfig.isConnectionSamplingPeriodSecondsSet());

        fConfConfig.getField("use_not_only_transaction_categories_for_search").asBoolean().setValue(config.isUseNotOnlyTransactionCategoriesForSearch());
        fConfConfig.getField("use_not_only_transaction_categories_for_search").setFrozen(stateConfig.isUseNotOnlyTransactionCategoriesForSearchSet());

        fConfConfig.getField("search_by_labels_enabled").asBoolean().setValue(config.isSearchByLabelsEnabled());
        fConfConfig.getField("search_by_labels_enabled").setFrozen(stateConfig.isSearchByLabelsEnabledSet());

        fConfConfig.getField("logs_in_crash_report_enabled").asBoolean().setValue(config.isLogsInCrashReportEnabled());
        fConfConfig.getField("logs_in_crash_report_enabled").setFrozen(stateConfig.isLogsInCrashReportEnabledSet());

        fConfConfig.getField("user_data_refresh_enabled").asBoolean().setValue(config.isUserDataRefreshEnabled());
        fConfConfig.getField("user_data_refresh_enabled").setFrozen(stateConfig.isUserDataRefreshEnabledSet());

        fConfConfig.getField("submit_form_enabled").asBoolean().setValue(config.isSubmitFormEnabled());
        fConfConfig.getField("submit_form_enabled").setFrozen(stateConfig.isSubmitFormEnabledSet());

        fConfConfig.getField("safety_verification_enabled").asBoolean().setValue(config.isSafetyVerificationEnabled());
        fConfConfig.getField("safety_verification_enabled").setFrozen(stateConfig.isSafetyVerificationEnabledSet());

        // A single leaf, allow_filter_creation. Its flag reads stateChangeCategoryConfig, and the
        // object's flag reads stateConfig.isChangeCategorySet().
        StrictObjectField changeCategory = fConfConfig.getField("change_category").asStrictObject();
        DTOConfiguration.Config.ChangeCategoryConfig changeCategoryConfig = config.getChangeCategory();
        DTOConfiguration.Config.ChangeCategoryConfig stateChangeCategoryConfig = stateConfig.getChangeCategory();
        changeCategory.setFrozen(stateConfig.isChangeCategorySet());

        changeCategory.getField("allow_filter_creation").asBoolean().setValue(changeCategoryConfig.isAllowFilterCreation());
        changeCategory.getField("allow_filter_creation").setFrozen(stateChangeCategoryConfig.isAllowFilterCreationSet());

        // The key schedule pairs with getSchedule() and the type ScheduleSendConfig. Its leaves
        // are a boolean, a string tab name and an integer delay.
        StrictObjectField scheduleSend = fConfConfig.getField("schedule").asStrictObject();
        DTOConfiguration.Config.ScheduleSendConfig scheduleSendConfig = config.getSchedule();
        DTOConfiguration.Config.ScheduleSendConfig stateScheduleSendConfig = stateConfig.getSchedule();
        scheduleSend.setFrozen(stateConfig.isScheduleSet());

        scheduleSend.getField("schedule_send").asBoolean().setValue(scheduleSendConfig.isScheduleSend());
        scheduleSend.getField("schedule_send").setFrozen(stateScheduleSendConfig.isScheduleSendSet());

        scheduleSend.getField("default_tab").asString().setValue(scheduleSendConfig.getDefaultTab());
        scheduleSend.getField("default_tab").setFrozen(stateScheduleSendConfig.isDefaultTabSet());

        scheduleSend.getField("delay").asInteger().setValue(scheduleSendConfig.getDelay());
        scheduleSend.getField("delay").setFrozen(stateScheduleSendConfig.isDelaySet());

        // Eight integer leaves, all through asInteger. Values come from appSyncConfigConfig and
        // flags from stateAppSyncConfig. Integers are stored even for keys whose names read like
        // flags, such as security.
        StrictObjectField appSyncConfig = fConfConfig.getField("app_sync").asStrictObject();
        DTOConfiguration.Config.AppSyncConfig appSyncConfigConfig = config.getAppSync();
        DTOConfiguration.Config.AppSyncConfig stateAppSyncConfig = stateConfig.getAppSync();
        appSyncConfig.setFrozen(stateConfig.isAppSyncSet());

        appSyncConfig.getField("meta_thread_option").asInteger().setValue(appSyncConfigConfig.getMetaThreadOption());
        appSyncConfig.getField("meta_thread_option").setFrozen(stateAppSyncConfig.isMetaThreadOptionSet());

        appSyncConfig.getField("mail_check").asInteger().setValue(appSyncConfigConfig.getMailCheck());
        appSyncConfig.getField("mail_check").setFrozen(stateAppSyncConfig.isMailCheckSet());

        appSyncConfig.getField("helpers").asInteger().setValue(appSyncConfigConfig.getHelpers());
        appSyncConfig.getField("helpers").setFrozen(stateAppSyncConfig.isHelpersSet());

        appSyncConfig.getField("security").asInteger().setValue(appSyncConfigConfig.getSecurity());
        appSyncConfig.getField("security").setFrozen(stateAppSyncConfig.isSecuritySet());

        appSyncConfig.getField("bound_accs_list").asInteger().setValue(appSyncConfigConfig.getBoundAccsList());
        appSyncConfig.getField("bound_accs_list").setFrozen(stateAppSyncConfig.isBoundAccsListSet());

        appSyncConfig.getField("filters").asInteger().setValue(appSyncConfigConfig.getFilters());
        appSyncConfig.getField("filters").setFrozen(stateAppSyncConfig.isFiltersSet());

        appSyncConfig.getField("aliases").asInteger().setValue(appSyncConfigConfig.getAliases());
        appSyncConfig.getField("aliases").setFrozen(stateAppSyncConfig.isAliasesSet());

        appSyncConfig.getField("unpaid_bills_counter").asInteger().setValue(appSyncConfigConfig.getUnpaidBillsCounter());
        appSyncConfig.getField("unpaid_bills_counter").setFrozen(stateAppSyncConfig.isUnpaidBillsCounterSet());


        // One boolean and seven integers. start_hour and end_hour are copied independently, so
        // this method checks neither that they form a range nor that they fall within a day.
        // Example: 22 and 6 are written exactly as 22 and 6.
        StrictObjectField shrinkConfigField = fConfConfig.getField("shrink_config").asStrictObject();
        DTOConfiguration.Config.ShrinkConfig shrinkConfig = config.getShrinkConfig();
        DTOConfiguration.Config.ShrinkConfig shrinkConfigState = stateConfig.getShrinkConfig();
        shrinkConfigField.setFrozen(stateConfig.isShrinkConfigSet());

        shrinkConfigField.getField("enabled").asBoolean().setValue(shrinkConfig.isEnabled());
        shrinkConfigField.getField("enabled").setFrozen(shrinkConfigState.isEnabledSet());

        shrinkConfigField.getField("max_missed_starts").asInteger().setValue(shrinkConfig.getMaxMissedStarts());
        shrinkConfigField.getField("max_missed_starts").setFrozen(shrinkConfigState.isMaxMissedStartsSet());

        shrinkConfigField.getField("time_period").asInteger().setValue(shrinkConfig.getTimePeriod());
        shrinkConfigField.getField("time_period").setFrozen(shrinkConfigState.isTimePeriodSet());

        shrinkConfigField.getField("time_flex").asInteger().setValue(shrinkConfig.getTimeFlex());
        shrinkConfigField.getField("time_flex").setFrozen(shrinkConfigState.isTimeFlexSet());

        shrinkConfigField.getField("start_hour").asInteger().setValue(shrinkConfig.getStartHour());
        shrinkConfigField.getField("start_hour").setFrozen(shrinkConfigState.isStartHourSet());

        shrinkConfigField.getField("end_hour").asInteger().setValue(shrinkConfig.getEndHour());
        shrinkConfigField.getField("end_hour").setFrozen(shrinkConfigState.isEndHourSet());

        // A size limit in megabytes and a period in days, both plain integers. Neither is
        // converted to bytes or seconds here.
        shrinkConfigField.getField("shrink_attachments_limit_size_mb").asInteger().setValue(shrinkConfig.getShrinkAttachmentsLimitSizeMb());
        shrinkConfigField.getField("shrink_attachments_limit_size_mb").setFrozen(shrinkConfigState.isShrinkAttachmentsLimitSizeMbSet());

        shrinkConfigField.getField("shrink_soft_mode_period_in_days").asInteger().setValue(shrinkConfig.getShrinkSoftModePeriodInDays());
        shrinkConfigField.getField("shrink_soft_mode_period_in_days").setFrozen(shrinkConfigState.isShrinkSoftModePeriodInDaysSet());

        // Two related flags, one for lists in general and one for trash. Each is read and flagged
        // on its own, so trash can be enabled while the general one is not.
        fConfConfig.getField("real_select_all_enabled").asBoolean().setValue(config.isRealSelectAllEnabled());
        fConfConfig.getField("real_select_all_enabled").setFrozen(stateConfig.isRealSelectAllEnabledSet());

        fConfConfig.getField("real_select_all_enabled_in_trash").asBoolean().setValue(config.isRealSelectAllEnabledInTrash());
        fConfConfig.getField("real_select_all_enabled_in_trash").setFrozen(stateConfig.isRealSelectAllEnabledInTrashSet());

        // A version stored as a string. No version comparison or parsing happens in this method.
        fConfConfig.getField("min_supported_sbrowser_version").asString().setValue(config.getMinSupportedSbrowserVersion());
        fConfConfig.getField("min_supported_sbrowser_version").setFrozen(stateConfig.isMinSupportedSbrowserVersionSet());

        fConfConfig.getField("unified_attach_download_enabled").asBoolean().setValue(config.isUnifiedAttachDownloadEnabled());
        fConfConfig.getField("unified_attach_download_enabled").setFrozen(stateConfig.isUnifiedAttachDownloadEnabledSet());

        fConfConfig.getField("personal_data_processing_denial_visible").asBoolean().setValue(config.isPersonalDataProcessingDenialVisible());
        fConfConfig.getField("personal_data_processing_denial_visible").setFrozen(stateConfig.isPersonalDataProcessingDenialVisibleSet());

        fConfConfig.getField("cloud_upload_enabled").asBoolean().setValue(config.isCloudUploadEnabled());
        fConfConfig.getField("cloud_upload_enabled").setFrozen(stateConfig.isCloudUploadEnabledSet());

        // dkim_warning and default_dkim_more_url are both strings written verbatim.
        fConfConfig.getField("dkim_warning").asString().setValue(config.getDkimWarning());
        fConfConfig.getField("dkim_warning").setFrozen(stateConfig.isDkimWarningSet());

        fConfConfig.getField("default_dkim_more_url").asString().setValue(config.getDefaultDkimMoreUrl());
        fConfConfig.getField("default_dkim_more_url").setFrozen(stateConfig.isDefaultDkimMoreUrlSet());

        fConfConfig.getField("smart_reply_enabled").asBoolean().setValue(config.isSmartReplyEnabled());
        fConfConfig.getField("smart_reply_enabled").setFrozen(stateConfig.isSmartReplyEnabledSet());

        // Five leaves: max_edit_lines is an integer, bubble_action a string and the rest booleans.
        // Flags read stateFastReply.
        StrictObjectField fastReplySettings = fConfConfig.getField("fast_reply").asStrictObject();
        DTOConfiguration.Config.FastReply fastReply = config.getFastReply();
        DTOConfiguration.Config.FastReply stateFastReply = stateConfig.getFastReply();
        fastReplySettings.setFrozen(stateConfig.isFastReplySet());

        fastReplySettings.getField("enabled_in_mail").asBoolean().setValue(fastReply.isEnabledInMail());
        fastReplySettings.getField("enabled_in_mail").setFrozen(stateFastReply.isEnabledInMailSet());

        fastReplySettings.getField("enabled_in_thread").asBoolean().setValue(fastReply.isEnabledInThread());
        fastReplySettings.getField("enabled_in_thread").setFrozen(stateFastReply.isEnabledInThreadSet());

        fastReplySettings.getField("bubble_action").asString().setValue(fastReply.getBubbleAction());
        fastReplySettings.getField("bubble_action").setFrozen(stateFastReply.isBubbleActionSet());

        fastReplySettings.getField("clean_btn_enabled").asBoolean().setValue(fastReply.isCleanBtnEnabled());
        fastReplySettings.getField("clean_btn_enabled").setFrozen(stateFastReply.isCleanBtnEnabledSet());

        fastReplySettings.getField("max_edit_lines").asInteger().setValue(fastReply.getMaxEditLines());
        fastReplySettings.getField("max_edit_lines").setFrozen(stateFastReply.isMaxEditLinesSet());

        // The key server_quotation_trashold and the getter getServerQuotationTrashold share this
        // spelling. Since keys are matched as written, renaming only one side would break the
        // pairing.
        fConfConfig.getField("backend_quote_enabled").asBoolean().setValue(config.isBackendQuoteEnabled());
        fConfConfig.getField("backend_quote_enabled").setFrozen(stateConfig.isBackendQuoteEnabledSet());

        fConfConfig.getField("server_quotation_trashold").asInteger().setValue(config.getServerQuotationTrashold());
        fConfConfig.getField("server_quotation_trashold").setFrozen(stateConfig.isServerQuotationTrasholdSet());

        // drawer_scroll_angle is stored as an integer. No unit or range is applied here.
        fConfConfig.getField("drawer_scroll_angle").asInteger().setValue(config.getDrawerScrollAngle());
        fConfConfig.getField("drawer_scroll_angle").setFrozen(stateConfig.isDrawerScrollAngleSet());

        fConfConfig.getField("firebase_performance_enabled").asBoolean().setValue(config.isFirebasePerformanceEnabled());
        fConfConfig.getField("firebase_performance_enabled").setFrozen(stateConfig.isFirebasePerformanceEnabledSet());

        fConfConfig.getField("auth_type_preference_enabled").asBoolean().setValue(config.isAuthTypePreferenceEnabled());
        fConfConfig.getField("auth_type_preference_enabled").setFrozen(stateConfig.isAuthTypePreferenceEnabledSet());

        fConfConfig.getField("sanitize_cookie_redirect_enabled").asBoolean().setValue(config.isSanitizeCookieRedirectEnabled());
        fConfConfig.getField("sanitize_cookie_redirect_enabled").setFrozen(stateConfig.isSanitizeCookieRedirectEnabledSet());

        // calendar_todo interleaves five leaves, then the calendar_offline_mode child, then four
        // more leaves. The state variable is spelled statecCalendarTodoConfig and holds
        // stateConfig.getCalendarTodo().
        StrictObjectField calendarTodoFO = fConfConfig.getField("calendar_todo").asStrictObject();
        DTOConfiguration.Config.CalendarTodo calendarTodoConfig = config.getCalendarTodo();
        DTOConfiguration.Config.CalendarTodo statecCalendarTodoConfig = stateConfig.getCalendarTodo();
        calendarTodoFO.setFrozen(stateConfig.isCalendarTodoSet());

        calendarTodoFO.getField("calendar_enabled").asBoolean().setValue(calendarTodoConfig.isCalendarEnabled());
        calendarTodoFO.getField("calendar_enabled").setFrozen(statecCalendarTodoConfig.isCalendarEnabledSet());

        calendarTodoFO.getField("portal_calendar_url").asString().setValue(calendarTodoConfig.getPortalCalendarUrl());
        calendarTodoFO.getField("portal_calendar_url").setFrozen(statecCalendarTodoConfig.isPortalCalendarUrlSet());

        calendarTodoFO.getField("calendar_new_event_url").asString().setValue(calendarTodoConfig.getCalendarNewEventUrl());
        calendarTodoFO.getField("calendar_new_event_url").setFrozen(statecCalendarTodoConfig.isCalendarNewEventUrlSet());

        calendarTodoFO.getField("tasks_enabled").asBoolean().setValue(calendarTodoConfig.isTasksEnabled());
        calendarTodoFO.getField("tasks_enabled").setFrozen(statecCalendarTodoConfig.isTasksEnabledSet());

        calendarTodoFO.getField("portal_tasks_url").asString().setValue(calendarTodoConfig.getPortalTasksUrl());
        calendarTodoFO.getField("portal_tasks_url").setFrozen(statecCalendarTodoConfig.isPortalTasksUrlSet());

        // The child's flag reads isCalendarOfflineModeSet() on the calendar state object, and its
        // single enabled leaf reads stateCalendarOfflineModeConfig. A null child on either side
        // fails before the remaining four calendar leaves are written.
        StrictObjectField calendarOfflineMode = calendarTodoFO.getField("calendar_offline_mode").asStrictObject();
        DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode calendarOfflineModeConfig = calendarTodoConfig.getCalendarOfflineMode();
        DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode stateCalendarOfflineModeConfig = statecCalendarTodoConfig.getCalendarOfflineMode();
        calendarOfflineMode.setFrozen(statecCalendarTodoConfig.isCalendarOfflineModeSet());

        calendarOfflineMode.getField("enabled").asBoolean().setValue(calendarOfflineModeConfig.isEnabled());
        calendarOfflineMode.getField("enabled").setFrozen(stateCalendarOfflineModeConfig.isEnabledSet());

        // calendar_todo's direct leaves resume after the child and read statecCalendarTodoConfig
        // again.
        calendarTodoFO.getField("open_message_deeplink_enabled").asBoolean().setValue(calendarTodoConfig.isOpenMessageDeeplinkEnabled());
        calendarTodoFO.getField("open_message_deeplink_enabled").setFrozen(statecCalendarTodoConfig.isOpenMessageDeeplinkEnabledSet());

        calendarTodoFO.getField("open_attach_deeplink_enabled").asBoolean().setValue(calendarTodoConfig.isOpenAttachDeeplinkEnabled());
        calendarTodoFO.getField("open_attach_deeplink_enabled").setFrozen(statecCalendarTodoConfig.isOpenAttachDeeplinkEnabledSet());

        calendarTodoFO.getField("create_event_from_message_enabled").asBoolean().setValue(calendarTodoConfig.isCreateEventFromMessageEnabled());
        calendarTodoFO.getField("create_event_from_message_enabled").setFrozen(statecCalendarTodoConfig.isCreateEventFromMessageEnabledSet());

        calendarTodoFO.getField("create_event_from_third_party_apps_enabled").asBoolean().setValue(calendarTodoConfig.isCreateEventFromThirdPartyAppsEnabled());
        calendarTodoFO.getField("create_event_from_third_party_apps_enabled").setFrozen(statecCalendarTodoConfig.isCreateEventFromThirdPartyAppsEnabledSet());

        // The key contacs_request_agreement_usage is spelled differently from the getter
        // isContactsRequestAgreementUsage(). The key is what selects the field, so it must stay
        // exactly as the settings tree names it.
        fConfConfig.getField("contacs_request_agreement_usage").asBoolean().setValue(config.isContactsRequestAgreementUsage());
        fConfConfig.getField("contacs_request_agreement_usage").setFrozen(stateConfig.isContactsRequestAgreementUsageSet());

        // Nine leaves: six strings, then three booleans. agreement_date is copied as a string,
        // with no date parsing or format check here.
        StrictObjectField licenseAgreementFO = fConfConfig.getField("license_agreement").asStrictObject();
        DTOConfiguration.Config.LicenseAgreement licenseAgreement = config.getLicenseAgreement();
        DTOConfiguration.Config.LicenseAgreement stateLicenseAgreement = stateConfig.getLicenseAgreement();
        licenseAgreementFO.setFrozen(stateConfig.isLicenseAgreementSet());

        licenseAgreementFO.getField("agreement_date").asString().setValue(licenseAgreement.getAgreementDate());
        licenseAgreementFO.getField("agreement_date").setFrozen(stateLicenseAgreement.isAgreementDateSet());

        licenseAgreementFO.getField("privacy_policy_url").asString().setValue(licenseAgreement.getPrivacyPolicyUrl());
        licenseAgreementFO.getField("privacy_policy_url").setFrozen(stateLicenseAgreement.isPrivacyPolicyUrlSet());

        licenseAgreementFO.getField("terms_of_use_url").asString().setValue(licenseAgreement.getTermsOfUseUrl());
        licenseAgreementFO.getField("terms_of_use_url").setFrozen(stateLicenseAgreement.isTermsOfUseUrlSet());

        licenseAgreementFO.getField("changes_high_level_summary_url").asString().setValue(licenseAgreement.getChangesHighLevelSummaryUrl());
        licenseAgreementFO.getField("changes_high_level_summary_url").setFrozen(stateLicenseAgreement.isChangesHighLevelSummaryUrlSet());

        // The two newsletters checkbox leaves are strings, while the matching accept checkbox
        // leaves below are booleans. Each key keeps its own view.
        licenseAgreementFO.getField("newsletters_checkbox_initial_dialog").asString().setValue(licenseAgreement.getNewslettersCheckboxInitialDialog());
        licenseAgreementFO.getField("newsletters_checkbox_initial_dialog").setFrozen(stateLicenseAgreement.isNewslettersCheckboxInitialDialogSet());

        licenseAgreementFO.getField("newsletters_checkbox_agreement_updated_dialog").asString().setValue(licenseAgreement.getNewslettersCheckboxAgreementUpdatedDialog());
        licenseAgreementFO.getField("newsletters_checkbox_agreement_updated_dialog").setFrozen(stateLicenseAgreement.isNewslettersCheckboxAgreementUpdatedDialogSet());

        licenseAgreementFO.getField("accept_checkbox_initial_dialog").asBoolean().setValue(licenseAgreement.isAcceptCheckboxInitialDialog());
        licenseAgreementFO.getField("accept_checkbox_initial_dialog").setFrozen(stateLicenseAgreement.isAcceptCheckboxInitialDialogSet());

        licenseAgreementFO.getField("accept_checkbox_agreement_updated_dialog").asBoolean().setValue(licenseAgreement.isAcceptCheckboxAgreementUpdatedDialog());
        licenseAgreementFO.getField("accept_checkbox_agreement_updated_dialog").setFrozen(stateLicenseAgreement.isAcceptCheckboxAgreementUpdatedDialogSet());

        licenseAgreementFO.getField("show_relocation_message").asBoolean().setValue(licenseAgreement.isShowRelocationMessage());
        licenseAgreementFO.getField("show_relocation_message").setFrozen(stateLicenseAgreement.isShowRelocationMessageSet());

        // A run of numeric config leaves. sending_outdate_period_s alone uses asLong; the others
        // use asInteger.
        fConfConfig.getField("out_date_period").asInteger().setValue(config.getOutDatePeriod());
        fConfConfig.getField("out_date_period").setFrozen(stateConfig.isOutDatePeriodSet());

        fConfConfig.getField("glide_cache_size_kb").asInteger().setValue(config.getGlideCacheSizeKb());
        fConfConfig.getField("glide_cache_size_kb").setFrozen(stateConfig.isGlideCacheSizeKbSet());

        fConfConfig.getField("sending_outdate_period_s").asLong().setValue(config.getSendingOutdatePeriodS());
        fConfConfig.getField("sending_outdate_period_s").setFrozen(stateConfig.isSendingOutdatePeriodSSet());

        // The three default bandwidth values are written independently. Nothing here enforces poor
        // below moderate below good; for example 500, 200 and 100 are stored in that order as
        // given.
        fConfConfig.getField("default_poor_bandwidth").asInteger().setValue(config.getDefaultPoorBandwidth());
        fConfConfig.getField("default_poor_bandwidth").setFrozen(stateConfig.isDefaultPoorBandwidthSet());

        fConfConfig.getField("default_moderate_bandwidth").asInteger().setValue(config.getDefaultModerateBandwidth());
        fConfConfig.getField("default_moderate_bandwidth").setFrozen(stateConfig.isDefaultModerateBandwidthSet());

        fConfConfig.getField("default_good_bandwidth").asInteger().setValue(config.getDefaultGoodBandwidth());
        fConfConfig.getField("default_good_bandwidth").setFrozen(stateConfig.isDefaultGoodBandwidthSet());

        // An integer polling period copied as is, followed by the string key
        // allowed_ads_management.
        fConfConfig.getField("local_push_polling_period").asInteger().setValue(config.getLocalPushPollingPeriod());
        fConfConfig.getField("local_push_polling_period").setFrozen(stateConfig.isLocalPushPollingPeriodSet());

        fConfConfig.getField("allowed_ads_management").asString().setValue(config.getAllowedAdsManagement());
        fConfConfig.getField("allowed_ads_management").setFrozen(stateConfig.isAllowedAdsManagementSet());

        // The top-level ads_enabled leaf. It is a different field from the ads_enabled leaf
        // written later under pulse.
        fConfConfig.getField("ads_enabled").asBoolean().setValue(config.isAdsEnabled());
        fConfConfig.getField("ads_enabled").setFrozen(stateConfig.isAdsEnabledSet());

        // The destination variable is adsTrackingConfig and the value object is
        // adsTrackingConfig1. Going by the declared types, the first is the StrictObjectField and
        // the second the DTO.
        StrictObjectField adsTrackingConfig = fConfConfig.getField("ads_tracking_config").asStrictObject();
        DTOConfiguration.Config.AdsTrackingConfig adsTrackingConfig1 = config.getAdsTrackingConfig();
        DTOConfiguration.Config.AdsTrackingConfig stateAdsTrackingConfig = stateConfig.getAdsTrackingConfig();
        adsTrackingConfig.setFrozen(stateConfig.isAdsTrackingConfigSet());

        // banner_min_height_percent is copied as an integer with no 0 to 100 bound applied here,
        // and banner_shown_milliseconds likewise with no conversion. Example: 150 is stored as
        // 150.
        adsTrackingConfig.getField("banner_min_height_percent").asInteger().setValue(adsTrackingConfig1.getBannerMinHeightPercent());
        adsTrackingConfig.getField("banner_min_height_percent").setFrozen(stateAdsTrackingConfig.isBannerMinHeightPercentSet());

        adsTrackingConfig.getField("banner_shown_milliseconds").asInteger().setValue(adsTrackingConfig1.getBannerShownMilliseconds());
        adsTrackingConfig.getField("banner_shown_milliseconds").setFrozen(stateAdsTrackingConfig.isBannerShownMillisecondsSet());

        // Seven leaves: two booleans, four strings and one integer timeout. Flags read
        // stateAmpConfig, and the object's flag reads stateConfig.isAmpSettingsSet().
        StrictObjectField fAmpSettings = fConfConfig.getField("amp_settings").asStrictObject();
        DTOConfiguration.Config.AmpConfig ampConfig = config.getAmpSettings();
        DTOConfiguration.Config.AmpConfig stateAmpConfig = stateConfig.getAmpSettings();
        fAmpSettings.setFrozen(stateConfig.isAmpSettingsSet());

        fAmpSettings.getField("enabled").asBoolean().setValue(ampConfig.isEnabled());
        fAmpSettings.getField("enabled").setFrozen(stateAmpConfig.isEnabledSet());

        fAmpSettings.getField("iframe_src").asString().setValue(ampConfig.getIframeSrc());
        fAmpSettings.getField("iframe_src").setFrozen(stateAmpConfig.isIframeSrcSet());

        fAmpSettings.getField("cdn_host").asString().setValue(ampConfig.getCdnHost());
        fAmpSettings.getField("cdn_host").setFrozen(stateAmpConfig.isCdnHostSet());

        fAmpSettings.getField("proxy_host").asString().setValue(ampConfig.getProxyHost());
        fAmpSettings.getField("proxy_host").setFrozen(stateAmpConfig.isProxyHostSet());

        fAmpSettings.getField("debug").asBoolean().setValue(ampConfig.isDebug());
        fAmpSettings.getField("debug").setFrozen(stateAmpConfig.isDebugSet());

        // timeout is an asInteger leaf. Zero or negative values are stored unchanged.
        fAmpSettings.getField("timeout").asInteger().setValue(ampConfig.getTimeout());
        fAmpSettings.getField("timeout").setFrozen(stateAmpConfig.isTimeoutSet());

        fAmpSettings.getField("viewer_log_tag").asString().setValue(ampConfig.getViewerLogTag());
        fAmpSettings.getField("viewer_log_tag").setFrozen(stateAmpConfig.isViewerLogTagSet());

        // Three direct boolean leaves of config, each flagged from stateConfig.
        fConfConfig.getField("webview_mixed_sources_enabled").asBoolean().setValue(config.isWebviewMixedSourcesEnabled());
        fConfConfig.getField("webview_mixed_sources_enabled").setFrozen(stateConfig.isWebviewMixedSourcesEnabledSet());

        fConfConfig.getField("money_transfer_enabled").asBoolean().setValue(config.isMoneyTransferEnabled());
        fConfConfig.getField("money_transfer_enabled").setFrozen(stateConfig.isMoneyTransferEnabledSet());

        fConfConfig.getField("radars_enabled").asBoolean().setValue(config.isRadarsEnabled());
        fConfConfig.getField("radars_enabled").setFrozen(stateConfig.isRadarsEnabledSet());

        // Two boolean leaves. The value comes from getOauthButton() and the flags from
        // stateOauthButtonConfig.
        StrictObjectField oauthButton = fConfConfig.getField("oauth_button").asStrictObject();
        DTOConfiguration.Config.OAuthButtonConfig oauthButtonConfig = config.getOauthButton();
        DTOConfiguration.Config.OAuthButtonConfig stateOauthButtonConfig = stateConfig.getOauthButton();
        oauthButton.setFrozen(stateConfig.isOauthButtonSet());

        oauthButton.getField("show_email").asBoolean().setValue(oauthButtonConfig.isShowEmail());
        oauthButton.getField("show_email").setFrozen(stateOauthButtonConfig.isShowEmailSet());

        oauthButton.getField("show_user_info_multiple_accounts").asBoolean().setValue(oauthButtonConfig.isShowUserInfoMultipleAccounts());
        oauthButton.getField("show_user_info_multiple_accounts").setFrozen(stateOauthButtonConfig.isShowUserInfoMultipleAccountsSet());

        // metathreads holds two children, status and metathreads_promo, with direct leaves before
        // and between them. Each direct leaf reads metathreads and metathreadsState.
        StrictObjectField metaThreadConfigSettings = fConfConfig.getField("metathreads").asStrictObject();
        DTOConfiguration.Config.MetaThreadConfig metathreads = config.getMetathreads();
        DTOConfiguration.Config.MetaThreadConfig metathreadsState = stateConfig.getMetathreads();
        metaThreadConfigSettings.setFrozen(stateConfig.isMetathreadsSet());

        metaThreadConfigSettings.getField("show_subject").asBoolean().setValue(metathreads.isShowSubject());
        metaThreadConfigSettings.getField("show_subject").setFrozen(metathreadsState.isShowSubjectSet());

        // All four leaves are strings, including force_enabled and force_disabled, which read
        // getForceEnabled() and getForceDisabled() rather than boolean getters. The object's flag
        // comes from metathreadsState.isStatusSet().
        StrictObjectField status = metaThreadConfigSettings.getField("status").asStrictObject();
        DTOConfiguration.Config.MetaThreadConfig.Status metathreadsStatus = metathreads.getStatus();
        DTOConfiguration.Config.MetaThreadConfig.Status metathreadsStatusState = metathreadsState.getStatus();
        status.setFrozen(metathreadsState.isStatusSet());

        status.getField("force_enabled").asString().setValue(metathreadsStatus.getForceEnabled());
        status.getField("force_enabled").setFrozen(metathreadsStatusState.isForceEnabledSet());

        status.getField("force_disabled").asString().setValue(metathreadsStatus.getForceDisabled());
        status.getField("force_disabled").setFrozen(metathreadsStatusState.isForceDisabledSet());

        status.getField("use_ui_flag").asString().setValue(metathreadsStatus.getUseUiFlag());
        status.getField("use_ui_flag").setFrozen(metathreadsStatusState.isUseUiFlagSet());

        status.getField("default_policy").asString().setValue(metathreadsStatus.getDefaultPolicy());
        status.getField("default_policy").setFrozen(metathreadsStatusState.isDefaultPolicySet());

        // The metathreads direct leaves resume after the status child and read metathreadsState,
        // not the status state object.
        metaThreadConfigSettings.getField("show_new_counter").asBoolean().setValue(metathreads.isShowNewCounter());
        metaThreadConfigSettings.getField("show_new_counter").setFrozen(metathreadsState.isShowNewCounterSet());

        metaThreadConfigSettings.getField("bold_domains_enabled").asBoolean().setValue(metathreads.isBoldDomainsEnabled());
        metaThreadConfigSettings.getField("bold_domains_enabled").setFrozen(metathreadsState.isBoldDomainsEnabledSet());

        metaThreadConfigSettings.getField("undo_enabled").asBoolean().setValue(metathreads.isUndoEnabled());
        metaThreadConfigSettings.getField("undo_enabled").setFrozen(metathreadsState.isUndoEnabledSet());

        metaThreadConfigSettings.getField("new_settings_enabled").asBoolean().setValue(metathreads.isNewSettingsEnabled());
        metaThreadConfigSettings.getField("new_settings_enabled").setFrozen(metathreadsState.isNewSettingsEnabledSet());

        // metathreads_promo's flag reads metathreadsState, and its leaves read
        // stateMetaThreadsPromoConfig. start_counter and version are integers.
        StrictObjectField metaThreadPromo = metaThreadConfigSettings.getField("metathreads_promo").asStrictObject();
        DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig metaThreadsPromoConfig = metathreads.getMetathreadsPromo();
        DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig stateMetaThreadsPromoConfig = metathreadsState.getMetathreadsPromo();
        metaThreadPromo.setFrozen(metathreadsState.isMetathreadsPromoSet());

        metaThreadPromo.getField("enabled").asBoolean().setValue(metaThreadsPromoConfig.isEnabled());
        metaThreadPromo.getField("enabled").setFrozen(stateMetaThreadsPromoConfig.isEnabledSet());

        metaThreadPromo.getField("start_counter").asInteger().setValue(metaThreadsPromoConfig.getStartCounter());
        metaThreadPromo.getField("start_counter").setFrozen(stateMetaThreadsPromoConfig.isStartCounterSet());

        metaThreadPromo.getField("version").asInteger().setValue(metaThreadsPromoConfig.getVersion());
        metaThreadPromo.getField("version").setFrozen(stateMetaThreadsPromoConfig.isVersionSet());

        // The variable mythreadToMyself holds config.getMetathreadToMyself(). Its two integer
        // limits are copied without bounds checks; for example a subject limit of 0 is stored as
        // 0.
        StrictObjectField metaThreadToMyself = fConfConfig.getField("metathread_to_myself").asStrictObject();
        DTOConfiguration.Config.ToMyselfMetaThreadConfig mythreadToMyself = config.getMetathreadToMyself();
        DTOConfiguration.Config.ToMyselfMetaThreadConfig stateMythreadToMyself = stateConfig.getMetathreadToMyself();
        metaThreadToMyself.setFrozen(stateConfig.isMetathreadToMyselfSet());

        metaThreadToMyself.getField("enabled_in_settings").asBoolean().setValue(mythreadToMyself.isEnabledInSettings());
        metaThreadToMyself.getField("enabled_in_settings").setFrozen(stateMythreadToMyself.isEnabledInSettingsSet());

        metaThreadToMyself.getField("subject_limit_in_symbols").asInteger().setValue(mythreadToMyself.getSubjectLimitInSymbols());
        metaThreadToMyself.getField("subject_limit_in_symbols").setFrozen(stateMythreadToMyself.isSubjectLimitInSymbolsSet());

        metaThreadToMyself.getField("subjects_max_lines").asInteger().setValue(mythreadToMyself.getSubjectsMaxLines());
        metaThreadToMyself.getField("subjects_max_lines").setFrozen(stateMythreadToMyself.isSubjectsMaxLinesSet());

        // Four levels: the object, its actions child, and the has_unread_mail and no_unread_mail
        // grandchildren, each with a single string leaf main. Each level's flag reads the state
        // object one level up; the grandchildren read stateAnyFolderActions.
        StrictObjectField massOperationsAnyFolder = fConfConfig.getField("mass_operations_any_folder").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder massOperationsAnyFolderConfig = config.getMassOperationsAnyFolder();
        DTOConfiguration.Config.MassOperationsAnyFolder stateMassOperationsAnyFolderConfig = stateConfig.getMassOperationsAnyFolder();
        massOperationsAnyFolder.setFrozen(stateConfig.isMassOperationsAnyFolderSet());

        massOperationsAnyFolder.getField("enabled").asBoolean().setValue(massOperationsAnyFolderConfig.isEnabled());
        massOperationsAnyFolder.getField("enabled").setFrozen(stateMassOperationsAnyFolderConfig.isEnabledSet());

        StrictObjectField actions = massOperationsAnyFolder.getField("actions").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions anyFolderActions = massOperationsAnyFolderConfig.getActions();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions stateAnyFolderActions = stateMassOperationsAnyFolderConfig.getActions();
        actions.setFrozen(stateMassOperationsAnyFolderConfig.isActionsSet());

        // The grandchild's flag comes from stateAnyFolderActions.isHasUnreadMailSet(), while its
        // main leaf reads stateHasUnreadMail.isMainSet(): two different state objects for one
        // object and its only leaf.
        StrictObjectField hasUnread = actions.getField("has_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail hasUnreadMail = anyFolderActions.getHasUnreadMail();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail stateHasUnreadMail = stateAnyFolderActions.getHasUnreadMail();
        hasUnread.setFrozen(stateAnyFolderActions.isHasUnreadMailSet());

        hasUnread.getField("main").asString().setValue(hasUnreadMail.getMain());
        hasUnread.getField("main").setFrozen(stateHasUnreadMail.isMainSet());

        StrictObjectField noUnread = actions.getField("no_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail noUnreadMail = anyFolderActions.getNoUnreadMail();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail stateNoUnreadMail = stateAnyFolderActions.getNoUnreadMail();
        noUnread.setFrozen(stateAnyFolderActions.isNoUnreadMailSet());

        noUnread.getField("main").asString().setValue(noUnreadMail.getMain());
        noUnread.getField("main").setFrozen(stateNoUnreadMail.isMainSet());

        // Same four-level shape as mass_operations_any_folder but with its own types. The keys
        // actions, has_unread_mail, no_unread_mail and main repeat under a different parent, so no
        // field is shared.
        StrictObjectField massOperationsSearch = fConfConfig.getField("mass_operations_search").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch massOperationsSearchConfig = config.getMassOperationsSearch();
        DTOConfiguration.Config.MassOperationsSearch stateMassOperationsSearchConfig = stateConfig.getMassOperationsSearch();
        massOperationsSearch.setFrozen(stateConfig.isMassOperationsSearchSet());

        massOperationsSearch.getField("enabled").asBoolean().setValue(massOperationsSearchConfig.isEnabled());
        massOperationsSearch.getField("enabled").setFrozen(stateMassOperationsSearchConfig.isEnabledSet());

        StrictObjectField actionsSearch = massOperationsSearch.getField("actions").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions searchActions = massOperationsSearchConfig.getActions();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions stateSearchActions = stateMassOperationsSearchConfig.getActions();
        actionsSearch.setFrozen(stateMassOperationsSearchConfig.isActionsSet());

        StrictObjectField hasUnreadSearch = actionsSearch.getField("has_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail searchHasUnreadMail = searchActions.getHasUnreadMail();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail stateSearchHasUnreadMail = stateSearchActions.getHasUnreadMail();
        hasUnreadSearch.setFrozen(stateSearchActions.isHasUnreadMailSet());

        hasUnreadSearch.getField("main").asString().setValue(searchHasUnreadMail.getMain());
        hasUnreadSearch.getField("main").setFrozen(stateSearchHasUnreadMail.isMainSet());

        StrictObjectField noUnreadSearch = actionsSearch.getField("no_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail searchNoUnreadMail = searchActions.getNoUnreadMail();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail stateSearchNoUnreadMail = stateSearchActions.getNoUnreadMail();
        noUnreadSearch.setFrozen(stateSearchActions.isNoUnreadMailSet());

        noUnreadSearch.getField("main").asString().setValue(searchNoUnreadMail.getMain());
        noUnreadSearch.getField("main").setFrozen(stateSearchNoUnreadMail.isMainSet());


        // Three boolean leaves. This method does not require the two dependent flags to be false
        // when remove_after_spam_enabled is false.
        fConfConfig.getField("remove_after_spam_enabled").asBoolean().setValue(config.isRemoveAfterSpamEnabled());
        fConfConfig.getField("remove_after_spam_enabled").setFrozen(stateConfig.isRemoveAfterSpamEnabledSet());

        fConfConfig.getField("remove_after_spam_granted_by_default").asBoolean().setValue(config.isRemoveAfterSpamGrantedByDefault());
        fConfConfig.getField("remove_after_spam_granted_by_default").setFrozen(stateConfig.isRemoveAfterSpamGrantedByDefaultSet());

        fConfConfig.getField("remove_after_spam_newsletters_only").asBoolean().setValue(config.isRemoveAfterSpamNewslettersOnly());
        fConfConfig.getField("remove_after_spam_newsletters_only").setFrozen(stateConfig.isRemoveAfterSpamNewslettersOnlySet());

        // One boolean, four integer thresholds and a string type, then two children: slide, with
        // three booleans, and list, with one string. Direct leaves read
        // stateeditModeTutorialConfig.
        StrictObjectField editModeTutorial = fConfConfig.getField("edit_mode_tutorial").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial editModeTutorialConfig = config.getEditModeTutorial();
        DTOConfiguration.Config.EditModeTutorial stateeditModeTutorialConfig = stateConfig.getEditModeTutorial();
        editModeTutorial.setFrozen(stateConfig.isEditModeTutorialSet());

        editModeTutorial.getField("enabled").asBoolean().setValue(editModeTutorialConfig.isEnabled());
        editModeTutorial.getField("enabled").setFrozen(stateeditModeTutorialConfig.isEnabledSet());

        editModeTutorial.getField("min_launches_before_first_showing").asInteger().setValue(editModeTutorialConfig.getMinLaunchesBeforeFirstShowing());
        editModeTutorial.getField("min_launches_before_first_showing").setFrozen(stateeditModeTutorialConfig.isMinLaunchesBeforeFirstShowingSet());

        editModeTutorial.getField("min_launches_before_second_showing").asInteger().setValue(editModeTutorialConfig.getMinLaunchesBeforeSecondShowing());
        editModeTutorial.getField("min_launches_before_second_showing").setFrozen(stateeditModeTutorialConfig.isMinLaunchesBeforeSecondShowingSet());

        // The two thresholds without user interaction are separate from the plain launch
        // thresholds above. No relation between the first-showing and second-showing counts is
        // checked; 5 then 2 is stored as given.
        editModeTutorial.getField("min_launches_without_user_interaction_before_first_showing").asInteger().setValue(editModeTutorialConfig.getMinLaunchesWithoutUserInteractionBeforeFirstShowing());
        editModeTutorial.getField("min_launches_without_user_interaction_before_first_showing").setFrozen(stateeditModeTutorialConfig.isMinLaunchesWithoutUserInteractionBeforeFirstShowingSet());

        editModeTutorial.getField("min_launches_without_user_interaction_before_second_showing").asInteger().setValue(editModeTutorialConfig.getMinLaunchesWithoutUserInteractionBeforeSecondShowing());
        editModeTutorial.getField("min_launches_without_user_interaction_before_second_showing").setFrozen(stateeditModeTutorialConfig.isMinLaunchesWithoutUserInteractionBeforeSecondShowingSet());

        editModeTutorial.getField("edit_mode_tutorial_type").asString().setValue(editModeTutorialConfig.getEditModeTutorialType());
        editModeTutorial.getField("edit_mode_tutorial_type").setFrozen(stateeditModeTutorialConfig.isEditModeTutorialTypeSet());

        // The slide child's flag reads the tutorial state object, and its three boolean leaves
        // read stateeditModeTutorialSlideConfig.
        StrictObjectField editModeTutorialSlide = editModeTutorial.getField("edit_mode_tutorial_slide").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialSlide editModeTutorialSlideConfig = editModeTutorialConfig.getEditModeTutorialSlide();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialSlide stateeditModeTutorialSlideConfig = stateeditModeTutorialConfig.getEditModeTutorialSlide();
        editModeTutorialSlide.setFrozen(stateeditModeTutorialConfig.isEditModeTutorialSlideSet());

        editModeTutorialSlide.getField("add_pulsar_on_edit_mode_tutorial_slide").asBoolean().setValue(editModeTutorialSlideConfig.isAddPulsarOnEditModeTutorialSlide());
        editModeTutorialSlide.getField("add_pulsar_on_edit_mode_tutorial_slide").setFrozen(stateeditModeTutorialSlideConfig.isAddPulsarOnEditModeTutorialSlideSet());

        editModeTutorialSlide.getField("add_close_on_edit_mode_tutorial_slide").asBoolean().setValue(editModeTutorialSlideConfig.isAddCloseOnEditModeTutorialSlide());
        editModeTutorialSlide.getField("add_close_on_edit_mode_tutorial_slide").setFrozen(stateeditModeTutorialSlideConfig.isAddCloseOnEditModeTutorialSlideSet());

        editModeTutorialSlide.getField("close_on_click_everywhere_in_edit_mode_tutorial_slide").asBoolean().setValue(editModeTutorialSlideConfig.isCloseOnClickEverywhereInEditModeTutorialSlide());
        editModeTutorialSlide.getField("close_on_click_everywhere_in_edit_mode_tutorial_slide").setFrozen(stateeditModeTutorialSlideConfig.isCloseOnClickEverywhereInEditModeTutorialSlideSet());

        // The list child has a single string leaf, animation_type, flagged from
        // stateeditModeTutorialListConfig.
        StrictObjectField editModeTutorialList = editModeTutorial.getField("edit_mode_tutorial_list").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialList editModeTutorialListConfig = editModeTutorialConfig.getEditModeTutorialList();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialList stateeditModeTutorialListConfig = stateeditModeTutorialConfig.getEditModeTutorialList();
        editModeTutorialList.setFrozen(stateeditModeTutorialConfig.isEditModeTutorialListSet());

        editModeTutorialList.getField("animation_type").asString().setValue(editModeTutorialListConfig.getAnimationType());
        editModeTutorialList.getField("animation_type").setFrozen(stateeditModeTutorialListConfig.isAnimationTypeSet());

        // Direct config leaves again. imap_redirect and thread_view_actions_mode are strings; the
        // two between them are booleans.
        fConfConfig.getField("imap_redirect").asString().setValue(config.getImapRedirect());
        fConfConfig.getField("imap_redirect").setFrozen(stateConfig.isImapRedirectSet());

        fConfConfig.getField("show_calendar_thumbnail_html").asBoolean().setValue(config.isShowCalendarThumbnailHtml());
        fConfConfig.getField("show_calendar_thumbnail_html").setFrozen(stateConfig.isShowCalendarThumbnailHtmlSet());

        fConfConfig.getField("request_phone_permissions").asBoolean().setValue(config.isRequestPhonePermissions());
        fConfConfig.getField("request_phone_permissions").setFrozen(stateConfig.isRequestPhonePermissionsSet());

        fConfConfig.getField("thread_view_actions_mode").asString().setValue(config.getThreadViewActionsMode());
        fConfConfig.getField("thread_view_actions_mode").setFrozen(stateConfig.isThreadViewActionsModeSet());

        // highlightsFO holds a strict object despite its suffix. feature_name and
        // highlight_settings_item are strings, and the other three leaves are booleans.
        StrictObjectField highlightsFO = fConfConfig.getField("highlights").asStrictObject();
        DTOConfiguration.Config.Highlights highlights = config.getHighlights();
        DTOConfiguration.Config.Highlights stateHighlights = stateConfig.getHighlights();
        highlightsFO.setFrozen(stateConfig.isHighlightsSet());

        highlightsFO.getField("feature_name").asString().setValue(highlights.getFeatureName());
        highlightsFO.getField("feature_name").setFrozen(stateHighlights.isFeatureNameSet());

        highlightsFO.getField("highlight_settings_button").asBoolean().setValue(highlights.isHighlightSettingsButton());
        highlightsFO.getField("highlight_settings_button").setFrozen(stateHighlights.isHighlightSettingsButtonSet());

        highlightsFO.getField("highlight_toolbar_counter").asBoolean().setValue(highlights.isHighlightToolbarCounter());
        highlightsFO.getField("highlight_toolbar_counter").setFrozen(stateHighlights.isHighlightToolbarCounterSet());

        highlightsFO.getField("highlight_settings_item").asString().setValue(highlights.getHighlightSettingsItem());
        highlightsFO.getField("highlight_settings_item").setFrozen(stateHighlights.isHighlightSettingsItemSet());

        highlightsFO.getField("go_straight_to_highlighted_item").asBoolean().setValue(highlights.isGoStraightToHighlightedItem());
        highlightsFO.getField("go_straight_to_highlighted_item").setFrozen(stateHighlights.isGoStraightToHighlightedItemSet());

        StrictObjectField barActionsFO = fConfConfig.getField("bar_actions").asStrictObject();
        DTOConfiguration.Config.BarActions barActions = config.getBarActions();
        DTOConfiguration.Config.BarActions stateBarActions = stateConfig.getBarActions();
        barActionsFO.setFrozen(stateConfig.isBarActionsSet());

        StrictObjectField messagesInThread = barActionsFO.getField("messages_in_thread").asStrictObject();
        barActions.getMessagesInThread();
        stateBarActions.getMessagesInThread();
        messagesInThread.setFrozen(stateBarActions.isMessagesInThreadSet());

        // Three leaves: a boolean, the integer start_counter and the string tutorial_design_name.
        // Flags read quickActionsTutorialState.
        StrictObjectField quickActionsTutorialFO = fConfConfig.getField("quick_actions_tutorial").asStrictObject();
        DTOConfiguration.Config.QuickActionsTutorial quickActionsTutorial = config.getQuickActionsTutorial();
        DTOConfiguration.Config.QuickActionsTutorial quickActionsTutorialState = stateConfig.getQuickActionsTutorial();
        quickActionsTutorialFO.setFrozen(stateConfig.isQuickActionsTutorialSet());

        quickActionsTutorialFO.getField("enabled").asBoolean().setValue(quickActionsTutorial.isEnabled());
        quickActionsTutorialFO.getField("enabled").setFrozen(quickActionsTutorialState.isEnabledSet());

        quickActionsTutorialFO.getField("start_counter").asInteger().setValue(quickActionsTutorial.getStartCounter());
        quickActionsTutorialFO.getField("start_counter").setFrozen(quickActionsTutorialState.isStartCounterSet());

        quickActionsTutorialFO.getField("tutorial_design_name").asString().setValue(quickActionsTutorial.getTutorialDesignName());
        quickActionsTutorialFO.getField("tutorial_design_name").setFrozen(quickActionsTutorialState.isTutorialDesignNameSet());

        // Direct config leaves. prefetch_attachments_limit_size_mb and
        // cloud_space_sync_period_in_seconds below are integers, with no unit conversion.
        fConfConfig.getField("app_metrics_tracker_enabled").asBoolean().setValue(config.isAppMetricsTrackerEnabled());
        fConfConfig.getField("app_metrics_tracker_enabled").setFrozen(stateConfig.isAppMetricsTrackerEnabledSet());

        fConfConfig.getField("notification_filter_enabled").asBoolean().setValue(config.isNotificationFilterEnabled());
        fConfConfig.getField("notification_filter_enabled").setFrozen(stateConfig.isNotificationFilterEnabledSet());

        fConfConfig.getField("prefetch_attachments_limit_size_mb").asInteger().setValue(config.getPrefetchAttachmentsLimitSizeMb());
        fConfConfig.getField("prefetch_attachments_limit_size_mb").setFrozen(stateConfig.isPrefetchAttachmentsLimitSizeMbSet());

        fConfConfig.getField("mail_cloud_section_enabled").asBoolean().setValue(config.isMailCloudSectionEnabled());
        fConfConfig.getField("mail_cloud_section_enabled").setFrozen(stateConfig.isMailCloudSectionEnabledSet());

        fConfConfig.getField("cloud_space_sync_period_in_seconds").asInteger().setValue(config.getCloudSpaceSyncPeriodInSeconds());
        fConfConfig.getField("cloud_space_sync_period_in_seconds").setFrozen(stateConfig.isCloudSpaceSyncPeriodInSecondsSet());

        // Three leaves: enabled, and integers max_impressions and period_in_days. Each flag comes
        // from stateNotificationFilterPromo.
        StrictObjectField notificationFilterPromoFO = fConfConfig.getField("notification_filter_promo").asStrictObject();
        DTOConfiguration.Config.NotificationFilterPromo notificationFilterPromo = config.getNotificationFilterPromo();
        DTOConfiguration.Config.NotificationFilterPromo stateNotificationFilterPromo = stateConfig.getNotificationFilterPromo();
        notificationFilterPromoFO.setFrozen(stateConfig.isNotificationFilterPromoSet());

        notificationFilterPromoFO.getField("enabled").asBoolean().setValue(notificationFilterPromo.isEnabled());
        notificationFilterPromoFO.getField("enabled").setFrozen(stateNotificationFilterPromo.isEnabledSet());

        notificationFilterPromoFO.getField("max_impressions").asInteger().setValue(notificationFilterPromo.getMaxImpressions());
        notificationFilterPromoFO.getField("max_impressions").setFrozen(stateNotificationFilterPromo.isMaxImpressionsSet());

        notificationFilterPromoFO.getField("period_in_days").asInteger().setValue(notificationFilterPromo.getPeriodInDays());
        notificationFilterPromoFO.getField("period_in_days").setFrozen(stateNotificationFilterPromo.isPeriodInDaysSet());

        // A single direct boolean leaf between two nested objects, flagged from stateConfig.
        fConfConfig.getField("libverify_pushes_pass_enabled").asBoolean().setValue(config.isLibverifyPushesPassEnabled());
        fConfConfig.getField("libverify_pushes_pass_enabled").setFrozen(stateConfig.isLibverifyPushesPassEnabledSet());

        // Seven leaves: enabled plus six integers. morning, afternoon and evening are copied as
        // plain integers, and none of the six is converted or range-checked here.
        StrictObjectField importantLetterReminderFO = fConfConfig.getField("important_letter_reminder").asStrictObject();
        DTOConfiguration.Config.ImportantLetterReminder importantLetterReminder = config.getImportantLetterReminder();
        DTOConfiguration.Config.ImportantLetterReminder stateImportantLetterReminder = stateConfig.getImportantLetterReminder();
        importantLetterReminderFO.setFrozen(stateConfig.isImportantLetterReminderSet());

        importantLetterReminderFO.getField("enabled").asBoolean().setValue(importantLetterReminder.isEnabled());
        importantLetterReminderFO.getField("enabled").setFrozen(stateImportantLetterReminder.isEnabledSet());

        importantLetterReminderFO.getField("morning").asInteger().setValue(importantLetterReminder.getMorning());
        importantLetterReminderFO.getField("morning").setFrozen(stateImportantLetterReminder.isMorningSet());

        importantLetterReminderFO.getField("afternoon").asInteger().setValue(importantLetterReminder.getAfternoon());
        importantLetterReminderFO.getField("afternoon").setFrozen(stateImportantLetterReminder.isAfternoonSet());

        importantLetterReminderFO.getField("evening").asInteger().setValue(importantLetterReminder.getEvening());
        importantLetterReminderFO.getField("evening").setFrozen(stateImportantLetterReminder.isEveningSet());

        // diff_in_minutes and min_time_in_minutes are independent integers. Example: 10 and 30 are
        // both stored as given, with no check that one fits the other.
        importantLetterReminderFO.getField("diff_in_minutes").asInteger().setValue(importantLetterReminder.getDiffInMinutes());
        importantLetterReminderFO.getField("diff_in_minutes").setFrozen(stateImportantLetterReminder.isDiffInMinutesSet());

        importantLetterReminderFO.getField("min_time_in_minutes").asInteger().setValue(importantLetterReminder.getMinTimeInMinutes());
        importantLetterReminderFO.getField("min_time_in_minutes").setFrozen(stateImportantLetterReminder.isMinTimeInMinutesSet());

        importantLetterReminderFO.getField("default_custom_offset").asInteger().setValue(importantLetterReminder.getDefaultCustomOffset());
        importantLetterReminderFO.getField("default_custom_offset").setFrozen(stateImportantLetterReminder.isDefaultCustomOffsetSet());

        // Seven leaves written without blank lines: four booleans, one integer sync period and two
        // URL strings. Every flag reads bonusOfflineState.
        StrictObjectField bonusOfflineField = fConfConfig.getField("bonus_offline").asStrictObject();
        DTOConfiguration.Config.BonusOffline bonusOffline = config.getBonusOffline();
        DTOConfiguration.Config.BonusOffline bonusOfflineState = stateConfig.getBonusOffline();
        bonusOfflineField.setFrozen(stateConfig.isBonusOfflineSet());

        bonusOfflineField.getField("enabled").asBoolean().setValue(bonusOffline.isEnabled());
        bonusOfflineField.getField("enabled").setFrozen(bonusOfflineState.isEnabledSet());
        bonusOfflineField.getField("promo_in_toolbar_enabled").asBoolean().setValue(bonusOffline.isPromoInToolbarEnabled());
        bonusOfflineField.getField("promo_in_toolbar_enabled").setFrozen(bonusOfflineState.isPromoInToolbarEnabledSet());
        bonusOfflineField.getField("promo_button_new_enabled").asBoolean().setValue(bonusOffline.isPromoButtonNewEnabled());
        bonusOfflineField.getField("promo_button_new_enabled").setFrozen(bonusOfflineState.isPromoButtonNewEnabledSet());
        bonusOfflineField.getField("promo_star_in_sidebar_enabled").asBoolean().setValue(bonusOffline.isPromoStarInSidebarEnabled());
        bonusOfflineField.getField("promo_star_in_sidebar_enabled").setFrozen(bonusOfflineState.isPromoStarInSidebarEnabledSet());
        bonusOfflineField.getField("sync_period_in_days").asInteger().setValue(bonusOffline.getSyncPeriodInDays());
        bonusOfflineField.getField("sync_period_in_days").setFrozen(bonusOfflineState.isSyncPeriodInDaysSet());
        bonusOfflineField.getField("terms_of_agreement_url").asString().setValue(bonusOffline.getTermsOfAgreementUrl());
        bonusOfflineField.getField("terms_of_agreement_url").setFrozen(bonusOfflineState.isTermsOfAgreementUrlSet());
        bonusOfflineField.getField("feedback_url").asString().setValue(bonusOffline.getFeedbackUrl());
        bonusOfflineField.getField("feedback_url").setFrozen(bonusOfflineState.isFeedbackUrlSet());

        // Two integers, period and recognizable_delete_actions_amount, each copied as given and
        // flagged from senderKarmaSettingsState.
        StrictObjectField senderKarmaSettingsField = fConfConfig.getField("sender_karma_settings").asStrictObject();
        DTOConfiguration.Config.SenderKarmaSettings senderKarmaSettings = config.getSenderKarmaSettings();
        DTOConfiguration.Config.SenderKarmaSettings senderKarmaSettingsState = stateConfig.getSenderKarmaSettings();
        senderKarmaSettingsField.setFrozen(stateConfig.isSenderKarmaSettingsSet());

        senderKarmaSettingsField.getField("period").asInteger().setValue(senderKarmaSettings.getPeriod());
        senderKarmaSettingsField.getField("period").setFrozen(senderKarmaSettingsState.isPeriodSet());

        senderKarmaSettingsField.getField("recognizable_delete_actions_amount").asInteger().setValue(senderKarmaSettings.getRecognizableDeleteActionsAmount());
        senderKarmaSettingsField.getField("recognizable_delete_actions_amount").setFrozen(senderKarmaSettingsState.isRecognizableDeleteActionsAmountSet());

        // A single enabled leaf. The object's flag reads stateConfig.isAppUpdateSet().
        StrictObjectField appUpdateField = fConfConfig.getField("app_update").asStrictObject();
        DTOConfiguration.Config.AppUpdate appUpdate = config.getAppUpdate();
        DTOConfiguration.Config.AppUpdate appUpdateState = stateConfig.getAppUpdate();
        appUpdateField.setFrozen(stateConfig.isAppUpdateSet());

        appUpdateField.getField("enabled").asBoolean().setValue(appUpdate.isEnabled());
        appUpdateField.getField("enabled").setFrozen(appUpdateState.isEnabledSet());

        // Two direct boolean leaves of config, independent of each other.
        fConfConfig.getField("map_plate_enabled").asBoolean().setValue(config.isMapPlateEnabled());
        fConfConfig.getField("map_plate_enabled").setFrozen(stateConfig.isMapPlateEnabledSet());

        fConfConfig.getField("use_json_ld").asBoolean().setValue(config.isUseJsonLd());
        fConfConfig.getField("use_json_ld").setFrozen(stateConfig.isUseJsonLdSet());

        // Two booleans and the string icon_type. enabled and enabled_with_check_was_login are
        // separate fields and are not combined here.
        StrictObjectField welcomeLoginScreen = fConfConfig.getField("welcome_login_screen").asStrictObject();
        DTOConfiguration.Config.WelcomeLoginScreen welcomeLoginScreenConfig = config.getWelcomeLoginScreen();
        DTOConfiguration.Config.WelcomeLoginScreen stateWelcomeLoginScreenConfig = stateConfig.getWelcomeLoginScreen();
        welcomeLoginScreen.setFrozen(stateConfig.isWelcomeLoginScreenSet());

        welcomeLoginScreen.getField("enabled").asBoolean().setValue(welcomeLoginScreenConfig.isEnabled());
        welcomeLoginScreen.getField("enabled").setFrozen(stateWelcomeLoginScreenConfig.isEnabledSet());

        welcomeLoginScreen.getField("enabled_with_check_was_login").asBoolean().setValue(welcomeLoginScreenConfig.isEnabledWithCheckWasLogin());
        welcomeLoginScreen.getField("enabled_with_check_was_login").setFrozen(stateWelcomeLoginScreenConfig.isEnabledWithCheckWasLoginSet());

        welcomeLoginScreen.getField("icon_type").asString().setValue(welcomeLoginScreenConfig.getIconType());
        welcomeLoginScreen.getField("icon_type").setFrozen(stateWelcomeLoginScreenConfig.isIconTypeSet());

        // A single boolean leaf. The object's flag reads stateConfig.isLeelooDesignSet() and the
        // leaf's reads stateLeelooDesignConfig.
        StrictObjectField leelooDesign = fConfConfig.getField("leeloo_design").asStrictObject();
        DTOConfiguration.Config.LeelooDesign leelooDesignConfig = config.getLeelooDesign();
        DTOConfiguration.Config.LeelooDesign stateLeelooDesignConfig = stateConfig.getLeelooDesign();
        leelooDesign.setFrozen(stateConfig.isLeelooDesignSet());
        leelooDesign.getField("accounts_chooser_cycle_enabled").asBoolean().setValue(leelooDesignConfig.isAccountsChooserCycleEnabled());
        leelooDesign.getField("accounts_chooser_cycle_enabled").setFrozen(stateLeelooDesignConfig.isAccountsChooserCycleEnabledSet());

        // A single enabled leaf under user_themes.
        StrictObjectField userThemes = fConfConfig.getField("user_themes").asStrictObject();
        DTOConfiguration.Config.UserThemes userThemesConfig = config.getUserThemes();
        DTOConfiguration.Config.UserThemes stateUserThemesConfig = stateConfig.getUserThemes();
        userThemes.setFrozen(stateConfig.isUserThemesSet());

        userThemes.getField("enabled").asBoolean().setValue(userThemesConfig.isEnabled());
        userThemes.getField("enabled").setFrozen(stateUserThemesConfig.isEnabledSet());

        // Two direct boolean leaves of config, flagged from stateConfig.
        fConfConfig.getField("app_center_enabled").asBoolean().setValue(config.isAppCenterEnabled());
        fConfConfig.getField("app_center_enabled").setFrozen(stateConfig.isAppCenterEnabledSet());

        fConfConfig.getField("app_center_send_native_crash").asBoolean().setValue(config.isAppCenterSendNativeCrash());
        fConfConfig.getField("app_center_send_native_crash").setFrozen(stateConfig.isAppCenterSendNativeCrashSet());

        // Four boolean leaves, each read and flagged separately. Example: force showing can be
        // true while the drop-down list itself is false.
        StrictObjectField emailToMyselfSuggestions = fConfConfig.getField("email_to_myself_suggestions").asStrictObject();
        DTOConfiguration.Config.EmailToMyselfSuggestions emailToMyselfSuggestionsConfig = config.getEmailToMyselfSuggestions();
        DTOConfiguration.Config.EmailToMyselfSuggestions stateEmailToMyselfSuggestionsConfig = stateConfig.getEmailToMyselfSuggestions();
        emailToMyselfSuggestions.setFrozen(stateConfig.isEmailToMyselfSuggestionsSet());

        emailToMyselfSuggestions.getField("drop_down_list_enabled").asBoolean().setValue(emailToMyselfSuggestionsConfig.isDropDownListEnabled());
        emailToMyselfSuggestions.getField("drop_down_list_enabled").setFrozen(stateEmailToMyselfSuggestionsConfig.isDropDownListEnabledSet());

        emailToMyselfSuggestions.getField("address_book_enabled").asBoolean().setValue(emailToMyselfSuggestionsConfig.isAddressBookEnabled());
        emailToMyselfSuggestions.getField("address_book_enabled").setFrozen(stateEmailToMyselfSuggestionsConfig.isAddressBookEnabledSet());

        emailToMyselfSuggestions.getField("force_showing_email_in_drop_down").asBoolean().setValue(emailToMyselfSuggestionsConfig.isForceShowingEmailInDropDown());
        emailToMyselfSuggestions.getField("force_showing_email_in_drop_down").setFrozen(stateEmailToMyselfSuggestionsConfig.isForceShowingEmailInDropDownSet());

        emailToMyselfSuggestions.getField("showing_email_in_address_book").asBoolean().setValue(emailToMyselfSuggestionsConfig.isShowingEmailInAddressBook());
        emailToMyselfSuggestions.getField("showing_email_in_address_book").setFrozen(stateEmailToMyselfSuggestionsConfig.isShowingEmailInAddressBookSet());

        // Four booleans and the integer contacts_count. Flags read stateNewEmailPopupConfig.
        StrictObjectField newEmailPopup = fConfConfig.getField("new_email_popup").asStrictObject();
        DTOConfiguration.Config.NewEmailPopup newEmailPopupConfig = config.getNewEmailPopup();
        DTOConfiguration.Config.NewEmailPopup stateNewEmailPopupConfig = stateConfig.getNewEmailPopup();
        newEmailPopup.setFrozen(stateConfig.isNewEmailPopupSet());

        newEmailPopup.getField("enabled").asBoolean().setValue(newEmailPopupConfig.isEnabled());
        newEmailPopup.getField("enabled").setFrozen(stateNewEmailPopupConfig.isEnabledSet());

        newEmailPopup.getField("email_to_myself_enabled").asBoolean().setValue(newEmailPopupConfig.isEmailToMyselfEnabled());
        newEmailPopup.getField("email_to_myself_enabled").setFrozen(stateNewEmailPopupConfig.isEmailToMyselfEnabledSet());

        newEmailPopup.getField("create_new_task_enabled").asBoolean().setValue(newEmailPopupConfig.isCreateNewTaskEnabled());
        newEmailPopup.getField("create_new_task_enabled").setFrozen(stateNewEmailPopupConfig.isCreateNewTaskEnabledSet());

        newEmailPopup.getField("create_new_event_enabled").asBoolean().setValue(newEmailPopupConfig.isCreateNewEventEnabled());
        newEmailPopup.getField("create_new_event_enabled").setFrozen(stateNewEmailPopupConfig.isCreateNewEventEnabledSet());

        newEmailPopup.getField("contacts_count").asInteger().setValue(newEmailPopupConfig.getContactsCount());
        newEmailPopup.getField("contacts_count").setFrozen(stateNewEmailPopupConfig.isContactsCountSet());

        // Uses the same contacts_count and create_new_*_enabled keys as new_email_popup, but in
        // another parent and read from newActionsDrawer. It then adds an email_to_myself_style
        // child of five string leaves.
        StrictObjectField newActions = fConfConfig.getField("new_actions").asStrictObject();
        DTOConfiguration.Config.NewActionsDrawer newActionsDrawer = config.getNewActions();
        DTOConfiguration.Config.NewActionsDrawer stateNewActionsDrawer = stateConfig.getNewActions();
        newActions.setFrozen(stateConfig.isNewActionsSet());

        newActions.getField("enabled").asBoolean().setValue(newActionsDrawer.isEnabled());
        newActions.getField("enabled").setFrozen(stateNewActionsDrawer.isEnabledSet());

        newActions.getField("contacts_count").asInteger().setValue(newActionsDrawer.getContactsCount());
        newActions.getField("contacts_count").setFrozen(stateNewActionsDrawer.isContactsCountSet());

        newActions.getField("create_new_task_enabled").asBoolean().setValue(newActionsDrawer.isCreateNewTaskEnabled());
        newActions.getField("create_new_task_enabled").setFrozen(stateNewActionsDrawer.isCreateNewTaskEnabledSet());

        newActions.getField("create_new_event_enabled").asBoolean().setValue(newActionsDrawer.isCreateNewEventEnabled());
        newActions.getField("create_new_event_enabled").setFrozen(stateNewActionsDrawer.isCreateNewEventEnabledSet());

        // All five style leaves are strings, including title_text_color, so any colour format is
        // kept as text here. The child's flag reads stateNewActionsDrawer.
        StrictObjectField actionsEmailToMyselfStyle = newActions.getField("email_to_myself_style").asStrictObject();
        DTOConfiguration.Config.NewActionsDrawer.EmailToMyselfStyle newActionDrawerEmailToMyselfStyle = newActionsDrawer.getEmailToMyselfStyle();
        DTOConfiguration.Config.NewActionsDrawer.EmailToMyselfStyle stateNewActionDrawerEmailToMyselfStyle = stateNewActionsDrawer.getEmailToMyselfStyle();
        actionsEmailToMyselfStyle.setFrozen(stateNewActionsDrawer.isEmailToMyselfStyleSet());

        actionsEmailToMyselfStyle.getField("icon_style").asString().setValue(newActionDrawerEmailToMyselfStyle.getIconStyle());
        actionsEmailToMyselfStyle.getField("icon_style").setFrozen(stateNewActionDrawerEmailToMyselfStyle.isIconStyleSet());

        actionsEmailToMyselfStyle.getField("title_dynamic_string_key").asString().setValue(newActionDrawerEmailToMyselfStyle.getTitleDynamicStringKey());
        actionsEmailToMyselfStyle.getField("title_dynamic_string_key").setFrozen(stateNewActionDrawerEmailToMyselfStyle.isTitleDynamicStringKeySet());

        actionsEmailToMyselfStyle.getField("title_typeface").asString().setValue(newActionDrawerEmailToMyselfStyle.getTitleTypeface());
        actionsEmailToMyselfStyle.getField("title_typeface").setFrozen(stateNewActionDrawerEmailToMyselfStyle.isTitleTypefaceSet());

        actionsEmailToMyselfStyle.getField("title_font_family").asString().setValue(newActionDrawerEmailToMyselfStyle.getTitleFontFamily());
        actionsEmailToMyselfStyle.getField("title_font_family").setFrozen(stateNewActionDrawerEmailToMyselfStyle.isTitleFontFamilySet());

        actionsEmailToMyselfStyle.getField("title_text_color").asString().setValue(newActionDrawerEmailToMyselfStyle.getTitleTextColor());
        actionsEmailToMyselfStyle.getField("title_text_color").setFrozen(stateNewActionDrawerEmailToMyselfStyle.isTitleTextColorSet());

        // Two leaves: enabled and the integer accounts_count.
        StrictObjectField accountsPopup = fConfConfig.getField("accounts_popup").asStrictObject();
        DTOConfiguration.Config.AccountsPopup accountsPopupConfig = config.getAccountsPopup();
        DTOConfiguration.Config.AccountsPopup stateAccountsPopupConfig = stateConfig.getAccountsPopup();
        accountsPopup.setFrozen(stateConfig.isAccountsPopupSet());

        accountsPopup.getField("enabled").asBoolean().setValue(accountsPopupConfig.isEnabled());
        accountsPopup.getField("enabled").setFrozen(stateAccountsPopupConfig.isEnabledSet());

        accountsPopup.getField("accounts_count").asInteger().setValue(accountsPopupConfig.getAccountsCount());
        accountsPopup.getField("accounts_count").setFrozen(stateAccountsPopupConfig.isAccountsCountSet());

        // The outer object has no leaves of its own here, only the new_mail_suggests child. Both
        // get flags: the outer one from stateConfig and the child from
        // stateSuggestsFromClipboardConfig.
        StrictObjectField suggestsFromClipboard = fConfConfig.getField("suggests_from_clipboard").asStrictObject();
        DTOConfiguration.Config.SuggestsFromClipboard suggestsFromClipboardConfig = config.getSuggestsFromClipboard();
        DTOConfiguration.Config.SuggestsFromClipboard stateSuggestsFromClipboardConfig = stateConfig.getSuggestsFromClipboard();
        suggestsFromClipboard.setFrozen(stateConfig.isSuggestsFromClipboardSet());

        StrictObjectField newMailSuggests = suggestsFromClipboard.getField("new_mail_suggests").asStrictObject();
        DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests newMailSuggestsConfig = suggestsFromClipboardConfig.getNewMailSuggests();
        DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests stateNewMailSuggestsConfig = stateSuggestsFromClipboardConfig.getNewMailSuggests();
        newMailSuggests.setFrozen(stateSuggestsFromClipboardConfig.isNewMailSuggestsSet());

        newMailSuggests.getField("enabled_for_email").asBoolean().setValue(newMailSuggestsConfig.isEnabledForEmail());
        newMailSuggests.getField("enabled_for_email").setFrozen(stateNewMailSuggestsConfig.isEnabledForEmailSet());

        newMailSuggests.getField("enabled_for_text").asBoolean().setValue(newMailSuggestsConfig.isEnabledForText());
        newMailSuggests.getField("enabled_for_text").setFrozen(stateNewMailSuggestsConfig.isEnabledForTextSet());

        // Two time-to-live values in seconds and a clipboard expiry, all integers. None is
        // converted.
        newMailSuggests.getField("email_suggest_ttl_in_seconds").asInteger().setValue(newMailSuggestsConfig.getEmailSuggestTtlInSeconds());
        newMailSuggests.getField("email_suggest_ttl_in_seconds").setFrozen(stateNewMailSuggestsConfig.isEmailSuggestTtlInSecondsSet());

        newMailSuggests.getField("text_suggest_ttl_in_seconds").asInteger().setValue(newMailSuggestsConfig.getTextSuggestTtlInSeconds());
        newMailSuggests.getField("text_suggest_ttl_in_seconds").setFrozen(stateNewMailSuggestsConfig.isTextSuggestTtlInSecondsSet());

        newMailSuggests.getField("clipboard_expiry_time").asInteger().setValue(newMailSuggestsConfig.getClipboardExpiryTime());
        newMailSuggests.getField("clipboard_expiry_time").setFrozen(stateNewMailSuggestsConfig.isClipboardExpiryTimeSet());

        // enabled_in_folder is a string, not a boolean, and is written on the line right after the
        // object's flag.
        StrictObjectField mailsListAttachesPreview = fConfConfig.getField("mails_list_attaches_preview").asStrictObject();
        DTOConfiguration.Config.MailsListAttachesPreview mailsListAttachesPreviewConfig = config.getMailsListAttachesPreview();
        DTOConfiguration.Config.MailsListAttachesPreview stateMailsListAttachesPreviewConfig = stateConfig.getMailsListAttachesPreview();
        mailsListAttachesPreview.setFrozen(stateConfig.isMailsListAttachesPreviewSet());
        mailsListAttachesPreview.getField("enabled_in_folder").asString().setValue(mailsListAttachesPreviewConfig.getEnabledInFolder());
        mailsListAttachesPreview.getField("enabled_in_folder").setFrozen(stateMailsListAttachesPreviewConfig.isEnabledInFolderSet());

        // Combines a fixed integer leaf with a map-driven free object: default_delay first, then
        // custom_folders built from a map of folder key to delay string.
        StrictObjectField fConfMailsListPrefetcherDelay = fConfConfig.getField("mails_list_prefetcher_delay").asStrictObject();
        DTOConfiguration.Config.MailsListPrefetcherDelay mailsListPrefetcherDelay = config.getMailsListPrefetcherDelay();
        DTOConfiguration.Config.MailsListPrefetcherDelay stateMailsListPrefetcherDelay = stateConfig.getMailsListPrefetcherDelay();
        fConfMailsListPrefetcherDelay.setFrozen(stateConfig.isMailsListPrefetcherDelaySet());

        fConfMailsListPrefetcherDelay.getField("default_delay").asInteger().setValue(mailsListPrefetcherDelay.getDefaultDelay());
        fConfMailsListPrefetcherDelay.getField("default_delay").setFrozen(stateMailsListPrefetcherDelay.isDefaultDelaySet());

        // Third map-driven object, with the same rule: its flag comes from isCustomFoldersSet()
        // before the loop, because each added folder copies it through getFrozen(). Delays are
        // added as strings, so a map value is stored as text, not through asInteger like
        // default_delay.
        FreeObjectField fConfMailsListPrefetcherDelayCustomFolders = fConfMailsListPrefetcherDelay.getField("custom_folders").asFreeObject();
        fConfMailsListPrefetcherDelayCustomFolders.setFrozen(stateMailsListPrefetcherDelay.isCustomFoldersSet());
        for (Map.Entry<String, String> folderDelay : mailsListPrefetcherDelay.getCustomFolders().entrySet()) {
            fConfMailsListPrefetcherDelayCustomFolders.addField(folderDelay.getKey()).asString().setValue(folderDelay.getValue());
            fConfMailsListPrefetcherDelayCustomFolders.getField(folderDelay.getKey()).setFrozen(fConfMailsListPrefetcherDelayCustomFolders.getFrozen());
        }

        // Four leaves. has_menu_item reads hasMenuItem(), the one getter here named without is or
        // get, while its flag reads isHasMenuItemSet().
        StrictObjectField contactsExportConfig = fConfConfig.getField("contacts_export").asStrictObject();
        DTOConfiguration.Config.ContactsExport contactsExport = config.getContactsExport();
        DTOConfiguration.Config.ContactsExport stateContactsExport = stateConfig.getContactsExport();
        contactsExportConfig.setFrozen(stateConfig.isContactsExportSet());

        contactsExportConfig.getField("enabled").asBoolean().setValue(contactsExport.isEnabled());
        contactsExportConfig.getField("enabled").setFrozen(stateContactsExport.isEnabledSet());

        // upload_period_in_hours is an integer copied as given. Example: 24 stays 24, with no
        // conversion to other units.
        contactsExportConfig.getField("upload_period_in_hours").asInteger().setValue(contactsExport.getUploadPeriodInHours());
        contactsExportConfig.getField("upload_period_in_hours").setFrozen(stateContactsExport.isUploadPeriodInHoursSet());

        contactsExportConfig.getField("force_export").asBoolean().setValue(contactsExport.isForceExport());
        contactsExportConfig.getField("force_export").setFrozen(stateContactsExport.isForceExportSet());

        contactsExportConfig.getField("has_menu_item").asBoolean().setValue(contactsExport.hasMenuItem());
        contactsExportConfig.getField("has_menu_item").setFrozen(stateContactsExport.isHasMenuItemSet());

        // Ten leaves: nine booleans and one string. Every flag reads stateMarusiaConfig, and the
        // object's flag reads stateConfig.
        StrictObjectField marusia = fConfConfig.getField("marusia").asStrictObject();
        DTOConfiguration.Config.Marusia marusiaConfig = config.getMarusia();
        DTOConfiguration.Config.Marusia stateMarusiaConfig = stateConfig.getMarusia();
        marusia.setFrozen(stateConfig.isMarusiaSet());

        marusia.getField("marusia_enabled").asBoolean().setValue(marusiaConfig.isMarusiaEnabled());
        marusia.getField("marusia_enabled").setFrozen(stateMarusiaConfig.isMarusiaEnabledSet());

        marusia.getField("anon_session_enabled").asBoolean().setValue(marusiaConfig.isAnonSessionEnabled());
        marusia.getField("anon_session_enabled").setFrozen(stateMarusiaConfig.isAnonSessionEnabledSet());

        marusia.getField("mail_ru_skill_enabled").asBoolean().setValue(marusiaConfig.isMailRuSkillEnabled());
        marusia.getField("mail_ru_skill_enabled").setFrozen(stateMarusiaConfig.isMailRuSkillEnabledSet());

        marusia.getField("welcome_logo_enabled").asBoolean().setValue(marusiaConfig.isWelcomeLogoEnabled());
        marusia.getField("welcome_logo_enabled").setFrozen(stateMarusiaConfig.isWelcomeLogoEnabledSet());

        marusia.getField("marusia_read_mail").asString().setValue(marusiaConfig.getMarusiaReadMail());
        marusia.getField("marusia_read_mail").setFrozen(stateMarusiaConfig.isMarusiaReadMailSet());

        marusia.getField("marusia_skill_flow_mode_enabled").asBoolean().setValue(marusiaConfig.isMarusiaSkillFlowModeEnabled());
        marusia.getField("marusia_skill_flow_mode_enabled").setFrozen(stateMarusiaConfig.isMarusiaSkillFlowModeEnabledSet());

        marusia.getField("deeplinks_enabled").asBoolean().setValue(marusiaConfig.isDeeplinksEnabled());
        marusia.getField("deeplinks_enabled").setFrozen(stateMarusiaConfig.isDeeplinksEnabledSet());

        marusia.getField("snow_promo_enabled").asBoolean().setValue(marusiaConfig.isSnowPromoEnabled());
        marusia.getField("snow_promo_enabled").setFrozen(stateMarusiaConfig.isSnowPromoEnabledSet());

        marusia.getField("marusia_show_promo_popup").asBoolean().setValue(marusiaConfig.isMarusiaShowPromoPopup());
        marusia.getField("marusia_show_promo_popup").setFrozen(stateMarusiaConfig.isMarusiaShowPromoPopupSet());

        marusia.getField("marusia_tab_logo_animation_enabled").asBoolean().setValue(marusiaConfig.isMarusiaTabLogoAnimationEnabled());
        marusia.getField("marusia_tab_logo_animation_enabled").setFrozen(stateMarusiaConfig.isMarusiaTabLogoAnimationEnabledSet());


        // Two children, consent_manager and design, come first, followed by nine direct leaves of
        // ad_config. The children's flags read stateAdConfig.
        StrictObjectField adConfigSettings = fConfConfig.getField("ad_config").asStrictObject();
        DTOConfiguration.Config.AdConfig adConfig = config.getAdConfig();
        DTOConfiguration.Config.AdConfig stateAdConfig = stateConfig.getAdConfig();
        adConfigSettings.setFrozen(stateConfig.isAdConfigSet());

        StrictObjectField consentManager = adConfigSettings.getField("consent_manager").asStrictObject();
        DTOConfiguration.Config.AdConfig.ConsentManager consentManagerConfig = adConfig.getConsentManager();
        DTOConfiguration.Config.AdConfig.ConsentManager consentManagerState = stateAdConfig.getConsentManager();
        consentManager.setFrozen(stateAdConfig.isConsentManagerSet());

        // sdk_id is an integer, server_domain and show_strategy are strings, and the two force
        // flags are booleans. All flags read consentManagerState.
        consentManager.getField("sdk_id").asInteger().setValue(consentManagerConfig.getSdkId());
        consentManager.getField("sdk_id").setFrozen(consentManagerState.isSdkIdSet());

        consentManager.getField("server_domain").asString().setValue(consentManagerConfig.getServerDomain());
        consentManager.getField("server_domain").setFrozen(consentManagerState.isServerDomainSet());

        consentManager.getField("show_strategy").asString().setValue(consentManagerConfig.getShowStrategy());
        consentManager.getField("show_strategy").setFrozen(consentManagerState.isShowStrategySet());

        consentManager.getField("force_load_ad").asBoolean().setValue(consentManagerConfig.isForceLoadAd());
        consentManager.getField("force_load_ad").setFrozen(consentManagerState.isForceLoadAdSet());

        consentManager.getField("force_cmp_server_update").asBoolean().setValue(consentManagerConfig.isForceCmpServerUpdate());
        consentManager.getField("force_cmp_server_update").setFrozen(consentManagerState.isForceCmpServerUpdateSet());

        // Six booleans and one integer, show_disclaimer_duration. Flags read stateDesignConfig.
        StrictObjectField design = adConfigSettings.getField("design").asStrictObject();
        DTOConfiguration.Config.AdConfig.Design designConfig = adConfig.getDesign();
        DTOConfiguration.Config.AdConfig.Design stateDesignConfig = stateAdConfig.getDesign();
        design.setFrozen(stateAdConfig.isDesignSet());

        design.getField("new_ad_style").asBoolean().setValue(designConfig.isNewAdStyle());
        design.getField("new_ad_style").setFrozen(stateDesignConfig.isNewAdStyleSet());

        design.getField("show_close").asBoolean().setValue(designConfig.isShowClose());
        design.getField("show_close").setFrozen(stateDesignConfig.isShowCloseSet());

        design.getField("square_icon").asBoolean().setValue(designConfig.isSquareIcon());
        design.getField("square_icon").setFrozen(stateDesignConfig.isSquareIconSet());

        design.getField("colored_background").asBoolean().setValue(designConfig.isColoredBackground());
        design.getField("colored_background").setFrozen(stateDesignConfig.isColoredBackgroundSet());

        design.getField("ads_icon_background_enabled").asBoolean().setValue(designConfig.isAdsIconBackgroundEnabled());
        design.getField("ads_icon_background_enabled").setFrozen(stateDesignConfig.isAdsIconBackgroundEnabledSet());

        design.getField("button_for_mt_multiformat_enabled").asBoolean().setValue(designConfig.isButtonForMtMultiformatEnabled());
        design.getField("button_for_mt_multiformat_enabled").setFrozen(stateDesignConfig.isButtonForMtMultiformatEnabledSet());

        design.getField("show_disclaimer_duration").asInteger().setValue(designConfig.getShowDisclaimerDuration());
        design.getField("show_disclaimer_duration").setFrozen(stateDesignConfig.isShowDisclaimerDurationSet());

        // Direct ad_config leaves resume here. They read adConfig and stateAdConfig, not the child
        // state objects.
        adConfigSettings.getField("mt_cache_clear_strategy").asString().setValue(adConfig.getMtCacheClearStrategy());
        adConfigSettings.getField("mt_cache_clear_strategy").setFrozen(stateAdConfig.isMtCacheClearStrategySet());

        adConfigSettings.getField("mt_handle_data_enabled").asBoolean().setValue(adConfig.isMtHandleDataEnabled());
        adConfigSettings.getField("mt_handle_data_enabled").setFrozen(stateAdConfig.isMtHandleDataEnabledSet());

        // preload_cache_duration and ttl_override are integers copied without unit change. Zero is
        // stored as zero.
        adConfigSettings.getField("preload_cache_duration").asInteger().setValue(adConfig.getPreloadCacheDuration());
        adConfigSettings.getField("preload_cache_duration").setFrozen(stateAdConfig.isPreloadCacheDurationSet());

        adConfigSettings.getField("ttl_override").asInteger().setValue(adConfig.getTtlOverride());
        adConfigSettings.getField("ttl_override").setFrozen(stateAdConfig.isTtlOverrideSet());

        adConfigSettings.getField("mobile_ads_initialization_enabled").asBoolean().setValue(adConfig.isMobileAdsInitializationEnabled());
        adConfigSettings.getField("mobile_ads_initialization_enabled").setFrozen(stateAdConfig.isMobileAdsInitializationEnabledSet());

        adConfigSettings.getField("enabled_in_filtered_folder").asBoolean().setValue(adConfig.isEnabledInFilteredFolder());
        adConfigSettings.getField("enabled_in_filtered_folder").setFrozen(stateAdConfig.isEnabledInFilteredFolderSet());

        // scheme is a free-form string and is not checked against a list.
        adConfigSettings.getField("scheme").asString().setValue(adConfig.getScheme());
        adConfigSettings.getField("scheme").setFrozen(stateAdConfig.isSchemeSet());

        adConfigSettings.getField("new_module").asBoolean().setValue(adConfig.isNewModule());
        adConfigSettings.getField("new_module").setFrozen(stateAdConfig.isNewModuleSet());

        adConfigSettings.getField("applovin_init_on_start").asBoolean().setValue(adConfig.isApplovinInitOnStart());
        adConfigSettings.getField("applovin_init_on_start").setFrozen(stateAdConfig.isApplovinInitOnStartSet());

        // Eleven leaves: nine booleans, the string video_priority and the integer
        // p2p_ringing_timeout. Flags read stateCallsConfig.
        StrictObjectField callsField = fConfConfig.getField("calls").asStrictObject();
        DTOConfiguration.Config.Calls callsConfig = config.getCalls();
        DTOConfiguration.Config.Calls stateCallsConfig = stateConfig.getCalls();
        callsField.setFrozen(stateConfig.isCallsSet());

        callsField.getField("link_enabled").asBoolean().setValue(callsConfig.isLinkEnabled());
        callsField.getField("link_enabled").setFrozen(stateCallsConfig.isLinkEnabledSet());

        callsField.getField("popup_enabled").asBoolean().setValue(callsConfig.isPopupEnabled());
        callsField.getField("popup_enabled").setFrozen(stateCallsConfig.isPopupEnabledSet());

        callsField.getField("account_menu_enabled").asBoolean().setValue(callsConfig.isAccountMenuEnabled());
        callsField.getField("account_menu_enabled").setFrozen(stateCallsConfig.isAccountMenuEnabledSet());

        callsField.getField("viewfinder_enabled").asBoolean().setValue(callsConfig.isViewfinderEnabled());
        callsField.getField("viewfinder_enabled").setFrozen(stateCallsConfig.isViewfinderEnabledSet());

        callsField.getField("video_priority").asString().setValue(callsConfig.getVideoPriority());
        callsField.getField("video_priority").setFrozen(stateCallsConfig.isVideoPrioritySet());

        callsField.getField("join_enabled").asBoolean().setValue(callsConfig.isJoinEnabled());
        callsField.getField("join_enabled").setFrozen(stateCallsConfig.isJoinEnabledSet());

        callsField.getField("chat_enabled").asBoolean().setValue(callsConfig.isChatEnabled());
        callsField.getField("chat_enabled").setFrozen(stateCallsConfig.isChatEnabledSet());

        callsField.getField("quality_survey_enabled").asBoolean().setValue(callsConfig.isQualitySurveyEnabled());
        callsField.getField("quality_survey_enabled").setFrozen(stateCallsConfig.isQualitySurveyEnabledSet());

        // p2p_enabled and p2p_outgoing_enabled are independent fields. This method does not
        // require outgoing to be off when the base flag is off.
        callsField.getField("p2p_enabled").asBoolean().setValue(callsConfig.isP2pEnabled());
        callsField.getField("p2p_enabled").setFrozen(stateCallsConfig.isP2pEnabledSet());

        callsField.getField("p2p_outgoing_enabled").asBoolean().setValue(callsConfig.isP2pOutgoingEnabled());
        callsField.getField("p2p_outgoing_enabled").setFrozen(stateCallsConfig.isP2pOutgoingEnabledSet());

        callsField.getField("p2p_ringing_timeout").asInteger().setValue(callsConfig.getP2pRingingTimeout());
        callsField.getField("p2p_ringing_timeout").setFrozen(stateCallsConfig.isP2pRingingTimeoutSet());

        // Two leaves: the boolean notification_enabled and the integer update_period.
        StrictObjectField callerIdentificationField = fConfConfig.getField("caller_identification").asStrictObject();
        DTOConfiguration.Config.CallerIdentification callerIdentificationConfig = config.getCallerIdentification();
        DTOConfiguration.Config.CallerIdentification callerIdentificationStateConfig = stateConfig.getCallerIdentification();
        callerIdentificationField.setFrozen(stateConfig.isCallerIdentificationSet());

        callerIdentificationField.getField("notification_enabled").asBoolean().setValue(callerIdentificationConfig.isNotificationEnabled());
        callerIdentificationField.getField("notification_enabled").setFrozen(callerIdentificationStateConfig.isNotificationEnabledSet());

        callerIdentificationField.getField("update_period").asInteger().setValue(callerIdentificationConfig.getUpdatePeriod());
        callerIdentificationField.getField("update_period").setFrozen(callerIdentificationStateConfig.isUpdatePeriodSet());

        // An integer nesting limit copied as given, with no minimum enforced here.
        fConfConfig.getField("max_nesting_folders_level").asInteger().setValue(config.getMaxNestingFoldersLevel());
        fConfConfig.getField("max_nesting_folders_level").setFrozen(stateConfig.isMaxNestingFoldersLevelSet());

        // The variable contactCardActionsState is read from contactCard, the configuration side,
        // and supplies the values; stateContactCardActionsState is the state side and supplies the
        // flags. main and secondary are strings.
        StrictObjectField contactCardFO = fConfConfig.getField("contact_card").asStrictObject();
        DTOConfiguration.Config.ContactCard contactCard = config.getContactCard();
        DTOConfiguration.Config.ContactCard stateContactCard = stateConfig.getContactCard();
        contactCardFO.setFrozen(stateConfig.isContactCardSet());
        StrictObjectField contactCardActions = contactCardFO.getField("contact_card_actions").asStrictObject();
        DTOConfiguration.Config.ContactCard.ContactCardActions contactCardActionsState = contactCard.getContactCardActions();
        DTOConfiguration.Config.ContactCard.ContactCardActions stateContactCardActionsState = stateContactCard.getContactCardActions();
        contactCardActions.setFrozen(stateContactCard.isContactCardActionsSet());
        contactCardActions.getField("main").asString().setValue(contactCardActionsState.getMain());
        contactCardActions.getField("main").setFrozen(stateContactCardActionsState.isMainSet());
        contactCardActions.getField("secondary").asString().setValue(contactCardActionsState.getSecondary());
        contactCardActions.getField("secondary").setFrozen(stateContactCardActionsState.isSecondarySet());

        // The string leaf merchant_id, then a payment_plates child with two booleans and two
        // strings. The child's flag reads stateGooglePayConfig.
        StrictObjectField googlePay = fConfConfig.getField("google_pay").asStrictObject();
        DTOConfiguration.Config.GooglePay googlePayConfig = config.getGooglePay();
        DTOConfiguration.Config.GooglePay stateGooglePayConfig = stateConfig.getGooglePay();
        googlePay.setFrozen(stateConfig.isGooglePaySet());
        googlePay.getField("merchant_id").asString().setValue(googlePayConfig.getMerchantId());
        googlePay.getField("merchant_id").setFrozen(stateGooglePayConfig.isMerchantIdSet());

        StrictObjectField paymentPlates = googlePay.getField("payment_plates").asStrictObject();
        DTOConfiguration.Config.GooglePay.PaymentPlates paymentPlatesConfig = googlePayConfig.getPaymentPlates();
        DTOConfiguration.Config.GooglePay.PaymentPlates stateGooglePayPaymentPlatesConfig = stateGooglePayConfig.getPaymentPlates();
        paymentPlates.setFrozen(stateGooglePayConfig.isPaymentPlatesSet());

        paymentPlates.getField("force_google_pay_button_on_plate").asBoolean().setValue(paymentPlatesConfig.isForceGooglePayButtonOnPlate());
        paymentPlates.getField("force_google_pay_button_on_plate").setFrozen(stateGooglePayPaymentPlatesConfig.isForceGooglePayButtonOnPlateSet());

        paymentPlates.getField("allow_credit_card_fallback").asBoolean().setValue(paymentPlatesConfig.isAllowCreditCardFallback());
        paymentPlates.getField("allow_credit_card_fallback").setFrozen(stateGooglePayPaymentPlatesConfig.isAllowCreditCardFallbackSet());

        paymentPlates.getField("gateway_merchant_id").asString().setValue(paymentPlatesConfig.getGatewayMerchantId());
        paymentPlates.getField("gateway_merchant_id").setFrozen(stateGooglePayPaymentPlatesConfig.isGatewayMerchantIdSet());

        // filter_merchants is one string leaf, not a map or list field, so its contents are not
        // split.
        paymentPlates.getField("filter_merchants").asString().setValue(paymentPlatesConfig.getFilterMerchants());
        paymentPlates.getField("filter_merchants").setFrozen(stateGooglePayPaymentPlatesConfig.isFilterMerchantsSet());

        // A single direct boolean leaf, then a nested object of three booleans and the string
        // default_action.
        fConfConfig.getField("archive_action_enabled").asBoolean().setValue(config.isArchiveActionEnabled());
        fConfConfig.getField("archive_action_enabled").setFrozen(stateConfig.isArchiveActionEnabledSet());

        StrictObjectField quickActionSwipeRight = fConfConfig.getField("quick_action_swipe_right").asStrictObject();
        DTOConfiguration.Config.QuickActionSwipeRight quickActionSwipeRightConfig = config.getQuickActionSwipeRight();
        DTOConfiguration.Config.QuickActionSwipeRight stateQuickActionSwipeRightConfig = stateConfig.getQuickActionSwipeRight();
        quickActionSwipeRight.setFrozen(stateConfig.isQuickActionSwipeRightSet());

        quickActionSwipeRight.getField("enabled").asBoolean().setValue(quickActionSwipeRightConfig.isEnabled());
        quickActionSwipeRight.getField("enabled").setFrozen(stateQuickActionSwipeRightConfig.isEnabledSet());

        quickActionSwipeRight.getField("vibrate").asBoolean().setValue(quickActionSwipeRightConfig.isVibrate());
        quickActionSwipeRight.getField("vibrate").setFrozen(stateQuickActionSwipeRightConfig.isVibrateSet());

        quickActionSwipeRight.getField("default_action").asString().setValue(quickActionSwipeRightConfig.getDefaultAction());
        quickActionSwipeRight.getField("default_action").setFrozen(stateQuickActionSwipeRightConfig.isDefaultActionSet());

        quickActionSwipeRight.getField("enabled_for_custom_archive_folders").asBoolean().setValue(quickActionSwipeRightConfig.isEnabledForCustomArchiveFolders());
        quickActionSwipeRight.getField("enabled_for_custom_archive_folders").setFrozen(stateQuickActionSwipeRightConfig.isEnabledForCustomArchiveFoldersSet());

        // Four string leaves. usage and url_type are stored as text with no enumeration check
        // here.
        StrictObjectField miniappsFO = fConfConfig.getField("miniapps").asStrictObject();
        DTOConfiguration.Config.Miniapps miniapps = config.getMiniapps();
        DTOConfiguration.Config.Miniapps miniappsState = stateConfig.getMiniapps();
        miniappsFO.setFrozen(stateConfig.isMiniappsSet());

        miniappsFO.getField("usage").asString().setValue(miniapps.getUsage());
        miniappsFO.getField("usage").setFrozen(miniappsState.isUsageSet());

        miniappsFO.getField("miniapps_catalog_in_more_tab_usage").asString().setValue(miniapps.getMiniappsCatalogInMoreTabUsage());
        miniappsFO.getField("miniapps_catalog_in_more_tab_usage").setFrozen(miniappsState.isMiniappsCatalogInMoreTabUsageSet());

        miniappsFO.getField("app_url").asString().setValue(miniapps.getAppUrl());
        miniappsFO.getField("app_url").setFrozen(miniappsState.isAppUrlSet());

        miniappsFO.getField("url_type").asString().setValue(miniapps.getUrlType());
        miniappsFO.getField("url_type").setFrozen(miniappsState.isUrlTypeSet());

        // Four direct boolean leaves of config, each flagged from stateConfig.
        fConfConfig.getField("use_supervisor_job_in_workers").asBoolean().setValue(config.isUseSupervisorJobInWorkers());
        fConfConfig.getField("use_supervisor_job_in_workers").setFrozen(stateConfig.isUseSupervisorJobInWorkersSet());

        fConfConfig.getField("analytic_of_sending_open_and_ack_enabled").asBoolean().setValue(config.isAnalyticOfSendingOpenAndAckEnabled());
        fConfConfig.getField("analytic_of_sending_open_and_ack_enabled").setFrozen(stateConfig.isAnalyticOfSendingOpenAndAckEnabledSet());

        fConfConfig.getField("analytic_open_url_save_in_local_data_base_enabled").asBoolean().setValue(config.isAnalyticOpenUrlSaveInLocalDataBaseEnabled());
        fConfConfig.getField("analytic_open_url_save_in_local_data_base_enabled").setFrozen(stateConfig.isAnalyticOpenUrlSaveInLocalDataBaseEnabledSet());

        fConfConfig.getField("select_from_other_app_button_in_file_picker_enabled").asBoolean().setValue(config.isSelectFromOtherAppButtonInFilePickerEnabled());
        fConfConfig.getField("select_from_other_app_button_in_file_picker_enabled").setFrozen(stateConfig.isSelectFromOtherAppButtonInFilePickerEnabledSet());

        // The value object is named portalEnabled but holds the whole Portal configuration, and
        // portalModeState holds the whole Portal state. Every portal leaf, the notifications child
        // and the app_forced_positions map read from these two.
        StrictObjectField portalFO = fConfConfig.getField("portal").asStrictObject();
        DTOConfiguration.Config.Portal portalEnabled = config.getPortal();

        DTOConfiguration.Config.Portal portalModeState = stateConfig.getPortal();
        portalFO.setFrozen(stateConfig.isPortalSet());

        portalFO.getField("portal_mode_enabled").asBoolean().setValue(portalEnabled.isPortalModeEnabled());
        portalFO.getField("portal_mode_enabled").setFrozen(portalModeState.isPortalModeEnabledSet());

        portalFO.getField("enabled_for_new").asBoolean().setValue(portalEnabled.isEnabledForNew());
        portalFO.getField("enabled_for_new").setFrozen(portalModeState.isEnabledForNewSet());

        // max_fragments_count is an integer copied without bounds.
        portalFO.getField("max_fragments_count").asInteger().setValue(portalEnabled.getMaxFragmentsCount());
        portalFO.getField("max_fragments_count").setFrozen(portalModeState.isMaxFragmentsCountSet());

        portalFO.getField("with_promo_dialog").asBoolean().setValue(portalEnabled.isWithPromoDialog());
        portalFO.getField("with_promo_dialog").setFrozen(portalModeState.isWithPromoDialogSet());

        portalFO.getField("leave_button_enabled").asBoolean().setValue(portalEnabled.isLeaveButtonEnabled());
        portalFO.getField("leave_button_enabled").setFrozen(portalModeState.isLeaveButtonEnabledSet());

        portalFO.getField("enter_button_enabled").asBoolean().setValue(portalEnabled.isEnterButtonEnabled());
        portalFO.getField("enter_button_enabled").setFrozen(portalModeState.isEnterButtonEnabledSet());

        // switcher_mode, home_page_app_id and the leaf between them are strings copied verbatim.
        portalFO.getField("switcher_mode").asString().setValue(portalEnabled.getSwitcherMode());
        portalFO.getField("switcher_mode").setFrozen(portalModeState.isSwitcherModeSet());

        portalFO.getField("apps_chooser_in_settings_enabled").asBoolean().setValue(portalEnabled.isAppsChooserInSettingsEnabled());
        portalFO.getField("apps_chooser_in_settings_enabled").setFrozen(portalModeState.isAppsChooserInSettingsEnabledSet());

        portalFO.getField("secret_phrase").asString().setValue(portalEnabled.getSecretPhrase());
        portalFO.getField("secret_phrase").setFrozen(portalModeState.isSecretPhraseSet());

        portalFO.getField("home_page_app_id").asString().setValue(portalEnabled.getHomePageAppId());
        portalFO.getField("home_page_app_id").setFrozen(portalModeState.isHomePageAppIdSet());

        // prefetch_apps_timeout uses asLong, the only long among the portal leaves.
        portalFO.getField("prefetch_apps_timeout").asLong().setValue(portalEnabled.getPrefetchAppsTimeout());
        portalFO.getField("prefetch_apps_timeout").setFrozen(portalModeState.isPrefetchAppsTimeoutSet());

        portalFO.getField("use_layer_type_refresh").asBoolean().setValue(portalEnabled.isUseLayerTypeRefresh());
        portalFO.getField("use_layer_type_refresh").setFrozen(portalModeState.isUseLayerTypeRefreshSet());

        portalFO.getField("cloud_domains_filtering_enabled").asBoolean().setValue(portalEnabled.isCloudDomainsFilteringEnabled());
        portalFO.getField("cloud_domains_filtering_enabled").setFrozen(portalModeState.isCloudDomainsFilteringEnabledSet());

        portalFO.getField("show_disabled_service_in_menu").asBoolean().setValue(portalEnabled.isShowDisabledServiceInMenu());
        portalFO.getField("show_disabled_service_in_menu").setFrozen(portalModeState.isShowDisabledServiceInMenuSet());

        // notifications holds the experiment child first and then three direct leaves. Its flag
        // reads portalModeState.isNotificationsSet().
        StrictObjectField portalNotifications = portalFO.getField("notifications").asStrictObject();
        DTOConfiguration.Config.Portal.Notifications notifications = portalEnabled.getNotifications();
        DTOConfiguration.Config.Portal.Notifications stateNotifications = portalModeState.getNotifications();
        portalNotifications.setFrozen(portalModeState.isNotificationsSet());

        // Four strings and two booleans. importance is text, not a number. The flag comes from
        // stateNotifications.isExperimentSet().
        StrictObjectField portalNotificationsExperiment = portalNotifications.getField("experiment").asStrictObject();
        DTOConfiguration.Config.Portal.Notifications.Experiment experiment = notifications.getExperiment();
        DTOConfiguration.Config.Portal.Notifications.Experiment stateExperiment = stateNotifications.getExperiment();
        portalNotificationsExperiment.setFrozen(stateNotifications.isExperimentSet());

        portalNotificationsExperiment.getField("app_id").asString().setValue(experiment.getAppId());
        portalNotificationsExperiment.getField("app_id").setFrozen(stateExperiment.isAppIdSet());

        portalNotificationsExperiment.getField("experiment_id").asString().setValue(experiment.getExperimentId());
        portalNotificationsExperiment.getField("experiment_id").setFrozen(stateExperiment.isExperimentIdSet());

        portalNotificationsExperiment.getField("experiment_channel_name").asString().setValue(experiment.getExperimentChannelName());
        portalNotificationsExperiment.getField("experiment_channel_name").setFrozen(stateExperiment.isExperimentChannelNameSet());

        portalNotificationsExperiment.getField("importance").asString().setValue(experiment.getImportance());
        portalNotificationsExperiment.getField("importance").setFrozen(stateExperiment.isImportanceSet());

        portalNotificationsExperiment.getField("sound_enabled").asBoolean().setValue(experiment.isSoundEnabled());
        portalNotificationsExperiment.getField("sound_enabled").setFrozen(stateExperiment.isSoundEnabledSet());

        portalNotificationsExperiment.getField("vibration_enabled").asBoolean().setValue(experiment.isVibrationEnabled());
        portalNotificationsExperiment.getField("vibration_enabled").setFrozen(stateExperiment.isVibrationEnabledSet());

        portalNotifications.getField("summary_text_enabled").asBoolean().setValue(notifications.isSummaryTextEnabled());
        portalNotifications.getField("summary_text_enabled").setFrozen(stateNotifications.isSummaryTextEnabledSet());

        portalNotifications.getField("unique_app_icons_enabled").asBoolean().setValue(notifications.isUniqueAppIconsEnabled());
        portalNotifications.getField("unique_app_icons_enabled").setFrozen(stateNotifications.isUniqueAppIconsEnabledSet());

        // enabled here is a string leaf read with getEnabled(), not a boolean, unlike most enabled
        // keys in this method.
        portalNotifications.getField("enabled").asString().setValue(notifications.getEnabled());
        portalNotifications.getField("enabled").setFrozen(stateNotifications.isEnabledSet());

        // Fourth map-driven object, built under portal. The container's flag comes from
        // isAppForcedPositionsSet() first, and then each added key copies it. Positions arrive as
        // map strings and are stored as strings.
        FreeObjectField portalProjectsForcedPositionsFO = portalFO.getField("app_forced_positions").asFreeObject();
        portalProjectsForcedPositionsFO.setFrozen(portalModeState.isAppForcedPositionsSet());
        for (Map.Entry<String, String> e : portalEnabled.getAppForcedPositions().entrySet()) {
            portalProjectsForcedPositionsFO.
                    addField(e.getKey()).
                    asString().
                    setValue(e.getValue());

            portalProjectsForcedPositionsFO.getField(e.getKey()).setFrozen(portalProjectsForcedPositionsFO.getFrozen());
        }

        // The variable tineSpentField holds the time_spent object. Its three leaves all use
        // asLong.
        StrictObjectField tineSpentField = fConfConfig.getField("time_spent").asStrictObject();
        DTOConfiguration.Config.TimeSpent timeSpentConfig = config.getTimeSpent();
        DTOConfiguration.Config.TimeSpent timeSpentStateConfig = stateConfig.getTimeSpent();
        tineSpentField.setFrozen(stateConfig.isTimeSpentSet());

        tineSpentField.getField("timer_period").asLong().setValue(timeSpentConfig.getTimerPeriod());
        tineSpentField.getField("timer_period").setFrozen(timeSpentStateConfig.isTimerPeriodSet());

        tineSpentField.getField("skip_session_period").asLong().setValue(timeSpentConfig.getSkipSessionPeriod());
        tineSpentField.getField("skip_session_period").setFrozen(timeSpentStateConfig.isSkipSessionPeriodSet());

        tineSpentField.getField("launch_timeout").asLong().setValue(timeSpentConfig.getLaunchTimeout());
        tineSpentField.getField("launch_timeout").setFrozen(timeSpentStateConfig.isLaunchTimeoutSet());

        // Two leaves: a boolean and the integer impressions count.
        StrictObjectField signOutSection = fConfConfig.getField("sign_out_section").asStrictObject();
        DTOConfiguration.Config.SignOutSection signOutSectionConfig = config.getSignOutSection();
        DTOConfiguration.Config.SignOutSection stateSOConfig = stateConfig.getSignOutSection();
        signOutSection.setFrozen(stateConfig.isSignOutSectionSet());

        signOutSection.getField("add_account_button_enabled").asBoolean().setValue(signOutSectionConfig.isAddAccountButtonEnabled());
        signOutSection.getField("add_account_button_enabled").setFrozen(stateSOConfig.isAddAccountButtonEnabledSet());

        signOutSection.getField("number_of_exit_or_add_account_pop_up_impressions").asInteger().setValue(signOutSectionConfig.getNumberOfExitOrAddAccountPopUpImpressions());
        signOutSection.getField("number_of_exit_or_add_account_pop_up_impressions").setFrozen(stateSOConfig.isNumberOfExitOrAddAccountPopUpImpressionsSet());

        StrictObjectField additionalAppSizeTrackingField = fConfConfig.getField("additional_app_size_tracking").asStrictObject();
        config.getAdditionalAppSizeTracking();
        stateConfig.getAdditionalAppSizeTracking();
        additionalAppSizeTrackingField.setFrozen(stateConfig.isAdditionalAppSizeTrackingSet());

        // Three booleans and a long TTL. The flags read lastSeenStateConfig.
        StrictObjectField lastSeenField = fConfConfig.getField("last_seen").asStrictObject();
        DTOConfiguration.Config.LastSeen lastSeenConfig = config.getLastSeen();
        DTOConfiguration.Config.LastSeen lastSeenStateConfig = stateConfig.getLastSeen();
        lastSeenField.setFrozen(stateConfig.isLastSeenSet());

        lastSeenField.getField("enabled").asBoolean().setValue(lastSeenConfig.isEnabled());
        lastSeenField.getField("enabled").setFrozen(lastSeenStateConfig.isEnabledSet());

        lastSeenField.getField("in_address_book_enabled").asBoolean().setValue(lastSeenConfig.isInAddressBookEnabled());
        lastSeenField.getField("in_address_book_enabled").setFrozen(lastSeenStateConfig.isInAddressBookEnabledSet());

        lastSeenField.getField("in_contact_info_enabled").asBoolean().setValue(lastSeenConfig.isInContactInfoEnabled());
        lastSeenField.getField("in_contact_info_enabled").setFrozen(lastSeenStateConfig.isInContactInfoEnabledSet());

        lastSeenField.getField("last_seen_update_ttl").asLong().setValue(lastSeenConfig.getLastSeenUpdateTtl());
        lastSeenField.getField("last_seen_update_ttl").setFrozen(lastSeenStateConfig.isLastSeenUpdateTtlSet());

        // A single direct boolean leaf, then the webview_config object with several children and
        // leaves of its own.
        fConfConfig.getField("hms_message_services_enabled").asBoolean().setValue(config.isHmsMessageServicesEnabled());
        fConfConfig.getField("hms_message_services_enabled").setFrozen(stateConfig.isHmsMessageServicesEnabledSet());

        StrictObjectField webviewConfigField = fConfConfig.getField("webview_config").asStrictObject();
        DTOConfiguration.Config.WebviewConfig webviewConfig = config.getWebviewConfig();
        DTOConfiguration.Config.WebviewConfig webviewStateConfig = stateConfig.getWebviewConfig();
        webviewConfigField.setFrozen(stateConfig.isWebviewConfigSet());

        // The webview_event flag reads webviewStateConfig.isWebviewEventSet(). analytics_regex is
        // stored as text, and this method neither compiles nor checks it.
        StrictObjectField webviewEventField = webviewConfigField.getField("webview_event").asStrictObject();
        DTOConfiguration.Config.WebviewConfig.WebviewEvent webviewEvent = webviewConfig.getWebviewEvent();
        DTOConfiguration.Config.WebviewConfig.WebviewEvent stateWebviewEvent = webviewStateConfig.getWebviewEvent();
        webviewEventField.setFrozen(webviewStateConfig.isWebviewEventSet());

        webviewEventField.getField("logging_enabled").asBoolean().setValue(webviewEvent.isLoggingEnabled());
        webviewEventField.getField("logging_enabled").setFrozen(stateWebviewEvent.isLoggingEnabledSet());

        webviewEventField.getField("analytics_regex").asString().setValue(webviewEvent.getAnalyticsRegex());
        webviewEventField.getField("analytics_regex").setFrozen(stateWebviewEvent.isAnalyticsRegexSet());

        // Four direct webview_config booleans, each flagged from webviewStateConfig.
        webviewConfigField.getField("trusted_urls_loading_view_enabled").asBoolean().setValue(webviewConfig.isTrustedUrlsLoadingViewEnabled());
        webviewConfigField.getField("trusted_urls_loading_view_enabled").setFrozen(webviewStateConfig.isTrustedUrlsLoadingViewEnabledSet());

        webviewConfigField.getField("third_party_cookies_enabled").asBoolean().setValue(webviewConfig.isThirdPartyCookiesEnabled());
        webviewConfigField.getField("third_party_cookies_enabled").setFrozen(webviewStateConfig.isThirdPartyCookiesEnabledSet());

        webviewConfigField.getField("webview_dom_storage_enabled").asBoolean().setValue(webviewConfig.isWebviewDomStorageEnabled());
        webviewConfigField.getField("webview_dom_storage_enabled").setFrozen(webviewStateConfig.isWebviewDomStorageEnabledSet());

        webviewConfigField.getField("disable_service_worker").asBoolean().setValue(webviewConfig.isDisableServiceWorker());
        webviewConfigField.getField("disable_service_worker").setFrozen(webviewStateConfig.isDisableServiceWorkerSet());

        FreeObjectField innerDomainsFO = webviewConfigField.getField("inner_domains").asFreeObject();
        innerDomainsFO.setFrozen(webviewStateConfig.isInnerDomainsSet());
        for (Map.Entry<String, List<String>> e : webviewConfig.getInnerDomains().entrySet()) {
            innerDomainsFO.
                    addField(e.getKey());

            innerDomainsFO.getField(e.getKey()).setFrozen(innerDomainsFO.getFrozen());
        }

        // Three leaves: dark_mode_async is a string while its two siblings are booleans. Flags
        // read stateDarkoshaConfig.
        StrictObjectField darkoshaFO = webviewConfigField.getField("darkosha").asStrictObject();
        DTOConfiguration.Config.WebviewConfig.Darkosha darkoshaConfig = webviewConfig.getDarkosha();
        DTOConfiguration.Config.WebviewConfig.Darkosha stateDarkoshaConfig = webviewStateConfig.getDarkosha();
        darkoshaFO.setFrozen(webviewStateConfig.isDarkoshaSet());

        darkoshaFO.getField("dark_mode_async").asString().setValue(darkoshaConfig.getDarkModeAsync());
        darkoshaFO.getField("dark_mode_async").setFrozen(stateDarkoshaConfig.isDarkModeAsyncSet());

        darkoshaFO.getField("dark_mode_sneaky").asBoolean().setValue(darkoshaConfig.isDarkModeSneaky());
        darkoshaFO.getField("dark_mode_sneaky").setFrozen(stateDarkoshaConfig.isDarkModeSneakySet());

        darkoshaFO.getField("dark_mode_media_query").asBoolean().setValue(darkoshaConfig.isDarkModeMediaQuery());
        darkoshaFO.getField("dark_mode_media_query").setFrozen(stateDarkoshaConfig.isDarkModeMediaQuerySet());

        // dark_theme_enabled here belongs to webview_config and is separate from the
        // dark_theme_enabled leaf inside the dark_theme object near the top. Each reads its own
        // DTO.
        webviewConfigField.getField("dark_theme_enabled").asBoolean().setValue(webviewConfig.isDarkThemeEnabled());
        webviewConfigField.getField("dark_theme_enabled").setFrozen(webviewStateConfig.isDarkThemeEnabledSet());

        fConfConfig.getField("calls_promo_in_contacts_enabled").asBoolean().setValue(config.isCallsPromoInContactsEnabled());
        fConfConfig.getField("calls_promo_in_contacts_enabled").setFrozen(stateConfig.isCallsPromoInContactsEnabledSet());

        // Nine leaves without blank lines. The keys newsLimit and feedTtl use camel case, unlike
        // their neighbours, and are matched as written. feedTtl goes through asLong, while
        // newsLimit and plate_provider_items_count go through asInteger.
        StrictObjectField pulseField = fConfConfig.getField("pulse").asStrictObject();
        DTOConfiguration.Config.Pulse pulse = config.getPulse();
        DTOConfiguration.Config.Pulse statePulse = stateConfig.getPulse();
        pulseField.setFrozen(stateConfig.isPulseSet());
        pulseField.getField("ua_suffix").asString().setValue(pulse.getUaSuffix());
        pulseField.getField("ua_suffix").setFrozen(statePulse.isUaSuffixSet());
        pulseField.getField("newsLimit").asInteger().setValue(pulse.getNewsLimit());
        pulseField.getField("newsLimit").setFrozen(statePulse.isNewsLimitSet());
        pulseField.getField("alpha_enabled").asBoolean().setValue(pulse.isAlphaEnabled());
        pulseField.getField("alpha_enabled").setFrozen(statePulse.isAlphaEnabledSet());
        pulseField.getField("feedTtl").asLong().setValue(pulse.getFeedTtl());
        pulseField.getField("feedTtl").setFrozen(statePulse.isFeedTtlSet());
        // This ads_enabled is pulse's own leaf, separate from the top-level ads_enabled written
        // earlier from config.isAdsEnabled().
        pulseField.getField("ads_enabled").asBoolean().setValue(pulse.isAdsEnabled());
        pulseField.getField("ads_enabled").setFrozen(statePulse.isAdsEnabledSet());
        pulseField.getField("plate_provider_items_count").asInteger().setValue(pulse.getPlateProviderItemsCount());
        pulseField.getField("plate_provider_items_count").setFrozen(statePulse.isPlateProviderItemsCountSet());
        pulseField.getField("olympiad_informer_enabled").asBoolean().setValue(pulse.isOlympiadInformerEnabled());
        pulseField.getField("olympiad_informer_enabled").setFrozen(statePulse.isOlympiadInformerEnabledSet());
        pulseField.getField("olympiad_informer_url").asString().setValue(pulse.getOlympiadInformerUrl());
        pulseField.getField("olympiad_informer_url").setFrozen(statePulse.isOlympiadInformerUrlSet());
        pulseField.getField("subscription_settings_enabled").asBoolean().setValue(pulse.isSubscriptionSettingsEnabled());
        pulseField.getField("subscription_settings_enabled").setFrozen(statePulse.isSubscriptionSettingsEnabledSet());

        // Six boolean leaves, each flagged from stateSearchConfig.
        StrictObjectField searchField = fConfConfig.getField("search").asStrictObject();
        DTOConfiguration.Config.Search searchConfig = config.getSearch();
        DTOConfiguration.Config.Search stateSearchConfig = stateConfig.getSearch();
        searchField.setFrozen(stateConfig.isSearchSet());

        searchField.getField("request_analytics_enabled").asBoolean().setValue(searchConfig.isRequestAnalyticsEnabled());
        searchField.getField("request_analytics_enabled").setFrozen(stateSearchConfig.isRequestAnalyticsEnabledSet());

        searchField.getField("sites_search_enabled").asBoolean().setValue(searchConfig.isSitesSearchEnabled());
        searchField.getField("sites_search_enabled").setFrozen(stateSearchConfig.isSitesSearchEnabledSet());

        searchField.getField("mail_offline_search_enabled").asBoolean().setValue(searchConfig.isMailOfflineSearchEnabled());
        searchField.getField("mail_offline_search_enabled").setFrozen(stateSearchConfig.isMailOfflineSearchEnabledSet());

        searchField.getField("force_old_mail_search").asBoolean().setValue(searchConfig.isForceOldMailSearch());
        searchField.getField("force_old_mail_search").setFrozen(stateSearchConfig.isForceOldMailSearchSet());

        searchField.getField("use_new_search_icon").asBoolean().setValue(searchConfig.isUseNewSearchIcon());
        searchField.getField("use_new_search_icon").setFrozen(stateSearchConfig.isUseNewSearchIconSet());

        searchField.getField("new_mails_search_enabled").asBoolean().setValue(searchConfig.isNewMailsSearchEnabled());
        searchField.getField("new_mails_search_enabled").setFrozen(stateSearchConfig.isNewMailsSearchEnabledSet());

        // Three day counts use asLong, while app_starts_before_show_rate uses asInteger.
        StrictObjectField inAppReviewField = fConfConfig.getField("in_app_review").asStrictObject();
        DTOConfiguration.Config.InAppReview inAppReviewConfig = config.getInAppReview();
        DTOConfiguration.Config.InAppReview stateInAppReviewConfig = stateConfig.getInAppReview();
        inAppReviewField.setFrozen(stateConfig.isInAppReviewSet());

        inAppReviewField.getField("enabled").asBoolean().setValue(inAppReviewConfig.isEnabled());
        inAppReviewField.getField("enabled").setFrozen(stateInAppReviewConfig.isEnabledSet());

        inAppReviewField.getField("days_flow_success").asLong().setValue(inAppReviewConfig.getDaysFlowSuccess());
        inAppReviewField.getField("days_flow_success").setFrozen(stateInAppReviewConfig.isDaysFlowSuccessSet());

        inAppReviewField.getField("days_request_failed").asLong().setValue(inAppReviewConfig.getDaysRequestFailed());
        inAppReviewField.getField("days_request_failed").setFrozen(stateInAppReviewConfig.isDaysRequestFailedSet());

        inAppReviewField.getField("days_request_success_flow_failed").asLong().setValue(inAppReviewConfig.getDaysRequestSuccessFlowFailed());
        inAppReviewField.getField("days_request_success_flow_failed").setFrozen(stateInAppReviewConfig.isDaysRequestSuccessFlowFailedSet());

        inAppReviewField.getField("app_starts_before_show_rate").asInteger().setValue(inAppReviewConfig.getAppStartsBeforeShowRate());
        inAppReviewField.getField("app_starts_before_show_rate").setFrozen(stateInAppReviewConfig.isAppStartsBeforeShowRateSet());

        // Three boolean leaves flagged from stateCloudConfig.
        StrictObjectField cloudField = fConfConfig.getField("cloud").asStrictObject();
        DTOConfiguration.Config.Cloud cloudConfig = config.getCloud();
        DTOConfiguration.Config.Cloud stateCloudConfig = stateConfig.getCloud();
        cloudField.setFrozen(stateConfig.isCloudSet());

        cloudField.getField("save_folder_chooser_enabled").asBoolean().setValue(cloudConfig.isSaveFolderChooserEnabled());
        cloudField.getField("save_folder_chooser_enabled").setFrozen(stateCloudConfig.isSaveFolderChooserEnabledSet());

        cloudField.getField("enable_stories").asBoolean().setValue(cloudConfig.isEnableStories());
        cloudField.getField("enable_stories").setFrozen(stateCloudConfig.isEnableStoriesSet());

        cloudField.getField("enable_opening_pdf_in_cloud").asBoolean().setValue(cloudConfig.isEnableOpeningPdfInCloud());
        cloudField.getField("enable_opening_pdf_in_cloud").setFrozen(stateCloudConfig.isEnableOpeningPdfInCloudSet());

        // A single direct boolean leaf of config.
        fConfConfig.getField("ad_banner_reload_enabled").asBoolean().setValue(config.isAdBannerReloadEnabled());
        fConfConfig.getField("ad_banner_reload_enabled").setFrozen(stateConfig.isAdBannerReloadEnabledSet());

        // Three boolean leaves flagged from vkState.
        StrictObjectField vkField = fConfConfig.getField("vk").asStrictObject();
        DTOConfiguration.Config.Vk vk = config.getVk();
        DTOConfiguration.Config.Vk vkState = stateConfig.getVk();
        vkField.setFrozen(stateConfig.isVkSet());

        vkField.getField("show_widget").asBoolean().setValue(vk.isShowWidget());
        vkField.getField("show_widget").setFrozen(vkState.isShowWidgetSet());

        vkField.getField("show_widget_unread_counter").asBoolean().setValue(vk.isShowWidgetUnreadCounter());
        vkField.getField("show_widget_unread_counter").setFrozen(vkState.isShowWidgetUnreadCounterSet());

        vkField.getField("vk_stat_events_enabled").asBoolean().setValue(vk.isVkStatEventsEnabled());
        vkField.getField("vk_stat_events_enabled").setFrozen(vkState.isVkStatEventsEnabledSet());

        // Two leaves: enabled and the integer contacts_amount.
        StrictObjectField popularContactSectionField = fConfConfig.getField("popular_contact_section").asStrictObject();
        DTOConfiguration.Config.PopularContactSection popularContactSectionConfig = config.getPopularContactSection();
        DTOConfiguration.Config.PopularContactSection popularContactSectionStateConfig = stateConfig.getPopularContactSection();
        popularContactSectionField.setFrozen(stateConfig.isPopularContactSectionSet());

        popularContactSectionField.getField("enabled").asBoolean().setValue(popularContactSectionConfig.isEnabled());
        popularContactSectionField.getField("enabled").setFrozen(popularContactSectionStateConfig.isEnabledSet());

        popularContactSectionField.getField("contacts_amount").asInteger().setValue(popularContactSectionConfig.getContactsAmount());
        popularContactSectionField.getField("contacts_amount").setFrozen(popularContactSectionStateConfig.isContactsAmountSet());

        // Four direct boolean leaves of config, each flagged from stateConfig.
        fConfConfig.getField("dark_theme_webview_hotfix_enabled").asBoolean().setValue(config.isDarkThemeWebviewHotfixEnabled());
        fConfConfig.getField("dark_theme_webview_hotfix_enabled").setFrozen(stateConfig.isDarkThemeWebviewHotfixEnabledSet());

        fConfConfig.getField("deeplink_smart_reply_enabled").asBoolean().setValue(config.isDeeplinkSmartReplyEnabled());
        fConfConfig.getField("deeplink_smart_reply_enabled").setFrozen(stateConfig.isDeeplinkSmartReplyEnabledSet());

        fConfConfig.getField("new_network_request_enabled").asBoolean().setValue(config.isNewNetworkRequestEnabled());
        fConfConfig.getField("new_network_request_enabled").setFrozen(stateConfig.isNewNetworkRequestEnabledSet());

        fConfConfig.getField("enable_mail_list_dividers").asBoolean().setValue(config.isEnableMailListDividers());
        fConfConfig.getField("enable_mail_list_dividers").setFrozen(stateConfig.isEnableMailListDividersSet());

        // Two string leaves, force_hide_snippet_settings and force_hide_avatar_settings. They are
        // text, not booleans.
        StrictObjectField mailsListViewField = fConfConfig.getField("mails_list_view").asStrictObject();
        DTOConfiguration.Config.MailsListView mailsListViewConfig = config.getMailsListView();
        DTOConfiguration.Config.MailsListView stateMailsListViewConfig = stateConfig.getMailsListView();
        mailsListViewField.setFrozen(stateConfig.isMailsListViewSet());

        mailsListViewField.getField("force_hide_snippet_settings").asString().setValue(mailsListViewConfig.getForceHideSnippetSettings());
        mailsListViewField.getField("force_hide_snippet_settings").setFrozen(stateMailsListViewConfig.isForceHideSnippetSettingsSet());

        mailsListViewField.getField("force_hide_avatar_settings").asString().setValue(mailsListViewConfig.getForceHideAvatarSettings());
        mailsListViewField.getField("force_hide_avatar_settings").setFrozen(stateMailsListViewConfig.isForceHideAvatarSettingsSet());

        // Three boolean leaves flagged from stateEmptyStateConfig.
        StrictObjectField emptyStateField = fConfConfig.getField("empty_state").asStrictObject();
        DTOConfiguration.Config.EmptyState emptyStateConfig = config.getEmptyState();
        DTOConfiguration.Config.EmptyState stateEmptyStateConfig = stateConfig.getEmptyState();
        emptyStateField.setFrozen(stateConfig.isEmptyStateSet());

        emptyStateField.getField("use_animated_empty_states").asBoolean().setValue(emptyStateConfig.isUseAnimatedEmptyStates());
        emptyStateField.getField("use_animated_empty_states").setFrozen(stateEmptyStateConfig.isUseAnimatedEmptyStatesSet());

        emptyStateField.getField("pulse_feed_enabled").asBoolean().setValue(emptyStateConfig.isPulseFeedEnabled());
        emptyStateField.getField("pulse_feed_enabled").setFrozen(stateEmptyStateConfig.isPulseFeedEnabledSet());

        emptyStateField.getField("pulse_feed_checkbox_in_settings_visible").asBoolean().setValue(emptyStateConfig.isPulseFeedCheckboxInSettingsVisible());
        emptyStateField.getField("pulse_feed_checkbox_in_settings_visible").setFrozen(stateEmptyStateConfig.isPulseFeedCheckboxInSettingsVisibleSet());

        fConfConfig.getField("ssl_certificates_installation_enabled").asBoolean().setValue(config.isSslCertificatesInstallationEnabled());
        fConfConfig.getField("ssl_certificates_installation_enabled").setFrozen(stateConfig.isSslCertificatesInstallationEnabledSet());

        // Four booleans and the long parent_account_sync_interval. Flags read
        // parentalControlStateConfig.
        StrictObjectField parentalControlField = fConfConfig.getField("parental_control").asStrictObject();
        DTOConfiguration.Config.ParentalControl parentalControlConfig = config.getParentalControl();
        DTOConfiguration.Config.ParentalControl parentalControlStateConfig = stateConfig.getParentalControl();
        parentalControlField.setFrozen(stateConfig.isParentalControlSet());

        parentalControlField.getField("child_auth_enabled").asBoolean().setValue(parentalControlConfig.isChildAuthEnabled());
        parentalControlField.getField("child_auth_enabled").setFrozen(parentalControlStateConfig.isChildAuthEnabledSet());

        parentalControlField.getField("enabled").asBoolean().setValue(parentalControlConfig.isEnabled());
        parentalControlField.getField("enabled").setFrozen(parentalControlStateConfig.isEnabledSet());

        parentalControlField.getField("child_trash_enabled").asBoolean().setValue(parentalControlConfig.isChildTrashEnabled());
        parentalControlField.getField("child_trash_enabled").setFrozen(parentalControlStateConfig.isChildTrashEnabledSet());

        parentalControlField.getField("parent_moderate_plate_enabled").asBoolean().setValue(parentalControlConfig.isParentModeratePlateEnabled());
        parentalControlField.getField("parent_moderate_plate_enabled").setFrozen(parentalControlStateConfig.isParentModeratePlateEnabledSet());

        parentalControlField.getField("parent_account_sync_interval").asLong().setValue(parentalControlConfig.getParentAccountSyncInterval());
        parentalControlField.getField("parent_account_sync_interval").setFrozen(parentalControlStateConfig.isParentAccountSyncIntervalSet());

        fConfConfig.getField("enable_translate_letter").asBoolean().setValue(config.isEnableTranslateLetter());
        fConfConfig.getField("enable_translate_letter").setFrozen(stateConfig.isEnableTranslateLetterSet());

        // Two leaves: enabled and the integer bundle_size_threshold, copied as given.
        StrictObjectField bigBundleSettings = fConfConfig.getField("big_bundle_save_config").asStrictObject();
        DTOConfiguration.Config.BigBundleSaveConfig bigBundleSaveConfig = config.getBigBundleSaveConfig();
        DTOConfiguration.Config.BigBundleSaveConfig stateBigBundleSaveConfig = stateConfig.getBigBundleSaveConfig();
        bigBundleSettings.setFrozen(stateConfig.isBigBundleSaveConfigSet());

        bigBundleSettings.getField("enabled").asBoolean().setValue(bigBundleSaveConfig.isEnabled());
        bigBundleSettings.getField("enabled").setFrozen(stateBigBundleSaveConfig.isEnabledSet());

        bigBundleSettings.getField("bundle_size_threshold").asInteger().setValue(bigBundleSaveConfig.getBundleSizeThreshold());
        bigBundleSettings.getField("bundle_size_threshold").setFrozen(stateBigBundleSaveConfig.isBundleSizeThresholdSet());

        fConfConfig.getField("show_definitely_spam").asBoolean().setValue(config.isShowDefinitelySpam());
        fConfConfig.getField("show_definitely_spam").setFrozen(stateConfig.isShowDefinitelySpamSet());

        // openInWebviewConfig holds the field and openInWebview the DTO. The two leaves are
        // booleans.
        StrictObjectField openInWebviewConfig = fConfConfig.getField("open_in_webview").asStrictObject();
        DTOConfiguration.Config.OpenInWebview openInWebview = config.getOpenInWebview();
        DTOConfiguration.Config.OpenInWebview openInWebviewState = stateConfig.getOpenInWebview();
        openInWebviewConfig.setFrozen(stateConfig.isOpenInWebviewSet());

        openInWebviewConfig.getField("enabled").asBoolean().setValue(openInWebview.isEnabled());
        openInWebviewConfig.getField("enabled").setFrozen(openInWebviewState.isEnabledSet());

        openInWebviewConfig.getField("check_cert").asBoolean().setValue(openInWebview.isCheckCert());
        openInWebviewConfig.getField("check_cert").setFrozen(openInWebviewState.isCheckCertSet());

        // Three boolean leaves flagged from myTrackerStateConfig.
        StrictObjectField myTrackerField = fConfConfig.getField("my_tracker").asStrictObject();
        DTOConfiguration.Config.MyTracker myTrackerConfig = config.getMyTracker();
        DTOConfiguration.Config.MyTracker myTrackerStateConfig = stateConfig.getMyTracker();
        myTrackerField.setFrozen(stateConfig.isMyTrackerSet());

        myTrackerField.getField("flush_on_background_enabled").asBoolean().setValue(myTrackerConfig.isFlushOnBackgroundEnabled());
        myTrackerField.getField("flush_on_background_enabled").setFrozen(myTrackerStateConfig.isFlushOnBackgroundEnabledSet());

        myTrackerField.getField("flush_on_account_switch_enabled").asBoolean().setValue(myTrackerConfig.isFlushOnAccountSwitchEnabled());
        myTrackerField.getField("flush_on_account_switch_enabled").setFrozen(myTrackerStateConfig.isFlushOnAccountSwitchEnabledSet());

        myTrackerField.getField("set_custom_user_ids_call_removed").asBoolean().setValue(myTrackerConfig.isSetCustomUserIdsCallRemoved());
        myTrackerField.getField("set_custom_user_ids_call_removed").setFrozen(myTrackerStateConfig.isSetCustomUserIdsCallRemovedSet());

        fConfConfig.getField("copyright_year").asInteger().setValue(config.getCopyrightYear());
        fConfConfig.getField("copyright_year").setFrozen(stateConfig.isCopyrightYearSet());

        fConfConfig.getField("show_cloud_quota").asBoolean().setValue(config.isShowCloudQuota());
        fConfConfig.getField("show_cloud_quota").setFrozen(stateConfig.isShowCloudQuotaSet());

        fConfConfig.getField("show_cloud_quota_purchase").asBoolean().setValue(config.isShowCloudQuotaPurchase());
        fConfConfig.getField("show_cloud_quota_purchase").setFrozen(stateConfig.isShowCloudQuotaPurchaseSet());

        fConfConfig.getField("colored_tags_on").asBoolean().setValue(config.isColoredTagsOn());
        fConfConfig.getField("colored_tags_on").setFrozen(stateConfig.isColoredTagsOnSet());

        fConfConfig.getField("go_to_action_button_in_mails_list_enabled").asBoolean().setValue(config.isGoToActionButtonInMailsListEnabled());
        fConfConfig.getField("go_to_action_button_in_mails_list_enabled").setFrozen(stateConfig.isGoToActionButtonInMailsListEnabledSet());

        // A string promo_type and one boolean.
        StrictObjectField kasperskyConfigField = fConfConfig.getField("kaspersky_config").asStrictObject();
        DTOConfiguration.Config.KasperskyConfig kasperskyConfig = config.getKasperskyConfig();
        DTOConfiguration.Config.KasperskyConfig stateKasperskyConfig = stateConfig.getKasperskyConfig();
        kasperskyConfigField.setFrozen(stateConfig.isKasperskyConfigSet());

        kasperskyConfigField.getField("promo_type").asString().setValue(kasperskyConfig.getPromoType());
        kasperskyConfigField.getField("promo_type").setFrozen(stateKasperskyConfig.isPromoTypeSet());

        kasperskyConfigField.getField("antivirus_item_enabled").asBoolean().setValue(kasperskyConfig.isAntivirusItemEnabled());
        kasperskyConfigField.getField("antivirus_item_enabled").setFrozen(stateKasperskyConfig.isAntivirusItemEnabledSet());

        // The last nested object of the walk: two booleans and the string push_project_id. Nothing
        // else runs after these leaves.
        StrictObjectField rustoreSdkConfig = fConfConfig.getField("rustore_sdk").asStrictObject();
        DTOConfiguration.Config.RustoreSdk rustoreSdk = config.getRustoreSdk();
        DTOConfiguration.Config.RustoreSdk rustoreSdkState = stateConfig.getRustoreSdk();
        rustoreSdkConfig.setFrozen(stateConfig.isRustoreSdkSet());
        rustoreSdkConfig.getField("init_push_sdk").asBoolean().setValue(rustoreSdk.isInitPushSdk());
        rustoreSdkConfig.getField("init_push_sdk").setFrozen(rustoreSdkState.isInitPushSdkSet());
        rustoreSdkConfig.getField("push_project_id").asString().setValue(rustoreSdk.getPushProjectId());
        rustoreSdkConfig.getField("push_project_id").setFrozen(rustoreSdkState.isPushProjectIdSet());
        rustoreSdkConfig.getField("push_analytics_enabled").asBoolean().setValue(rustoreSdk.isPushAnalyticsEnabled());
        rustoreSdkConfig.getField("push_analytics_enabled").setFrozen(rustoreSdkState.isPushAnalyticsEnabledSet());
    }
}
