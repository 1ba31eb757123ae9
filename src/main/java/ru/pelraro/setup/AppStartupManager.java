/*
 * Runs each startup action in list order, once per call to onAppStartup.
 */
package ru.pelraro.setup;

import java.util.Collections;
import java.util.List;

/**
 * Runs the application's startup actions, in the order given.
 */
public class AppStartupManager {

    private final List<AppStartup> startups;

    public AppStartupManager(List<? extends AppStartup> startups) {
        // This is a view, not a copy, so later changes to the caller's list still show here.
        this.startups = Collections.unmodifiableList(startups);
    }

    public void onAppStartup() {
        for (AppStartup startup : startups) {
            startup.onAppStartup();
        }
    }
}
