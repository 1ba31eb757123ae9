/*
 * Sets up event logging in two phases. createService returns an EventLoggerCache as the interim
 * EventLogger and waits for the actual configuration. Once the license gate allows, initLoggers
 * builds an EventLoggerImpl, starts Flurry, attaches the analytics back ends, runs a command over
 * the cached events, and registers the real logger in place of the cache. Both listeners remove
 * themselves after firing. The static initMyTracker hook copies configuration segments into a
 * MyTracker params provider.
 */
package ru.pelraro.setup;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConsent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.analytics.MailAnalyticInitializer;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.SendLogsFromEventLoggerCacheCommand;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.util.InitThirdPartyLibrariesManager;
import ru.pelraro.util.ItaliaOnlineAnalyticsLogger;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider;
import ru.pelraro.util.analytics.logger.AppsFlyerEventLogger;
import ru.pelraro.util.analytics.logger.EventLoggerCache;
import ru.pelraro.util.analytics.logger.EventLoggerImpl;
import ru.pelraro.util.analytics.logger.FirebaseAnalyticsLogger;
import ru.pelraro.util.analytics.logger.FlurryEventLoggerImpl;
import ru.pelraro.util.analytics.logger.LogEventLogger;
import ru.pelraro.util.analytics.logger.MyTrackerBetaEventLogger;
import ru.pelraro.util.analytics.logger.MyTrackerEventLogger;
import ru.pelraro.util.analytics.logger.radar.RadarEventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "SetUpApplicationEventAnalytics")
class SetUpApplicationEventAnalytics extends SetUpService<EventLogger> {
    private static final Log log = Log.getLog(SetUpApplicationEventAnalytics.class);

    protected SetUpApplicationEventAnalytics() {
        super(EventLogger.class);
    }

    /**
     * Static entry point, so callers outside the instance can copy configuration segments into the
     * given tracker's params provider.
     */
    public static void initMyTracker(Application application, MyTrackerEventLogger eventLogger) {
        addConfigParams(application, eventLogger);
    }

    /**
     * Creates the MyTracker logger and registers a MyTrackerInitListener for it on the
     * configuration manager. It then adds the logger to the main logger and registers it in the
     * Locator, so other code gets this same instance.
     */
    private void addMyTrackerLogger(final EventLoggerImpl mainLogger, final Application application, Configuration.MyTrackerConfig config) {
        final MyTrackerEventLogger myTrackerEventLogger = new MyTrackerEventLogger(application, config);
        InitConfigurationRepoManager repoManager = Locator.from(application).locate(InitConfigurationRepoManager.class);
        repoManager.addListener(new MyTrackerInitListener(application, myTrackerEventLogger));
        mainLogger.addLogger(myTrackerEventLogger);
        Locator.from(application).register(MyTrackerEventLogger.class, myTrackerEventLogger);
    }

    private static void addConfigParams(Application application, MyTrackerEventLogger eventLogger) {
        Configuration config = ConfigurationRepository.getRepository(application).getConfiguration();
        AdditionalAnalyticsParamsProvider provider = eventLogger.getParamsProvider();
        // Each segment entry becomes one param with the same key and value; an empty segment map
        // adds nothing.
        for (Map.Entry<String, String> entry : config.getSegments().entrySet()) {
            provider.putParam(entry.getKey(), entry.getValue());
        }
    }

    protected void addAnalyticsLoggers(EventLoggerImpl eventLogger, Application application) {
        // With analytics disabled in the build, only the LogEventLogger added in initLoggers stays
        // attached.
        if (isLoggingEnabled()) {
            log.d("Add analytics loggers");
            Configuration config = ConfigurationRepository.getRepository(application).getConfiguration();
            // Radar is the only back end gated by configuration; the others are always added once
            // build analytics are enabled.
            if (config.isRadarEnabled()) {
                eventLogger.addLogger(new RadarEventLogger(application));
            }
            eventLogger.addLogger(new FlurryEventLoggerImpl(application));
            eventLogger.addLogger(new AppsFlyerEventLogger(application));
            eventLogger.addLogger(new ItaliaOnlineAnalyticsLogger(application));
            eventLogger.addLogger(new FirebaseAnalyticsLogger(FirebaseAnalytics.getInstance(application)));
            addMyTrackerLogger(eventLogger, application, config.getMyTrackerConfig());
            // The beta logger also receives the main logger itself and the same MyTracker config.
            eventLogger.addLogger(new MyTrackerBetaEventLogger(application, eventLogger, config.getMyTrackerConfig()));
        }
    }

