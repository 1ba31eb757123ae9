package ru.pelraro.setup.action;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.setup.AppStartup;

/**
 * At every start, schedules the check of the installed packages the configuration lists, once a
 * network is there. Nothing is scheduled when the list is empty.
 */
public class InstalledPackagesCheckAppStartup implements AppStartup {

    private static final String UNIQUE_ID = "CheckInstalledPackagesWorkerUniqueId";

    private final ConfigurationRepository configurationRepository;
    private final WorkScheduler workScheduler;

    public InstalledPackagesCheckAppStartup(ConfigurationRepository configurationRepository,
                                            WorkScheduler workScheduler) {
        this.configurationRepository = configurationRepository;
        this.workScheduler = workScheduler;
    }

    @Override
    public void onAppStartup() {
        if (configurationRepository.getConfiguration().getPackageCheckerItems().isEmpty()) {
            return;
        }
        WorkRequest request = new WorkRequest.Builder<>(CheckInstalledPackagesWorker.class, UNIQUE_ID)
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build();
        workScheduler.enqueue(request);
    }
}
