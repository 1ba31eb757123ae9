package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A worker that WorkManager may start before the application has registered its services: it
 * waits for them through the SafetyDependenciesProvider first, and asks to be retried when they
 * do not come in time. The analytics provider the generated factories hand over is not used by
 * the base itself.
 */
@LogConfig(logLevel = Level.D, logTag = "SafeDependenciesWorker")
public abstract class SafeDependenciesWorker extends Worker {

    private static final Log LOG = Log.getLog(SafeDependenciesWorker.class);
    private static final long DEPENDENCIES_TIMEOUT_SECONDS = 30;

    private final SafetyDependenciesProvider safetyDependenciesProvider;

    protected SafeDependenciesWorker(@NonNull Context context, @NonNull WorkerParameters params,
                                     Provider<MailAppAnalytics> analyticsProvider,
                                     SafetyDependenciesProvider safetyDependenciesProvider) {
        super(context, params);
        this.safetyDependenciesProvider = safetyDependenciesProvider;
    }

    @NonNull
    @Override
    public final Result doWork() {
        try {
            if (!safetyDependenciesProvider.awaitDependencies(DEPENDENCIES_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LOG.w(getClass().getSimpleName() + ": dependencies are not ready, retry later");
                return Result.retry();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Result.retry();
        }
        return doSafeWork();
    }

    /**
     * Runs once the application's dependencies are ready.
     */
    @NonNull
    protected abstract Result doSafeWork();

    /**
     * Waits for the command and maps its status: OK is success, a failed execution is failure,
     * anything else (error status, interruption) asks for a retry.
     */
    @NonNull
    protected Result awaitResult(ObservableFuture<?> future) {
        try {
            Object status = future.getOrThrow();
            LOG.d(getClass().getSimpleName() + " finished with " + status);
            return status instanceof CommandStatus.OK ? Result.success() : Result.retry();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            future.cancel();
            return Result.retry();
        } catch (ExecutionException e) {
            LOG.e(getClass().getSimpleName() + " failed", e);
            return Result.failure();
        }
    }
}
