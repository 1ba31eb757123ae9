package ru.pelraro.util.analytics.logger;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.my.tracker.MyTracker;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLogger;
import ru.pelraro.config.Configuration;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Marks the sessions of the beta build: at each session start it reports a beta session, with the
 * app version, through the main logger, so every logger added before this one (MyTracker among
 * them) receives it; at session end MyTracker's queue is flushed when the configuration allows it.
 * In other builds it does nothing. Other events reach MyTracker through MyTrackerEventLogger.
 */
@LogConfig(logTag = "MyTrackerBetaEventLogger")
public class MyTrackerBetaEventLogger extends StubRadarEventLogger {
    private static final Log LOG = Log.getLog(MyTrackerBetaEventLogger.class);
    static final String BETA_SESSION_EVENT = "Beta_Session_Start";

    private final Application application;
    private final EventLoggerImpl mainLogger;
    private final boolean flushEnabled;
    private final boolean beta;

    public MyTrackerBetaEventLogger(Application application, EventLoggerImpl mainLogger,
                                    Configuration.MyTrackerConfig config) {
        this.application = application;
        this.mainLogger = mainLogger;
        this.flushEnabled = config.isFlushEnabled();
        this.beta = BuildVariantHelper.isBetaVariant();
    }

    @Override
    public void startSession(Context context) {
        if (beta) {
            Map<String, String> params = new HashMap<>();
            params.put("version", getVersionName());
            mainLogger.logEvent(BETA_SESSION_EVENT, params);
        }
    }

    @Override
    public void endSession(Context context) {
        if (beta && flushEnabled) {
            MyTracker.flush();
        }
    }

    @Override
    public void logEvent(String name, Map<String, String> params) {
        // Events are sent by the other loggers of the main logger.
    }

    @Override
    public void logEvent(String name, Map<String, String> params, Map<String, String> paramsSensitive) {
        // Events are sent by the other loggers of the main logger.
    }

    private String getVersionName() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.w("No package info", e);
            return "";
        }
    }
}
