package ru.pelraro.stub.server;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * WorkManager's part played by a test: the work the app asks for is kept, in order, until it is
 * cancelled, and run through the app's worker factory (the one its WorkManager configuration hands
 * over) when the test says.
 */
public class AskedWork {

    private final Application app;
    private final List<WorkRequest> asked = new CopyOnWriteArrayList<>();

    public AskedWork(Application app) {
        this.app = app;
        Locator.from(app).register(WorkScheduler.class, new WorkScheduler() {
            @Override
            public void enqueue(WorkRequest request) {
                asked.add(request);
            }

            @Override
            public void cancel(String uniqueId) {
                asked.removeIf(request -> request.getUniqueId().equals(uniqueId));
            }
        });
    }

    public int count(Class<? extends ListenableWorker> worker) {
        int count = 0;
        for (WorkRequest request : asked) {
            count += request.getWorkerClass() == worker ? 1 : 0;
        }
        return count;
    }

    /**
     * The last work of the worker asked for.
     */
    public WorkRequest last(Class<? extends ListenableWorker> worker) {
        WorkRequest last = null;
        for (WorkRequest request : asked) {
            last = request.getWorkerClass() == worker ? request : last;
        }
        return last;
    }

    /**
     * Runs the last work of the worker asked for.
     */
    public ListenableWorker.Result runLast(Class<? extends ListenableWorker> worker) {
        WorkRequest last = last(worker);
        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), last.getInputData(), Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, configuration.getWorkerFactory(), null, null);
        return ((Worker) configuration.getWorkerFactory()
                .createWorkerWithDefaultFallback(app, worker.getName(), params)).doWork();
    }
}
