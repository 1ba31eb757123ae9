package ru.pelraro.util.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;
import android.content.ServiceConnection;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * Job 15, background work: a service start asked from a broadcast receiver, where binding is not
 * allowed, goes to work (BackgroundServiceStarter); WorkManager's part is played by the test through
 * the app's worker factory, and the worker starts the service the request names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartServiceWorkerTest {

    @Test
    public void workStartsTheServiceAReceiverCouldNotBind() {
        Application app = RuntimeEnvironment.getApplication();
        List<WorkRequest> enqueued = new ArrayList<>();
        Locator.from(app).register(WorkScheduler.class, enqueued::add);
        // A broadcast receiver's context refuses bindService, as Android's does.
        ContextWrapper receiverContext = new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                throw new ReceiverCallNotAllowedException("BroadcastReceiver components are not allowed to bind to services");
            }
        };
        SendMailService.logoutAccount(receiverContext, "me@example.org");
        assertEquals(1, enqueued.size());
        assertEquals(null, shadowOf(app).getNextStartedService());

        WorkRequest request = enqueued.get(0);
        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), request.getInputData(), Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, configuration.getWorkerFactory(), null, null);
        ListenableWorker worker = configuration.getWorkerFactory()
                .createWorkerWithDefaultFallback(app, request.getWorkerClass().getName(), params);
        assertEquals(ListenableWorker.Result.success(), ((StartServiceWorker) worker).doWork());

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(new ComponentName(app, SendMailService.class), started.getComponent());
        assertEquals("com.my.mail.ACCOUNT_LOGOUT", started.getAction());
        assertEquals("me@example.org", started.getStringExtra("account"));
    }
}
