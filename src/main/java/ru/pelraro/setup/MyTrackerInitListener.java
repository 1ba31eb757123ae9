/*
 * Holds the application and logger until the actual configuration loads, then passes both to
 * SetUpApplicationEventAnalytics.initMyTracker.
 */
package ru.pelraro.setup;

import android.app.Application;

import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.analytics.logger.MyTrackerEventLogger;

/**
 * Gives the MyTracker logger the configured segments once the actual configuration is loaded.
 */
class MyTrackerInitListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

    /**
     * Typed as the plain Application, unlike AppCenterConfigListener, which takes MailApplication.
     */
    private final Application application;
    private final MyTrackerEventLogger eventLogger;

    MyTrackerInitListener(Application application, MyTrackerEventLogger eventLogger) {
        this.application = application;
        this.eventLogger = eventLogger;
    }

    @Override
    public void onActualConfigurationLoaded() {
        SetUpApplicationEventAnalytics.initMyTracker(application, eventLogger);
    }
}
