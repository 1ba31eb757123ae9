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

import androidx.work.ListenableWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.stub.server.AskedWork;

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
        AskedWork work = new AskedWork(app);
        // A broadcast receiver's context refuses bindService, as Android's does.
        ContextWrapper receiverContext = new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                throw new ReceiverCallNotAllowedException("BroadcastReceiver components are not allowed to bind to services");
            }
        };
        SendMailService.logoutAccount(receiverContext, "me@example.org");
        assertEquals(1, work.count(StartServiceWorker.class));
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals(ListenableWorker.Result.success(), work.runLast(StartServiceWorker.class));

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(new ComponentName(app, SendMailService.class), started.getComponent());
        assertEquals("com.my.mail.ACCOUNT_LOGOUT", started.getAction());
        assertEquals("me@example.org", started.getStringExtra("account"));
    }
}
