package ru.pelraro.march.internal.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * Runs the work through WorkManager: each request once, under its unique id; a request whose id is
 * already waiting or running is not added again.
 */
public class WorkManagerScheduler implements WorkScheduler {

    private final Context context;

    public WorkManagerScheduler(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void enqueue(WorkRequest request) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(request.getWorkerClass())
                .setInputData(request.getInputData());
        if (request.getConstraints() == WorkRequest.Constraints.NETWORK) {
            builder.setConstraints(new androidx.work.Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build());
        }
        WorkManager.getInstance(context)
                .enqueueUniqueWork(request.getUniqueId(), ExistingWorkPolicy.KEEP, builder.build());
    }
}
