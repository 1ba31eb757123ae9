/*
 * At start-up, when the loaded configuration has radar enabled, builds a request for the radar-log
 * upload worker under a fixed unique id with a network constraint and hands it to the work
 * scheduler; with radar disabled nothing is enqueued.
 */
package ru.pelraro.setup.action;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.setup.AppStartup;

/**
 * At every start, schedules the upload of the collected radar events, once a network is there,
 * when the configuration has radar on.
 */
public class SendRadarLogsAppStartup implements AppStartup {

    /**
     * The same key goes into every request this startup action enqueues.
     */
    private static final String UNIQUE_ID = "SendRadarLogsWorkerUniqueId";

    private final ConfigurationRepository configurationRepository;
    private final WorkScheduler workScheduler;

    public SendRadarLogsAppStartup(ConfigurationRepository configurationRepository, WorkScheduler workScheduler) {
        this.configurationRepository = configurationRepository;
        this.workScheduler = workScheduler;
    }

    @Override
    public void onAppStartup() {
        if (!configurationRepository.getConfiguration().isRadarEnabled()) {
            return;
        }
        // The network constraint leaves it to the scheduler to hold the worker until a connection
        // exists.
        WorkRequest request = new WorkRequest.Builder<>(SendRadarLogsWorker.class, UNIQUE_ID)
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build();
        workScheduler.enqueue(request);
    }
}
