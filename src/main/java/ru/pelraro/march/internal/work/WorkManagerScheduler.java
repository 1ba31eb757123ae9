package ru.pelraro.march.internal.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Runs the work through WorkManager: each request once, under its unique id; a request whose id is
 * already waiting or running is not added again. Periodic work replaces the periodic work of its
 * id, so that a new period applies.
 */
public class WorkManagerScheduler implements WorkScheduler {

    private final Context context;

    public WorkManagerScheduler(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void enqueue(WorkRequest request) {
        Constraints constraints = request.getConstraints() == WorkRequest.Constraints.NETWORK
                ? new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                : Constraints.NONE;
        if (request.getPeriodSeconds() > 0) {
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(request.getUniqueId(), ExistingPeriodicWorkPolicy.REPLACE,
                    new PeriodicWorkRequest.Builder(request.getWorkerClass(), request.getPeriodSeconds(), TimeUnit.SECONDS)
                            .setInputData(request.getInputData())
                            .setConstraints(constraints)
                            .build());
            return;
        }
        WorkManager.getInstance(context).enqueueUniqueWork(request.getUniqueId(), ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(request.getWorkerClass())
                        .setInputData(request.getInputData())
                        .setConstraints(constraints)
                        .build());
    }

    @Override
    public void cancel(String uniqueId) {
        WorkManager.getInstance(context).cancelUniqueWork(uniqueId);
    }
}
