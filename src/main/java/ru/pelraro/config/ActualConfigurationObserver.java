/*
 * Stops the performance monitor's config-loading trace whenever a configuration load ends, whether
 * it succeeds, is cancelled or fails. Only a successful load is passed on to the subclass, through
 * applyConfiguration.
 */
package ru.pelraro.config;

import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;

abstract class ActualConfigurationObserver extends ConfigurationObserver {
    private final PerformanceMonitor performanceMonitor;

    ActualConfigurationObserver(PerformanceMonitor performanceMonitor) {
        this.performanceMonitor = performanceMonitor;
    }

    @Override
    public void onConfigurationLoaded(Configuration configuration) {
        // The trace is stopped before applyConfiguration runs, so the time the subclass spends
        // applying the configuration is not counted in the loading trace.
        performanceMonitor.getConfigLoadingTrace()
                .stop();
        applyConfiguration(configuration);
    }

    abstract void applyConfiguration(Configuration configuration);

    @Override
    public void onCancelled() {
        performanceMonitor.getConfigLoadingTrace()
                .stop();
    }

    @Override
    public void onError(Exception exception) {
        performanceMonitor.getConfigLoadingTrace()
                .stop();
    }
}
