/*
 * Background work that reads the package checker items from the current configuration when it runs
 * and awaits the data manager's checkPackages command for them. That command's result becomes the
 * work's result.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;

/**
 * Checks which of the packages the configuration lists are installed; scheduled at start with a
 * network constraint when the list is not empty.
 */
public class CheckInstalledPackagesWorker extends SafeDependenciesWorker {

    private final Provider<DataManager> dataManager;
    private final Provider<ConfigurationRepository> configurationRepository;

    public CheckInstalledPackagesWorker(@NonNull Context appContext, @NonNull WorkerParameters params,
                                        Provider<DataManager> dataManager,
                                        Provider<ConfigurationRepository> configurationRepository,
                                        Provider<MailAppAnalytics> analytics,
                                        SafetyDependenciesProvider safetyDependenciesProvider) {
        super(appContext, params, analytics, safetyDependenciesProvider);
        this.dataManager = dataManager;
        this.configurationRepository = configurationRepository;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        // The configuration is read here, at run time, so any change made after the work was
        // scheduled is what gets checked; the providers are also resolved only now.
        return awaitResult(dataManager.get().checkPackages(
                configurationRepository.get().getConfiguration().getPackageCheckerItems()));
    }
}
