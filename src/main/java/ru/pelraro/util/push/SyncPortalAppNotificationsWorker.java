/*
 * Plain WorkManager worker with no injected dependencies: doWork runs the sync command on the
 * request arbiter found through Locator and blocks on its future. Success maps to Result.success;
 * both an interruption and an execution failure map to Result.retry, so WorkManager schedules the
 * work again with its backoff.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.pusher.SyncPortalAppsPushSettingsCommand;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Brings the server's push settings of the portal apps (which apps may send notifications) in
 * line with the app's, from work (SyncPortalAppsPushSettingsCommand). A failed run is retried.
 */
@LogConfig(logTag = "SyncPortalAppNotificationsWorker", logLevel = Level.D)
public class SyncPortalAppNotificationsWorker extends Worker {

    private static final Log LOG = Log.getLog(SyncPortalAppNotificationsWorker.class);

    public SyncPortalAppNotificationsWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        ObservableFuture<?> future = new SyncPortalAppsPushSettingsCommand(context)
                .execute(Locator.locate(context, RequestArbiter.class));
        try {
            future.getOrThrow();
            return Result.success();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, and cancels the
            // command so it does not keep running after the worker gave up.
            Thread.currentThread().interrupt();
            future.cancel();
            return Result.retry();
        } catch (ExecutionException e) {
            LOG.e("Portal apps push settings sync failed", e);
            return Result.retry();
        }
    }
}