    protected void initLoggers(Application app) {
        Locator locator = Locator.from(app);
        EventLoggerImpl eventLogger = new EventLoggerImpl(locator.locate(AdditionalAnalyticsParamsProvider.class));
        // Attached before, and regardless of, isLoggingEnabled, so the main logger is never empty.
        eventLogger.addLogger(new LogEventLogger());

        Configuration configuration = ConfigurationRepository.getRepository(app).getConfiguration();
        FlurryAgent.Builder builder = new FlurryAgent.Builder();

        // Flurry receives an explicit consent only when the consent manager strategy is
        // need_to_show; otherwise the builder runs without consent.
        if (configuration.getAdConfig()
                .getConsentManager().getShowStrategy() == Configuration.AdConfig.ConsentManagerShowStrategy.need_to_show) {
            builder.withConsent(new FlurryConsent(true, ConsentManagerDependencies.getIabConsents(app)));
        }

        // Flurry's own uncaught exception capture and logging are switched off before build starts
        // the agent.
        builder.withCaptureUncaughtExceptions(false).withLogEnabled(false);
        builder.build(app.getApplicationContext(), "YOUR_FLURRY_API_KEY");

        log.i("Initialize FlurryAgent with FLURRY_ID : YOUR_FLURRY_API_KEY");
        addAnalyticsLoggers(eventLogger, app);
        RequestArbiter requestArbiter = Locator.locate(app, RequestArbiter.class);

        // The command receives both the real logger and the interim cache, and runs through the
        // request arbiter. The cast requires the registered EventLogger to still be the cache from
        // createService, which holds only until the register call below.
        new SendLogsFromEventLoggerCacheCommand(eventLogger, (EventLoggerCache) locator.locate(EventLogger.class)).execute(requestArbiter);

        // From here on, Locator returns the real logger instead of the cache.
        locator.register(EventLogger.class, eventLogger);
        locator.locate(MailAnalyticInitializer.class).init(eventLogger);

        // The notification comes last, after Flurry and all loggers are set up.
        InitThirdPartyLibrariesManager.getInstance(app).notifyInitialized();
    }

    protected boolean isLoggingEnabled() {
        return BuildConfig.ANALYTICS_ENABLED;
    }

    @Override
    public EventLogger createService(MailApplication application) {
        // This cache serves as the EventLogger until initLoggers registers the real one.
        EventLoggerCache eventLoggerCache = new EventLoggerCache();
        application.getLocator().locate(InitConfigurationRepoManager.class)
                .addListener(new CheckLoadActualConfigurationListener(application));
        return eventLoggerCache;
    }

    private class CheckLoadActualConfigurationListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

        private final MailApplication application;

        private CheckLoadActualConfigurationListener(MailApplication application) {
            this.application = application;
        }

        /**
         * Removing itself keeps a later configuration load from running this check again.
         */
        private void unregister() {
            application.getLocator().locate(InitConfigurationRepoManager.class).removeListener(this);
        }

        @Override
        public void onActualConfigurationLoaded() {
            LicenseAgreementManager licenseAgreementManager = application.getLocator().locate(LicenseAgreementManager.class);
            if (licenseAgreementManager.needsAgreement()) {
                log.d("Can init third party libraries on success load actual configuration");
                initLoggers(application);
            } else {
                licenseAgreementManager.addListener(new LicenseAgreementListener(application));
            }
            unregister();
        }
    }

    private class LicenseAgreementListener implements LicenseAgreementManager.LicenseAgreementListener {

        private final MailApplication application;

        private LicenseAgreementListener(MailApplication application) {
            this.application = application;
        }

        @Override
        public void onAgreementAccepted() {
            // Detaching after initLoggers keeps a later acceptance from building a second logger
            // chain.
            initLoggers(application);
            application.getLocator().locate(LicenseAgreementManager.class).removeListener(this);
        }

    }

}
