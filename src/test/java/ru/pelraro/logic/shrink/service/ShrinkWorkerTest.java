package ru.pelraro.logic.shrink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.preference.PreferenceManager;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 15, background work: WorkManager's part played by the test. The app's worker factory (the one
 * its WorkManager configuration hands over) builds the shrink worker, which shrinks the mail
 * database and tells the shrink manager when it ran through.
 */
@RunWith(RobolectricTestRunner.class)
public class ShrinkWorkerTest {

    @Test
    public void shrinkRunsThroughAndIsRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, configuration.getWorkerFactory(), null, null);
        ListenableWorker worker = configuration.getWorkerFactory()
                .createWorkerWithDefaultFallback(app, ShrinkWorker.class.getName(), params);
        assertTrue(worker instanceof ShrinkWorker);

        long before = System.currentTimeMillis();
        assertEquals(ListenableWorker.Result.success(), ((ShrinkWorker) worker).doWork());
        long shrunkAt = new ShrinkManagerSharedPrefStorage(PreferenceManager.getDefaultSharedPreferences(app),
                app.getResources()).getLastShrinkTime();
        assertTrue(shrunkAt >= before);
    }
}
